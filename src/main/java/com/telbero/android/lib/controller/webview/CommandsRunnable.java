/*
 * Passes a parsed command list to a command handler together with the bridge's web view, so the
 * whole batch runs as one task.
 */
package com.telbero.android.lib.controller.webview;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerInterface;

import java.util.List;

final class CommandsRunnable implements Runnable
{
  final SGJavascriptInterface     bridge;
  final SGCommandHandlerInterface handler;
  final List commands;

  CommandsRunnable(SGJavascriptInterface bridge, SGCommandHandlerInterface handler, List commands)
  {
    this.bridge = bridge;
    this.handler = handler;
    this.commands = commands;
  }

  @Override
  public final void run()
  {
    // The bridge's web view is read when run executes, not when the task is built.
    handler.performCommands(this.commands, this.bridge.webView);
  }
}
