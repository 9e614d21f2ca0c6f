/*
 * Stand-in for the Facebook SDK's LoggingBehavior (com.facebook.LoggingBehavior): the kinds of SDK log messages.
 */
package com.facebook;

public enum LoggingBehavior {
    DEVELOPER_ERRORS
}
