/*
 * Limits a location wait: when the countdown ends, it makes the tracker send whatever location it
 * holds, or a failure if it holds none. Ticks only log the remaining time.
 */
package com.telbero.android.lib.controller.location2;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.logging.LocalLogger;

final class LocationTimeout extends CountDownTimer {
    final LocationTracker owner;

    LocationTimeout(LocationTracker owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        LocalLogger.verbose(this.owner.logTag, "CountdownTimer: Ms until finish: " + millisUntilFinished);
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.owner.sendLocation();
    }
}
