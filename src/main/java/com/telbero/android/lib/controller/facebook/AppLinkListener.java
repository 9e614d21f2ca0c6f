/*
 * Asks the Facebook SDK once, at construction, for deferred App Link data and hands any target URI
 * to the current activity's deep link handler. The constructor first initializes the SDK if needed
 * and then registers itself as the completion handler. The result arrives later through
 * onDeferredAppLinkDataFetched.
 */
package com.telbero.android.lib.controller.facebook;

import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;

/**
 * Listens for deferred Facebook App Link data and forwards its target URI.
 */
public final class AppLinkListener implements AppLinkData.CompletionHandler {

	private String tag = getClass().getSimpleName();

	public AppLinkListener() {
		if( ! FacebookSdk.isInitialized()) {
			LocalLogger.warningRemote(tag, "FacebookSdk is not initialized. Initialize now.", true);
			FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
		}
		AppLinkData.fetchDeferredAppLinkData(SGAbstractApplication.getContext(), this);
		LocalLogger.info(tag, "Registered listener.");
	}

	@Override
	public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
		if(appLinkData == null) {
			// Got no appLinkData object.
			LocalLogger.warning(tag, "Received appLinkData is null. Do not send any request.");
		} else {
			Uri uri = appLinkData.getTargetUri();
			// Link data without a target URI is dropped without logging; only a non-null URI
			// reaches the deep link handler.
			if(uri != null) {
				ControllerRegistry.getCurrentActivity().controllers.deepLinkHandler.onUriReceived(uri);
			}
		}
	}
}
