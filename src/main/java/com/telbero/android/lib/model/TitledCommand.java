package com.telbero.android.lib.model;

import java.util.Map;

/**
 * Model that describes a title a command.
 * <p>
 * A @{link TitledCommand} has a title to a optional command.
 * <p>
 *
 */
public final class TitledCommand {
	
	/**
	 * Constructor for creating a title with no command.
	 *
	 * @param title the title to set
	 */
	public TitledCommand(String title){
		this.title = title;
		this.command = null;
	}
	
	/**
	 * Constructor for creating a title of a command.
	 *
	 * @param titledCommand map holding the title and the optional command
	 */
	public TitledCommand(Map<String, Object> titledCommand) {
		// Absent entries give null fields; a present "title" must be a String and "sgcmd" a Map,
		// or the cast throws ClassCastException.
		this.title = titledCommand.get("title") != null ? (String) titledCommand.get("title") : null;
		this.command = titledCommand.get("sgcmd") != null ? (Map<String, Object>) titledCommand.get("sgcmd") : null;
	}
	
	/**
	 * String with the title.
	 */
	public String title = null;

	/**
	 * Map that contains the command.
	 */
	public Map<String, Object> command = null;

}
