/*
 * Builds the remotePluginProcedureCall server command, whose parameters are the caller's map. The
 * map is stored by reference and passed unchanged to setParametersForCompleteJson on construction.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

import java.util.Map;

public class SGremotePluginProcedureCall extends SGServerCommand {

	private Map<String, Object> parameters;

	public SGremotePluginProcedureCall(Map<String, Object> parameters) {
		this.parameters = parameters;
		createAndSetParameters();
	}

	private void createAndSetParameters() {
		super.setParametersForCompleteJson("remotePluginProcedureCall", parameters);
	}
}
