package com.telbero.android.lib.controller.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.listener.CloseViewListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class that can assist with display/screen-resolution/magnification issues.
 */
public class DisplayUtils implements CloseViewListener
{
  private static final String tag = DisplayUtils.class.getSimpleName();
  private static final Pattern versionPattern = Pattern.compile("(\\d+)\\.(\\d+)");

  private DisplayUtils()
  {
  }

  /**
   * Converts density independent pixels (dp) to physical pixels (px).
   *
   * @param dp      value in dp
   * @param context used context
   * @return value in px
   */
  public static int dpToPx(float dp , Context context)
  {
    final Resources resources = context.getResources();
    final DisplayMetrics metrics = resources.getDisplayMetrics();
    // The cast truncates. At density 1.5, 1.5 dp gives 2.25 px, which is returned as 2.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }

  /**
   * Returns the pixel-mapped value for the given density independent pixel (dp) corrected to the according display
   * density.
   *
   * @param value      - the value in px to rescale
   * @param densityDpi the dens-dpi calculated by the Android system (DisplayMetrics.DENSITY_DEFAULT)
   * @return the scaled value in dpi's
   */
  public static int scaleForDensity(int value , int densityDpi)
  {
    // A density of 0 falls back to DENSITY_HIGH (240), which gives a factor of 1.5.
    if (densityDpi == 0)
    {
      densityDpi = DisplayMetrics.DENSITY_HIGH;
    }

    // The factor is relative to the 160 dpi baseline. A value of 10 at 480 dpi gives 30, rounded
    // to the nearest int.
    float factor = densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
    return Math.round(value * factor);
  }

  /**
   * the reverse of scaleForDensity(int value,int densityDpi)
   *
   * @param px      - the value to rescale
   * @param density the density to use
   * @return the scaled value back to dp's
   */
  public static int pxToDp(float px , float density)
  {
    if (density == 0)
    {
      density = DisplayMetrics.DENSITY_HIGH;
    }
    // This is the inverse of scaleForDensity: 30 px at 480 dpi gives 10. A density of 0 is treated
    // as 240, the same as there.
    return Math.round((px * DisplayMetrics.DENSITY_DEFAULT) / (density));
  }

  /**
   * extract version numbers from String. this only accepts one pattern as of now: [number].[number] ex: 13.0 will
   * produce 2 parts: {13,0}
   *
   * @param version the version string
   * @return an array of ints with parts of version. length DOESNT reflect the depth.<br> If the version doesn't parse
   *   correctly, the default version number is returned.
   */
  public static int[] parseVersionNumbers(final String version)
  {
    final Matcher m = versionPattern.matcher(version);
    int[] res;
    // matches() needs the whole string to fit the pattern, so "13.0.1" or " 13.0" logs an error
    // and falls back to {1, 0}.
    if (m.matches())
    {
      res = new int[2];
      // A part too long for an int makes parseInt throw NumberFormatException instead of falling
      // back.
      res[0] = Integer.parseInt(m.group(1));
      res[1] = Integer.parseInt(m.group(2));
    }
    else
    {
      ControllerRegistry.serverLogger.logError(tag , "getVersionNumberParts()/detected malformed version string: " , null, version);
      res = new int[2];
      res[0] = 1;
      res[1] = 0;
    }

    return res;
  }

}
