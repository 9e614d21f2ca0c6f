package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Custom SwipeRefreshLayout with an optional canvas offset, the child drawing order as given
 * and no pull to refresh on horizontal motion.
 */
public class SGSwipeToRefreshContainer extends SwipeRefreshLayout {
    private int canvasHeight;
    /**
     * Stays false until setCanvasHeight() is first called. After that the offset is applied on
     * every draw, even when it is 0.
     */
    private boolean canvasTranslated = false;

    private float downX;
    /**
     * Horizontal distance in pixels, not scaled for density, beyond which a gesture counts as
     * horizontal.
     */
    private int touchSlop = 20;
    private boolean dragging;

    /**
     * Constructor
     * @param context this Context is needed, also for layout inflating
     */
    public SGSwipeToRefreshContainer(final Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context this Context is needed, also for layout inflating
     * @param attrSet Set of attributes
     */
    public SGSwipeToRefreshContainer(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);
    }

    /**
     * Translates the canvas by the set height before drawing.
     * @param canvas the canvas to draw on
     */
    @Override
    public void draw(final Canvas canvas) {
        if (canvas != null && canvasTranslated) {
            // Moves only the drawing down by canvasHeight. Touch coordinates are not shifted.
            canvas.translate(0, this.canvasHeight);
        }

        super.draw(canvas);
    }

    /**
     * Sets the offset from the top of the canvas
     * @param canvasHeight the height to push down the canvas
     */
    public void setCanvasHeight(final int canvasHeight) {
        this.canvasHeight = canvasHeight;
        this.canvasTranslated = true;
    }

    /**
     * Returning i draws the children in the order they were added, instead of the order
     * SwipeRefreshLayout chooses.
     */
    @Override
    protected int getChildDrawingOrder(final int childCount, final int i) {
        return i;
    }


    /**
     * Detects horizontal touch motion and does not intercept it, so that horizontal motion does not trigger a refresh.
     *
     * @param ev The motion event.
     * @return True if the event was intercepted, false otherwise.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                // Every new gesture starts as not horizontal.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // For example, a down at x=100 and a move to x=125 give xDiff 25 > 20. The rest of
                // the gesture is then never intercepted, even if it turns vertical.
                final float xDiff = Math.abs(ev.getX() - downX);

                // Disable pull to refresh on horizontal motion
                if (dragging || (xDiff > touchSlop)) {
                    dragging = true;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }

                // Not intercepting leaves the move with the child, so no refresh can start.
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }


}
