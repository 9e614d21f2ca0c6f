package com.telbero.android.lib.controller;

/**
 * The state of the app's start: ready once the boot has run, so that deep links need not wait any more.
 */
public final class AppState {

    public boolean isReady;
}
