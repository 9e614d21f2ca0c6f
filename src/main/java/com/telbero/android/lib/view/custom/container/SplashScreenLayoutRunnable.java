/*
 * Fits the native splash image into the visible area below the status and title bars. It decodes
 * the resource unscaled, scales it so its height fills that area, and crops any width beyond the
 * screen evenly from both sides. SGSplashScreenContainer posts it to the image view so that window
 * sizes are known when it runs.
 */
package com.telbero.android.lib.view.custom.container;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Window;
import android.widget.ImageView;

final class SplashScreenLayoutRunnable implements Runnable {
    /**
     * The corresponding SGSplashScreen instance.
     */
    final SGSplashScreenContainer container;

    SplashScreenLayoutRunnable(final SGSplashScreenContainer container) {
        this.container = container;
    }

    /**
     * Scales and crops the native splash screen image to the available screen size.
     */
    @Override
    public final void run() {

        Rect rectangle = new Rect();
        Window window = this.container.activity.getWindow();

        /* Takes the height of the status bar (=notificationBar). */
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;

        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

        // Anything between the status bar and the content view, such as a title bar, is also
        // subtracted from the available height.
        int titleBarHeight = contentViewTop - statusBarHeight;

        this.container.splashImage.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Density scaling is turned off, so the decoded size is the raw image size that the
        // calculation below starts from.
        options.inScaled = false;

        int sampleSize = 1;
        options.inSampleSize = sampleSize;

        /* Scaling is done manually by calculation. */
        Bitmap bitmapOriginal =
                BitmapFactory.decodeResource(this.container.getResources(), this.container.splashImageId, options);
        int bitmapWidth = bitmapOriginal.getWidth();
        int bitmapHeight = bitmapOriginal.getHeight();

        int containerMaxHeight = this.container.screenHeight - statusBarHeight - titleBarHeight;

        float scaleFactor = 1f;

        if (bitmapHeight > containerMaxHeight) {
            // Either branch yields containerMaxHeight / bitmapHeight, so the scaled height equals
            // containerMaxHeight. For example, a 1000x1500 image with a screen height of 1920, a
            // status bar of 72 and no title bar gives 1848 / 1500 = 1.232, which scales the image
            // to 1232x1848.
            scaleFactor = containerMaxHeight / (float) bitmapHeight;

        } else {
            scaleFactor = containerMaxHeight / (float) bitmapHeight;
        }

        int newBitmapHeight = Math.round(bitmapHeight * scaleFactor);
        int newBitmapWidth = Math.round(bitmapWidth * scaleFactor);

        Bitmap bitmapResized =
                Bitmap.createScaledBitmap(bitmapOriginal, newBitmapWidth, newBitmapHeight, true);

        newBitmapWidth = bitmapResized.getWidth();
        newBitmapHeight = bitmapResized.getHeight();

        /* Crop the width that exceeds the screen width equally on both sides. */
        int overflowX = newBitmapWidth - this.container.screenWidth;

        // In that example a 1080 screen width leaves an overflow of 152, so 76 columns are cut
        // from each side and 1080 remain.
        if (overflowX > 0) {
            float startX = overflowX / 2;
            int startY = 0;

            bitmapResized =
                    Bitmap.createBitmap(bitmapResized, Math.round(startX), startY,
                            newBitmapWidth - Math.round(startX * 2), newBitmapHeight);

            newBitmapWidth = bitmapResized.getWidth();
            newBitmapHeight = bitmapResized.getHeight();

        }

        this.container.splashImage.setImageBitmap(bitmapResized);
    }

}
