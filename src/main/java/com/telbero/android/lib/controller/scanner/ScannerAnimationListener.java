/*
 * Finishes the fragment work for a scanner show or hide animation, using the transaction begun in
 * BaseScannerController.animateScanner. When a show animation starts, it adds the fragment to the
 * container under the tag "scanner_fragment" and commits, so the fragment is in place while
 * sliding in; when it ends, it fires viewDidAppear. When a hide animation ends, it sets the
 * container to GONE, removes the fragment and fires viewDidDisappear, then commits and calls
 * ScannerFragment.cleanUp. Each callback does nothing while the current activity is finishing.
 */
package com.telbero.android.lib.controller.scanner;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.view.scanner.ScannerFragment;

final class ScannerAnimationListener implements Animation.AnimationListener {

    final BaseScannerController controller;
    final boolean animateIn;
    final FragmentTransaction transaction;

    ScannerAnimationListener(BaseScannerController controller,
                             boolean appearAnimation,
                             FragmentTransaction transaction) {
        this.controller = controller;
        this.animateIn = appearAnimation;
        this.transaction = transaction;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // make sure the activity is still available
        if (!ControllerRegistry.getCurrentActivity().isFinishing()) {
            if (animateIn) {
                transaction.add(controller.scannerContainer.getId(), controller.scannerFragment, "scanner_fragment");
                transaction.commit();
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!ControllerRegistry.getCurrentActivity().isFinishing()) {
            if (animateIn) {
                controller.scannerFragment.getEventHost().getEventCallHelper().fireViewDidAppear(true, false);
            } else {
                controller.scannerContainer.setVisibility(View.GONE);
                if (controller.scannerFragment != null) {
                    transaction.remove(controller.scannerFragment);
                    controller.scannerFragment.getEventHost().getEventCallHelper().fireViewDidDisappear(true, false);
                }
                // Committed even when there is no fragment to remove.
                transaction.commit();

                // clean up
                ScannerFragment.cleanUp();
            }
        }
    }
}
