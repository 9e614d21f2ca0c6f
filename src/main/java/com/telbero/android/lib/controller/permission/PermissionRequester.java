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
        // Created on first use. The class lock keeps two threads from each creating an instance.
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


    /**
     * Returns true when the permission is already held, and the listener is then not called.
     * Otherwise it keeps the listener under requestCode, asks the user and returns false. A second
     * request with the same code replaces the earlier listener.
     */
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

    /**
     * Hands the answer to a permission request on to the listener that waits for it.
     *
     * @param requestCode  the request code of {@link #requestPermission(String, int, PermissionListener)}
     * @param grantResults the Activity's grant results
     */
    public final void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Removing the listener means each one is answered at most once.
        PermissionListener listener = this.pendingCallbacks.remove(requestCode);
        if (listener != null) {
            // Only the first result is read, matching the single permission requested. An empty
            // array counts as denied.
            listener.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

}
