package com.telbero.android.lib.core;

import android.app.AlertDialog;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.ResourceIds2;

public final class ErrorDialogRunnable implements Runnable {
    final AppCore core;

    public ErrorDialogRunnable(AppCore core) {
        this.core = core;
    }

    @Override
    public final void run() {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(ControllerRegistry.getCurrentActivity());
        String string = ControllerRegistry.hostHandler.getString(ResourceIds2.error_content);
        String errorTitle = ControllerRegistry.hostHandler.getString(ResourceIds2.error_general);
        alertDlgBuilder.setMessage(string).setTitle(errorTitle);

        alertDlgBuilder.setCancelable(false);

        alertDlgBuilder.setPositiveButton(ControllerRegistry.hostHandler.getString(ResourceIds2.confirm_ok), new ErrorDialogClickListener(this));
        alertDlgBuilder.create().show();
    }
}
