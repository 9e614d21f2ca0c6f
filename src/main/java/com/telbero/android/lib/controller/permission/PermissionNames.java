/*
 * String constants: three permission names used as report keys, and three permission state names.
 */
package com.telbero.android.lib.controller.permission;

public final class PermissionNames {

    public static String CAMERA = "camera";
	public static String LOCATION = "location";
	public static String PHONE = "phone";

    public static String ALLOWED = "allowed";
    public static String NOT_ALLOWED = "not_allowed";
    public static String NOT_DETERMINED = "not_determined";
}
