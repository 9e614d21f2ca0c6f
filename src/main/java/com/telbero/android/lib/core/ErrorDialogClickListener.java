/*
 * Handles the OK press of the error dialog by clearing AppCore's showing flag first, so a failure
 * during the reconnect can raise a new dialog, and then asking the request queue to reconnect.
 */
package com.telbero.android.lib.core;

import android.content.DialogInterface;

import com.telbero.android.lib.core.connection.queue.RequestQueue;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable errorDialog;

    ErrorDialogClickListener(ErrorDialogRunnable errorDialog) {
        this.errorDialog = errorDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        errorDialog.core.errorDialogShowing = false;
        RequestQueue.getInstance().reconnect();
    }
}
