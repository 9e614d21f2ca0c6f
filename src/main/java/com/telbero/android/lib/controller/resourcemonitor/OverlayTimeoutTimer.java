/*
 * Acts as a one-shot 20-second delay for ResourceMonitor. onTick is empty, and when the time runs
 * out, onFinish puts the interjection overlay into its error state with a retry button.
 */
package com.telbero.android.lib.controller.resourcemonitor;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

final class OverlayTimeoutTimer extends CountDownTimer {
    final ResourceMonitor monitor;

    OverlayTimeoutTimer(ResourceMonitor monitor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.monitor = monitor;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    // Switches the interjection overlay to its error state once the wait has timed out.
    @Override
    public final void onFinish() {
        // Nothing happens if no activity or overlay exists when the time runs out.
        if (ControllerRegistry.getCurrentActivity() != null) {
            SGInterjectionOverlay overlay = ControllerRegistry.getCurrentActivity().getInterjectionOverlay();
            if (overlay != null) {
                View.OnClickListener onClickListener = new RetryClickListener(monitor);

                // The overlay is shown first if it is hidden, so that the error view revealed
                // below can be seen.
                if (overlay.getVisibility() != View.VISIBLE) {
                    overlay.show();
                }
                // Each timeout sets a new RetryClickListener on the confirm button, replacing any
                // earlier one.
                Button button = overlay.errorView.findViewById(R.id.button_confirm_error);
                button.setOnClickListener(onClickListener);

                overlay.errorView.setVisibility(View.VISIBLE);
                overlay.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
