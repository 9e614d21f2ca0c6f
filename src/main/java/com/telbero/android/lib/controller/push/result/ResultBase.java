/*
 * Base for push results: a numeric type code plus a hook that fills fields from a Bundle.
 */
package com.telbero.android.lib.controller.push.result;

import android.os.Bundle;

public abstract class ResultBase
{
	public int type;

	public ResultBase(final int status) { type = status; }

	protected abstract void applyResult(Bundle data);
}
