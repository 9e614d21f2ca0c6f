package com.telbero.android.lib.view.custom.navigationstack;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the preview of a page container once it has faded out, and shows the loaded page in its place.
 */
final class PreviewFadeOutListener implements Animation.AnimationListener {

    final SGPageViewContainer container;

    PreviewFadeOutListener(SGPageViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (container.webView != null) {
            container.webView.setVisibility(View.VISIBLE);
            container.viewWillAppear(true, false);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        container.previewWebView.setVisibility(View.GONE);
        container.previewWebView.getEventCallHelper().fireViewDidDisappear(true, false);
        if (container.webView != null) {
            container.viewDidAppear(true, false);
        }
    }
}
