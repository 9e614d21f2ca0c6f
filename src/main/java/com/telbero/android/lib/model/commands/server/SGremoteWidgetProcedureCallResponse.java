/*
 * Builds the remoteWidgetProcedureCallResponse server command from the caller's map. The map is
 * stored by reference and passed unchanged to setParametersForCompleteJson by the constructor, so
 * this class adds, checks and removes no keys.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

import java.util.Map;

public class SGremoteWidgetProcedureCallResponse extends SGServerCommand {

	private Map<String, Object> parameters;

	public SGremoteWidgetProcedureCallResponse(Map<String, Object> parameters) {
		this.parameters = parameters;
		createAndSetParameters();
	}

	private void createAndSetParameters() {
		super.setParametersForCompleteJson("remoteWidgetProcedureCallResponse", parameters);
	}
}
