package com.telbero.android.lib.controller.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.listener.CloseViewListener;

import java.util.HashMap;
import java.util.Map;

public class PermissionRequester implements CloseViewListener {

    private static PermissionRequester instance;

    public Map<Integer, PermissionListener> pendingCallbacks = new HashMap<>();

    /**
     * Return the current instance, or creates one
     *
     * @return PermissionRequester
     */
    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                if (instance == null) {
                    instance = new PermissionRequester();
                }
            }
        }

        return instance;
    }

    private PermissionRequester() {
    }


    public final boolean requestPermission(String permission, int requestCode, PermissionListener listener) {
        if (ActivityCompat.checkSelfPermission(ControllerRegistry.getCurrentActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            this.pendingCallbacks.put(requestCode, listener);
            String[] permissions = new String[1];
            permissions[0] = permission;
            ActivityCompat.requestPermissions(ControllerRegistry.getCurrentActivity(), permissions, requestCode);
            return false;
        } else
            return true;
    }

}
