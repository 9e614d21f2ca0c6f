/*
 * Receives either the connected location API client or a connection failure.
 */
package com.telbero.android.lib.controller.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface LocationCallback {

	void onConnected(GoogleApiClient client);

	void onFailed();
}
