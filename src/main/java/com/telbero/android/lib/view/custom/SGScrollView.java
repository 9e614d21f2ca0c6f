/*
 * Scroll view that sets over-scroll mode to never, which removes the edge glow, unless it runs in
 * the layout editor or DeviceInfo reports no over-scroll support. The one-argument constructor
 * passes null attributes to the two-argument one, so all three constructors share this setup.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.telbero.android.lib.config.DeviceInfo;

/**
 * Android ScrollView implementation to control edge glow emerging while
 * touching the outer border of a ScrollView
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SGScrollView extends ScrollView {

	public SGScrollView(final Context context) {
		this(context, null);
	}

	public SGScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			if (DeviceInfo.isOverScrollSupported()) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	public SGScrollView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			if (DeviceInfo.isOverScrollSupported()) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}
}
