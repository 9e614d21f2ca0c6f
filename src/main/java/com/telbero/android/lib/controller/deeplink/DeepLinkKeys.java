/*
 * Key strings for deep-link event payloads, plus the scheme suffix that marks a silent link.
 */
package com.telbero.android.lib.controller.deeplink;

public final class DeepLinkKeys {
    public static String silentKey = "silent";
    public static String linkKey = "link";
    public static String searchIndexKey = "wasOpenedFromSearchIndex";
    public static String linkSerialKey = "linkSerial";
}
