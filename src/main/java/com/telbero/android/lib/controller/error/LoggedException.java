package com.telbero.android.lib.controller.error;

import android.util.Log;

/**
 * A RuntimeException whose message gets logged as an error as soon as it is created.
 */
public final class LoggedException extends RuntimeException {

	private String tag = getClass().getSimpleName();

	/**
	 * The message is logged under the class name as soon as the exception is constructed, even if
	 * it is never thrown.
	 */
	public LoggedException(String message) {
		super(message);
		Log.e(tag, message);
	}
}
