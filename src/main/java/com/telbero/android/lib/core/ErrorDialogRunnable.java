/*
 * Builds and shows the connection error dialog on the current activity, taking title, message and
 * button text from string resources; it calls UI APIs, so it is posted with runOnUiThread.
 */
package com.telbero.android.lib.core;

import android.app.AlertDialog;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;

public final class ErrorDialogRunnable implements Runnable {
    final AppCore core;

    public ErrorDialogRunnable(AppCore core) {
        this.core = core;
    }

    @Override
    public final void run() {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(ControllerRegistry.getCurrentActivity());
        String message = ControllerRegistry.hostHandler.getString(R.string.error_content);
        String errorTitle = ControllerRegistry.hostHandler.getString(R.string.error_general);
        alertDlgBuilder.setMessage(message).setTitle(errorTitle);

        // Back presses and outside touches cannot close it, so the OK listener that resets
        // AppCore's flag and reconnects is what dismisses it.
        alertDlgBuilder.setCancelable(false);

        alertDlgBuilder.setPositiveButton(ControllerRegistry.hostHandler.getString(R.string.confirm_ok), new ErrorDialogClickListener(this));
        alertDlgBuilder.create().show();
    }
}
