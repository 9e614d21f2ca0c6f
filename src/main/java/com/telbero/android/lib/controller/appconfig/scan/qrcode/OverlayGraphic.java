/*
 * Defines an empty abstract base type for the graphics an overlay view holds.
 */
package com.telbero.android.lib.controller.appconfig.scan.qrcode;

public abstract class OverlayGraphic{

}
