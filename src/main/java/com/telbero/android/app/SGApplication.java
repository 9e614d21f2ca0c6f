/*
 * Reads build-time resources into AppConfig and then hands over to SGAbstractApplication.onCreate.
 * That order is required because the parent reads AppConfig.debug, apiUrl, appIdentifier and
 * codeBase while it sets up crash reporting.
 */
package com.telbero.android.app;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.telbero.android.app10610.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.config.DeviceInfo;

public class SGApplication extends SGAbstractApplication {

	@Override
    public void onCreate() {
		
		// All three must hold: a screen size bucket of LARGE or above, DeviceInfo support, and the
		// isTabletApp resource. For example, a NORMAL-size screen gives false whatever the
		// resource says.
		boolean isTabletApp =
		// check that screen is a tablet
		((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				 >= Configuration.SCREENLAYOUT_SIZE_LARGE)
				 // check weather our app is a Tablet app
				&& DeviceInfo.isTabletSupported() && getResources().getBoolean(R.bool.isTabletApp);

		final boolean debug = getResources().getBoolean(R.bool.debug);
		final String codeBase = getResources().getString(R.string.codeBase);
        final String serverKey = getResources().getString(R.string.serverApiKey);
        final String appIdentifier = getResources().getString(R.string.appIdentifier);
        String apiUrl = getResources().getString(R.string.apiUrl);
        final String appName = getResources().getString(R.string.app_name);

		// An empty apiUrl resource falls back to a fixed default URL.
		if (TextUtils.isEmpty(apiUrl)) {
			apiUrl = "https://api.example/";
		}

		String version = null;

		// On NameNotFoundException, version stays null and AppConfig.versionName is stored as
		// null.
		try {
			version = getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		}
		catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        //getting the packagename of application
        final String appPackageName = SGClientContentProvider.getAppPackageName();


        AppConfig.serverApiKey = serverKey;
        AppConfig.packageName = appPackageName;
        AppConfig.codeBase = codeBase;
        AppConfig.debug = debug;
        // Logging is switched on exactly when the build is a debug build.
        AppConfig.loggingEnabled = debug;
        AppConfig.appIdentifier = appIdentifier;
        AppConfig.isTabletApp = isTabletApp;
        AppConfig.versionName = version;
        AppConfig.apiUrl = apiUrl;
        AppConfig.appName = appName;

        final String facebookAppId = instance.getResources().getString(R.string.facebook_app_id);
        // && binds tighter than ||, so debug builds always enable this. Otherwise the id must be
        // non-null and differ from that literal.
        final boolean enableFacebook = facebookAppId != null && !facebookAppId.equals("FACEBOOK_APP_ID_PLACEHOLDER") || AppConfig.debug;
        AppConfig.facebookEnabled = enableFacebook;

		// Called last so that AppConfig is fully populated before the parent reads it.
		super.onCreate();
	}

}
