package com.telbero.android.lib.common;

/**
 * The ways a background menu view is presented: behind, over or pushing the content, from the left or the right.
 */
public enum PresentationType {
    backgroundLeft, foregroundLeft, pushInFromLeft, backgroundRight, foregroundRight, pushInFromRight
}
