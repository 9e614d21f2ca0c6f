/*
 * Grid view that turns off over-scroll, and with it the edge glow, unless it is drawn in the
 * layout editor or DeviceInfo reports no over-scroll support. The one-argument constructor
 * delegates to the two-argument one, so every constructor applies the same setting.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.telbero.android.lib.config.DeviceInfo;

/**
 * Android GridView implementation to control edge glow emerging while touching
 * the outer border of a GridView
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SGGridView extends GridView {

	public SGGridView(final Context context) {
		this(context, null);
	}

	public SGGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			if (DeviceInfo.isOverScrollSupported()) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	public SGGridView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			if (DeviceInfo.isOverScrollSupported()) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

}
