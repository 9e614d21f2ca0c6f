/*
 * Declares an empty final class with no fields or methods.
 */
package com.telbero.android.lib.controller.advertising;

public final class AdvertisingHolder {

}
