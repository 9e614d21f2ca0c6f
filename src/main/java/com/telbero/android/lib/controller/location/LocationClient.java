/*
 * Shares one lazily built Google API client with the location API and queues callbacks until it
 * connects. addCallback answers at once when the client is connected. Otherwise it queues the
 * callback and starts or repeats the connection, and the connect or failure callback then drains
 * the queue.
 */
package com.telbero.android.lib.controller.location;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telbero.android.app.SGAbstractApplication;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private List<LocationCallback> pendingCallbacks = new ArrayList<>();
	public GoogleApiClient client;

	/**
	 * Only the first call builds the client; synchronized keeps two concurrent callers from each
	 * building one.
	 */
	private synchronized void connect() {
		if(this.client == null) {
			this.client = new GoogleApiClient.Builder(SGAbstractApplication.getContext())
			                                 .addConnectionCallbacks(this)
			                                 .addOnConnectionFailedListener(this)
			                                 .addApi(LocationServices.API)
			                                 .build();
			this.client.connect();
		}
	}

	public final void addCallback(LocationCallback callback) {
		if(this.client != null) {
			if(this.client.isConnected()) {
				callback.onConnected(this.client);
			} else {
				this.pendingCallbacks.add(callback);
				this.client.connect();
			}
		} else {
			this.pendingCallbacks.add(callback);
			this.connect();
		}
	}

	@Override
	public final void onConnected(Bundle connectionHint) {
		for(LocationCallback callback : this.pendingCallbacks) {
			callback.onConnected(this.client);
		}
		this.pendingCallbacks.clear();
	}

	/**
	 * A suspended connection leaves queued callbacks waiting; they run only on a later onConnected
	 * or onConnectionFailed.
	 */
	@Override
	public final void onConnectionSuspended(int cause) {

	}

	@Override
	public final void onConnectionFailed(ConnectionResult result) {
		for(LocationCallback callback : this.pendingCallbacks) {
			callback.onFailed();
		}
		this.pendingCallbacks.clear();
	}
}
