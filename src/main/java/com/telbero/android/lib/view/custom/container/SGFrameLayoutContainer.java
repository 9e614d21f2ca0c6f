package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * FrameLayout that never intercepts touches and turns off over-scroll where the device supports
 * it.
 */
public class SGFrameLayoutContainer extends FrameLayout {

    private String tag = this.getClass().getSimpleName();

    /**
     * The activity of this FrameLayout.
     */
    private SGActivityAbstract activity;

    /**
     * @param context this Context is needed, also for layout inflating
     */
    public SGFrameLayoutContainer(final Context context) {
        // The two-argument constructor already casts the context and sets up over-scroll, so this
        // cast repeats it.
        this(context, null);
        this.activity = ((SGActivityAbstract) context);
    }

    /**
     * @param context  this Context is needed, also for layout inflating
     * @param attrSet  Set of attributes
     * @param defStyle List with styles
     */
    public SGFrameLayoutContainer(final Context context, final AttributeSet attrSet, final int defStyle) {
        super(context, attrSet, defStyle);
        // The context must be an SGActivityAbstract, otherwise the cast throws ClassCastException.
        this.activity = ((SGActivityAbstract) context);

        // Skipped in the layout editor's edit mode and on devices where DeviceInfo reports no
        // over-scroll support.
        if (!isInEditMode() && DeviceInfo.isOverScrollSupported()) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * @param context this Context is needed, also for layout inflating
     * @param attrSet Set of attributes
     */
    public SGFrameLayoutContainer(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);
        this.activity = ((SGActivityAbstract) context);

        if (!isInEditMode() && DeviceInfo.isOverScrollSupported()) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * Never intercepts touch events, so they are passed on to the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return false;
    }
}
