/*
 * Adds no commands; it only continues the handler chain.
 */
package com.telbero.android.lib.controller.cmdhandler;

public class SGCommandHandler_8_0 extends SGCommandHandler_7_0 {

    private String TAG = getClass().getSimpleName();

}
