package com.telbero.android.lib.controller.push;

/**
 * Maps a push result's type (ResultCode, counted from 1) to the case that handles it.
 */
public final class PushTypeSwitchMap {
    public static final int[] cases = {ResultCode.EXTRAS, ResultCode.BUNDLE};
}
