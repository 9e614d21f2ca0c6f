package com.telbero.android.lib.controller.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerInterface;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * A bridge from native to javascript.  Will be used to be called from JS to perform native events and processing.
 */
public class SGJavascriptInterface
{

  SGWebView webView;
  private String tag = this.getClass().getSimpleName();

  public void setSgWebView(SGWebView sgWebView)
  {
    // This must be set before the page can call the bridge, because CommandsRunnable reads this
    // field.
    this.webView = sgWebView;
  }
  /**
   * Called from the javascript bridge.
   *
   * @param cmds    all commands as JSON object Stringified
   * @param version the version of the JSON transfer-format
   */
  @JavascriptInterface
  public void dispatchCommandsStringForVersion(String cmds, String version)
  {
    LocalLogger.verbose(tag, "Call commands on JS Bridge -> " + version + " cmds -> " + cmds);

    final SGCommandHandlerInterface commandHandler = SGCommandHandler.getInstanceForVersion(version);


    final Gson gson = new Gson();
    final Type commandListType = new CommandListTypeToken(this).getType();

    // Bridge methods run on a WebView background thread, so parsing happens here and handling is
    // posted to the UI thread. Malformed JSON makes fromJson throw.
    final List<Map<String, Object>> parsedCommands = gson.fromJson(cmds, commandListType);
    ControllerRegistry.getCurrentActivity().runOnUiThread(new CommandsRunnable(this, commandHandler, parsedCommands));
  }
}
