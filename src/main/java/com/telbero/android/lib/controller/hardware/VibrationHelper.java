package com.telbero.android.lib.controller.hardware;

import android.content.Context;
import android.os.Vibrator;

import com.telbero.android.app.SGAbstractApplication;

/**
 * will be the place to interact with the phone's hardware for vibrating and other situations.  These could be things
 * like the vibration system.
 */
public final class VibrationHelper
{
  /**
   * The vibrator below is looked up once per instance, so the application context must already be
   * available when this helper is constructed.
   */
  public String TAG       = this.getClass().getSimpleName();
  /**
   * handles vibration.  it will access system service to do so.
   */
  public Vibrator vibrator = (Vibrator) SGAbstractApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
}
