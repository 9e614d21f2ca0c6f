package com.telbero.android.lib.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener implementation which blocks all incoming touch events.
 * 
 */
public final class BlockingTouchListener implements View.OnTouchListener {

	final SGActivityAbstract activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            - The instance of {@link SGActivityAbstract}
	 */
	public BlockingTouchListener(SGActivityAbstract activity) {
		this.activity = activity;
	}

	/**
	 * The {@link View.OnTouchListener#onTouch(View, MotionEvent)} implementation -
	 * returns always true blocking the touch event from further processing
	 * 
	 * @return boolean - returns true
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Consuming every event means the view this listener is attached to never handles a touch.
		return true;
	}

}
