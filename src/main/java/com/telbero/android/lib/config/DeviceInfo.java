package com.telbero.android.lib.config;

import android.os.Build;
import android.util.DisplayMetrics;

import com.telbero.android.app.SGAbstractApplication;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static DisplayMetrics metrics() {
        return SGAbstractApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isTabletSupported() {
        return isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    public static boolean isOverScrollSupported() {
        return isApiLevelAtLeast(Build.VERSION_CODES.GINGERBREAD);
    }
}
