package com.telbero.android.lib.model.commands;

import java.util.Map;

/**
 * Model of a simple command arrived from the Telbero server.
 * <p>
 * The model needs at least a named command.
 * <p>
 */
public class SGCommand {

    public SGCommand() {
    }

    /**
     * Constructor that maps the plain command from the server to this model.
     * 
     * @param command the plain command.
     */
    public SGCommand(Map<String, Object> command) {
        // "c" is the command name and "p" its parameters; a missing "p" gives null, a value of
        // another type throws ClassCastException.
        commandName = (String) command.get("c");
        commandParameters = (Map<String, Object>) command.get("p");
    }

    /**
     * @return the name of the command.
     */
    public String getCommandName() {
        return commandName;
    }

    /**
     * @return the parameters for a command.
     */
    public Map<String, Object> getCommandParameters() {
        return commandParameters;
    }

    /**
     * The commandName. option(mandatory)
     */
    private String commandName;

    /**
     * Parameters for the command. option(optional).
     */
    private Map<String, Object> commandParameters;

}
