package com.telbero.android.lib.controller.identity;

import android.content.Intent;

/**
 * Interface for OS activityResult callbacks to forward them to notified service controllers.
 */
public interface ActivityResultListener {

	/**
	 * The request code, result code and intent are passed on unchanged.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
