/*
 * Listens to a fragment's transition animation and turns its start and end into will-disappear and
 * did-disappear events on the parent fragment's web view. Events fire only while the fragment's
 * activity is set and not finishing; otherwise a warning is logged. At the end it also resets the
 * layer type, undoing the hardware layer that WebViewFragment.onCreateAnimation sets before the
 * animation runs.
 */
package com.telbero.android.lib.view;

import static com.telbero.android.lib.controller.logging.LocalLogger.warning;

import android.view.View;
import android.view.animation.Animation;

/**
 * The Callbacks for a performed Fragment Animation
 *
 *
 */
final class AnimationCallbacks implements Animation.AnimationListener {

	final WebViewFragment fragment;

	/**
	 * Constructor
	 *
	 * @param fragment
	 *            - The related {@link WebViewFragment} to this callback
	 */
	AnimationCallbacks(final WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		if (this.fragment.activity != null
				&& !this.fragment.activity.isFinishing()) {
			// parentFragment defaults to null in WebViewFragment, and then no event is fired.
			if (fragment.parentFragment != null) {
				fragment.parentFragment.getWebView().getEventCallHelper()
						.fireViewWillDisappear(true, false);
			}
		} else {
			warning(fragment.tag,
					"can not perform onAnimationStart(), mActivity is not available.");
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		// do nothing
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		if (this.fragment.activity != null
				&& !this.fragment.activity.isFinishing()) {
			// reset the layer type
			if (this.fragment.getView() != null) {
				// Going back to no layer frees the hardware layer's off-screen buffer once the
				// animation is over.
				this.fragment.getView().setLayerType(View.LAYER_TYPE_NONE,
						null);
			}
			if (fragment.parentFragment != null) {
				fragment.parentFragment.getWebView().getEventCallHelper()
						.fireViewDidDisappear(true, false);
			}
		} else {
			warning(fragment.tag,
					"can not perform onAnimationEnd(), mActivity is not available.");
		}
	}

}
