/*
 * Result of type EXTRAS that copies three strings from a push extras Bundle.
 */
package com.telbero.android.lib.controller.push.result;

import android.os.Bundle;

import com.telbero.android.lib.controller.push.PushKeys;
import com.telbero.android.lib.controller.push.ResultCode;

public final class ExtrasResult extends ResultBase
{
	public String notificationId;

	public String text;

	public String link;

	public ExtrasResult(Bundle extras) { super(ResultCode.EXTRAS); applyResult(extras); }

	@Override
	protected final void applyResult(Bundle data)
	{
		// Keys absent from the Bundle leave their field null; data itself must not be null.
		notificationId = data.getString(PushKeys.PAYLOAD);
		text = data.getString(PushKeys.TEXT);
		link = data.getString(PushKeys.LINK);
	}
}
