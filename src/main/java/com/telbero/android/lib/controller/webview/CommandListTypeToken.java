/*
 * Captures the generic type List of String-keyed maps, so Gson can parse a JSON array of command
 * objects into it.
 */
package com.telbero.android.lib.controller.webview;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class CommandListTypeToken extends TypeToken<List<Map<String, Object>>>
{
  final SGJavascriptInterface javascriptInterface;

  CommandListTypeToken(SGJavascriptInterface javascriptInterface)
  {
    this.javascriptInterface = javascriptInterface;
  }
}
