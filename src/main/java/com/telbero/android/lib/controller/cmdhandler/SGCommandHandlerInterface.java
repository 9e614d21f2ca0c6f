package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

/**
 * Runs command collections, command lists and single commands; webView is null for commands sent by the server.
 */
public interface SGCommandHandlerInterface {

    void performCommandsFromCommandCollection(Map<String, Object> commandCollection, SGWebView webView);

    void performCommandsFromCommandList(List<Map<String, Object>> commandList, String version, SGWebView webView);

    void performCommands(List<Map<String, Object>> commands, SGWebView webView);

    void performCommand(SGCommand command, SGWebView webView);
}
