package com.telbero.android.lib.common;

/**
 * The gesture that opens a background menu: a swipe from the screen edge.
 */
public enum GestureSetting {
    screenEdge
}
