package com.telbero.android.lib.controller.push.result;

import android.os.Bundle;

public abstract class ResultBase
{
	public int code;

	public ResultBase(final int status) { code = status; }

	protected abstract void applyResult(Bundle data);
}
