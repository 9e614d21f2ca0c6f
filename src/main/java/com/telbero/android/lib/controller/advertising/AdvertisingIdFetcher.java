/*
 * Looks up the device advertising ID through Google Play services as a Runnable. It then reports
 * the ID, tagged with a caller-supplied key, to the registry's request dispatcher.
 */
package com.telbero.android.lib.controller.advertising;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.telbero.android.app.ControllerRegistry;

import java.io.IOException;

public final  class AdvertisingIdFetcher implements Runnable{

	final Context context;
	/**
	 * Passed back unchanged with the result so the dispatcher can match the answer to its request.
	 */
	final String key;

	public AdvertisingIdFetcher(Context context, String key){
		this.context = context;
		this.key = key;
	}

	@Override
	public final void run() {
		// Stays null if any of the three caught exceptions occurs, so the dispatcher then receives
		// a null ID instead of an error.
		AdvertisingIdClient.Info advertisingInfo = null;
		try {
			advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

		}catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
    ControllerRegistry.requestDispatcher.onAdvertisingIdFetched(key, advertisingInfo != null ? advertisingInfo.getId() : null);
	}

}
