/*
 * Content provider whose authority is the application's package name, taken from
 * SGAbstractApplication's static context.
 */
package com.telbero.android.controller.provider;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.provider.SGContentProvider;

public class SGClientContentProvider extends SGContentProvider {

	/**
	 * Resolved once at class load, so the application instance must already exist when this class
	 * is first touched.
	 */
	private static final String appPackageName = SGAbstractApplication.getContext()
			.getPackageName();

	@Override
	public final String getAuthority() {
		return appPackageName;
	}

	public static String getAppPackageName() {
		return SGAbstractApplication.getContext().getPackageName();
	}
}
