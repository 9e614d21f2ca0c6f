/*
 * Provides a custom View that keeps camera preview dimensions and a set of overlay graphics behind
 * one lock. setCameraInfo stores new dimensions and requests a redraw, and onDraw derives the
 * canvas-to-preview scale from them.
 */
package com.telbero.android.lib.controller.appconfig.scan.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class SGAppConfigGraphicOverlay<T extends OverlayGraphic>
        extends View {

	private   int                previewHeight;
	          T                  firstGraphic;
	          Set<T>             graphics;
	private   float              scaleX;
	/**
	 * Guards the preview size, facing and graphics fields so that callers of setCameraInfo and
	 * onDraw see consistent values.
	 */
	final     Object             lock;
	private   int                facing;
	private   int                previewWidth;
	private   float              scaleY;

	public SGAppConfigGraphicOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.previewHeight = 0;
		scaleX = 1.0F;
		scaleY = 1.0F;
		facing = 0;
		this.lock = new Object();
		this.graphics = new HashSet();
	}

	public T getFirstGraphic() {
		synchronized (lock){
			return firstGraphic;
		}
	}

	public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
		synchronized (lock){
			this.previewWidth = previewWidth;
			this.previewHeight = previewHeight;
			this.facing = facing;
		}

		// Called after releasing the lock; postInvalidate schedules onDraw from any thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (lock){
			// A zero dimension keeps the previous scale (1.0 initially) instead of dividing by
			// zero. For example, a 1080-pixel-wide canvas over a 540-pixel preview gives scaleX
			// 2.0.
			if(previewWidth != 0 && previewHeight != 0) {
				scaleX = (float)canvas.getWidth() / (float)previewWidth;
				scaleY = (float)canvas.getHeight() / (float)previewHeight;
			}

			// the graphics are iterated but not drawn
			for (T graphic : graphics) {
			}

			return;
		}
	}
}
