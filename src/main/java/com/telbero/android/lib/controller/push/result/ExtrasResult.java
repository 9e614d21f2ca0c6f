package com.telbero.android.lib.controller.push.result;

import android.os.Bundle;

import com.telbero.android.lib.controller.push.PushKeys;
import com.telbero.android.lib.controller.push.ResultCode;

public final class ExtrasResult extends ResultBase
{
	public String first;

	public String second;

	public String third;

	public ExtrasResult(Bundle extras) { super(ResultCode.EXTRAS); applyResult(extras); }

	@Override
	protected final void applyResult(Bundle data)
	{
		first = data.getString(PushKeys.PAYLOAD);
		second = data.getString(PushKeys.TEXT);
		third = data.getString(PushKeys.LINK);
	}
}
