/*
 * Hosts a web view in a support-library fragment and prepares its transition animations.
 * loadArguments reads src and targetTab from the arguments bundle. onCreateAnimation loads the
 * animation, puts the view on a hardware layer, optionally scales the duration and attaches
 * AnimationCallbacks, which later resets the layer and notifies the parent fragment's web view.
 * onDetach clears a private child fragment manager field through reflection.
 */
package com.telbero.android.lib.view;

import static com.telbero.android.lib.controller.logging.LocalLogger.verbose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.R;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Field;

/**
 * Android Fragment implementation holding an {@link SGWebView} with
 * configurable transition animations
 *
 */
public class WebViewFragment extends Fragment implements CloseViewListener {

	public SGActivityAbstract activity;
	public SGWebView webView;
	public RelativeLayout contentLayout;
	String tag = this.getClass().getSimpleName();
	public int enterAnimation = R.anim.sg_slide_in_right;
	public int exitAnimation = R.anim.sg_slide_out_left;
	public int popEnterAnimation = R.anim.sg_slide_in_left;
	public int popExitAnimation = R.anim.sg_slide_out_right;
	WebViewFragment parentFragment = null;
	protected boolean loaded = false;
	public String src = null;
	protected String targetTab = null;
	/**
	 * Any value of 0 or less, including the default -1, leaves animation durations unchanged in
	 * onCreateAnimation.
	 */
	protected float animationScale = -1F;

	private boolean keepAlive = true;
	private boolean animationEnabled = true;

	public void loadArguments() {
		Bundle bundle = getArguments();

		if (bundle != null) {
			// A key that is missing leaves its field unchanged, null by default.
			if (bundle.containsKey("src")) {
				src = bundle.getString("src");
			}

			if (bundle.containsKey("targetTab")) {
				targetTab = bundle.getString("targetTab");
			}
		}
	}

	public static void prepare() {
	}

	public final SGWebView getWebView() {
		return this.webView;
	}

	public final int getEnterAnimation() {
		return this.enterAnimation;
	}

	public final int getPopExitAnimation() {
		return this.popExitAnimation;
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnimId) {
		verbose(this.tag, "call onCreateAnimation: " + this.toString());

		// load the animation here so that a hardware layer can be used while it runs
		Animation animation = super.onCreateAnimation(transit, enter,
				nextAnimId);

		// The id is loaded only when the superclass gave no animation; an id of 0 means none, so
		// null is returned.
		if (animation == null && nextAnimId != 0) {
			animation = AnimationUtils.loadAnimation(this.getActivity(),
					nextAnimId);
		}

		// The hardware layer set below stays on until AnimationCallbacks.onAnimationEnd resets it
		// to none.
		if (animation != null) {
			// set layer type to hardware
			getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
			// scale the animation duration if a multiplier is set
			if (this.animationScale > 0) {
				// Example: a 300 ms animation with animationScale 1.5 becomes 450 ms; the long
				// cast drops any fraction.
				animation
						.setDuration((long) ((double) animation.getDuration() * this.animationScale));
			}

			// set animation callback
			animation.setAnimationListener(new AnimationCallbacks(this));
		}

		return animation;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The private support Fragment field is reached by name; if it is absent or not
		// accessible, the stack trace is printed and detaching still completes.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}


}
