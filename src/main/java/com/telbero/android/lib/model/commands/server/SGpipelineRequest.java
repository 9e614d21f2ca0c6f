/*
 * Sends a caller-built map as the parameters of the pipelineRequest server command. The map goes
 * straight to setParametersForCompleteJson, with no copy and no fields kept here.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

import java.util.Map;

public class SGpipelineRequest extends SGServerCommand {
	
	public SGpipelineRequest(Map<String, Object> jsonMap) {
		createAndSetParameters(jsonMap);
	}

	private void createAndSetParameters(Map<String, Object> jsonMap) {
		super.setParametersForCompleteJson("pipelineRequest", jsonMap);
	}

}
