/*
 * Result of type BUNDLE that holds the Bundle it was given; applyResult swaps in a new one.
 */
package com.telbero.android.lib.controller.push.result;

import android.os.Bundle;

import com.telbero.android.lib.controller.push.ResultCode;

public final class BundleResult extends ResultBase
{
	public Bundle bundle;

	public BundleResult(Bundle data) { super(ResultCode.BUNDLE); bundle = data; }

	@Override protected final void applyResult(Bundle data) { bundle = data; }
}
