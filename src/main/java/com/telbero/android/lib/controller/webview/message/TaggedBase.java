/*
 * Holds a public logging tag set to this class's simple name, TaggedBase.
 */
package com.telbero.android.lib.controller.webview.message;

public final class TaggedBase {
	public String tag = getClass().getSimpleName();
}
