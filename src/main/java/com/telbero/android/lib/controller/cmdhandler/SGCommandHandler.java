package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.resourcemonitor.WidgetCommandNames;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base handler and per-version registry. Versions are subclasses named SGCommandHandler_<local
 * version string>, loaded by reflection, with one cached instance per version.
 */
public class SGCommandHandler implements CloseViewListener, SGCommandHandlerInterface {
    private static         String TAG                    = "SGCommandHandler";
    /**
     * The fallback version. getInstanceForVersion overwrites it each time a handler is found or
     * created, so the last good version becomes current.
     */
    protected static       String commandHandlerVersion  = "2.0";
    private static         String packagePathCommandHandler = "com.telbero.android.lib.controller.cmdhandler.SGCommandHandler";
    /**
     * Read and written only inside the synchronized static methods of this class.
     */
    protected static HashMap<String, SGCommandHandlerInterface> sgCommandHandlerMap = new HashMap<>();


    /**
     * Returns the command handler for the current command handler version.
     **/
    public static synchronized SGCommandHandlerInterface getInstance() {
        return SGCommandHandler.getInstanceForVersion(commandHandlerVersion);
    }

    /**
     * Returns one instance per version; falls back to the handler of the current version
     * if no handler class exists for the requested one.
     **/
    public static synchronized SGCommandHandlerInterface getInstanceForVersion(String version) {

        String versionString = SGCommandHandlerUtil.createLocalVersionString(version);
        SGCommandHandlerInterface sgCommandHandler        = sgCommandHandlerMap.get(versionString);

        if (sgCommandHandler != null) {
            LocalLogger.debug(TAG, "Initialized instance of SGCommandHandler_" + versionString + " found");
            // Looking up a cached version also makes it the current version.
            commandHandlerVersion = version;
        } else {
            try {
                // A version class must have a public no-argument constructor, because
                // getConstructor returns only public ones.
                Constructor<?> cons = Class.forName(packagePathCommandHandler + "_" + versionString).getConstructor();
                sgCommandHandler = (SGCommandHandlerInterface) cons.newInstance();
                // Updated only after newInstance succeeds, so a failed load leaves the previous
                // version as the fallback.
                commandHandlerVersion = version;
                if (sgCommandHandler == null) {
                    LocalLogger.warning(TAG, "SGCommandHandler_" + versionString + " not found.");
                } else {
                    LocalLogger.debug(TAG, "SGCommandHandler_" + versionString + " found and initialized.");
                    sgCommandHandlerMap.put(versionString, sgCommandHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LocalLogger.warning(TAG, "SGCommandHandler_" + versionString + " not found. Returning command handler: " + commandHandlerVersion);
                // Retries with the current version. That version must always load, otherwise this
                // recursion never ends.
                sgCommandHandler = getInstanceForVersion(commandHandlerVersion);
            }
        }
        return sgCommandHandler;
    }

    /**
     * Perform all the commands from a command collection.
     *
     * @param commandCollection A data structure with commands
     * @param webView           which invoked the commands
     */
    @Override
    public void performCommandsFromCommandCollection(Map<String, Object> commandCollection, SGWebView webView) {
        // A malformed collection is only logged to the server; none of its commands run.
        if (SGCommandHandlerUtil.isValidBySpecification(commandCollection, SGCommandHandlerUtil.getCommandCollectionSpecification(), "")) {
            // getCurrentActivity() is evaluated only when webView is null, because of
            // short-circuit evaluation.
            if (
                    webView == null &&
                            ControllerRegistry.getCurrentActivity().controllers.getMonitor().isMonitoring
                    ) {
                splitCommandCollectionBySafeBootExecutionState(commandCollection, webView);
            } else{
                String version = (String)commandCollection.get("ver");
                List commands = (List)commandCollection.get("cmds");
                // An unknown version falls back to the current handler instead of failing.
                SGCommandHandlerInterface sgCommandHandler = getInstanceForVersion(version);
                if (sgCommandHandler != null) {
                    sgCommandHandler.performCommands(commands, webView);
                }
            }
        }else{
            ControllerRegistry.serverLogger.logError(TAG, "SGCommandHandler tried to handle malformed command collection directory.", null, null);
        }
    }

    /**
     * Executes the commands of the collection that are in the safe command list right away
     * and stores the remaining ones as a separate command collection for later execution.
     *
     * @param commandCollection - complete set of commands that should be handled;
     * @param sgWebView @link{SGWebView}
     */
    private void splitCommandCollectionBySafeBootExecutionState(Map<String, Object> commandCollection, SGWebView sgWebView) {

        // Names of commands that may run immediately while the monitor is active.
        List<String> safeCommands = new WidgetCommandNames();

        String version = (String) commandCollection.get("ver");
        List   commands = (List) commandCollection.get("cmds");

        // If version or commands is missing, nothing runs and nothing is queued.
        if (version != null && commands != null){
            List allowedCommands = new ArrayList<Map<String, Object>>();
            final List disallowedCommands = new ArrayList();

            for (Object object : commands) {
                Map<String, Object> cmd = (Map<String, Object>)object;
                String commandName = (String) cmd.get("c");
                // Commands without a "c" name are dropped from both lists.
                if (commandName != null) {
                    if (safeCommands.contains(commandName)) {
                        allowedCommands.add(cmd);
                    } else {
                        disallowedCommands.add(cmd);
                    }
                }
            }
            // The anonymous subclass captures version, which must stay effectively final. It also
            // holds a reference to this handler for as long as the monitor keeps the collection.
            final Map<String, Object> disallowedCommandCollection = new HashMap<String, Object>() {{
                put("ver", version);
                put("cmds", disallowedCommands);
            }};

            // Queued before the allowed commands run, and queued even when it holds no commands.
            ControllerRegistry.getCurrentActivity().controllers.getMonitor().commandCollections.add(disallowedCommandCollection);
            performCommandsFromCommandList(allowedCommands, version, sgWebView);
        }
    }

    /**
     * Handle direct call with version and command list
     *
     * @param commandList @link{HashMap} @link{List} of command HashMaps
     * @param version     String version code for command handler
     * @param webView     @link{SGWebView}
     */
    @Override
    public void performCommandsFromCommandList(List<Map<String, Object>> commandList, String version, SGWebView webView) {
        if (commandList != null && version != null) {
            SGCommandHandlerInterface sgCommandHandler = getInstanceForVersion(version);
            if (sgCommandHandler != null) {
                sgCommandHandler.performCommands(commandList, webView);
            }
        }else{
            ControllerRegistry.serverLogger.logError(TAG, "SGCommandHandler cannot execute commands from direct command list.", null, null);
        }
    }

    /**
     * Execute the commands in the given list.
     *
     * @param commands @link{List} of commands
     * @param webView  @link{SGWebView}
     */
    @Override
    public void performCommands(List<Map<String, Object>> commands, SGWebView webView) {
        // Runs in list order. Reflection failures are logged per command and the loop continues. A
        // null list throws NullPointerException.
        for(Map<String, Object> cmd : commands){
            performCommand(new SGCommand(cmd), webView);
        }
    }

    /**
     * Reflection to perform the appropriate method handling given the SGCommand
     * @param command @link{SGCommand} a command data structure
     * @param webView          @link{SGWebView} where the command came from
     */
    @Override
    public void performCommand(SGCommand command, SGWebView webView) {
        // A handler must expose public methods "<name>_spec(String)" and "<name>(String, Map,
        // SGWebView)", because getMethod finds only public methods.
        Map<String, Object> commandParameters = command.getCommandParameters();
        String  specMethodName = command.getCommandName() + "_spec";

        try {

            // Getting Method specMethod from getClass() with name command.getCommandName() + "_spec"
            // In the subject class getClass() represents the current class name i.e. SGCommandHandlerXXX;
            // This is done by using reflections.
            Method specMethod = this.getClass().getMethod(specMethodName, String.class);

            // Invoke the spec method on this instance.
            Object spec = specMethod.invoke(this, command.getCommandName());

            // if parameters is null, replace it with an empty map
            if (commandParameters == null) {
                // An empty map lets the spec check still run for commands sent without parameters.
                commandParameters = new HashMap<>();
            }

            // check if the parameters are valid
            if(SGCommandHandlerUtil.isValidBySpecification(commandParameters, spec, command.getCommandName())){
                Method method = this.getClass().getMethod(command.getCommandName(), String.class, Map.class, SGWebView.class);
                method.invoke(this, command.getCommandName(), commandParameters, webView);
            }else{
                LocalLogger.error(TAG, command.getCommandName() + " is not valid");
            }

        } catch (NoSuchMethodException e) {
            // Covers a missing spec method and a missing command method alike, but only the spec
            // name is logged.
            LocalLogger.errorRemote(TAG, "NoSuchMethodException : " + specMethodName, true);
        } catch (InvocationTargetException e) {
            // Wraps an exception thrown inside the spec method or the command method.
            LocalLogger.errorRemote(TAG, "InvocationTargetException : " + specMethodName, true);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLogger.errorRemote(TAG, "IllegalAccessException : " + specMethodName, true);
        }
    }
}
