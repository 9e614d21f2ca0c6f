/*
 * Holds the GCM client and the token that RegisterPushTask fills and reads.
 */
package com.telbero.android.lib.controller.push;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public final class PushState {

	public String tag = this.getClass().getSimpleName();
	public GoogleCloudMessaging gcm;
	String token;
}
