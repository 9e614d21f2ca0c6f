package com.telbero.android.lib.controller.callback;

/**
 * Marker interface used for grouping a specific type of controllers.
 */
public interface ControllerMarker {

}
