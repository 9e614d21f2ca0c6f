/*
 * Sends the given string map as the parameters of a getAppPermissionsResponse command. Each map
 * entry becomes one key/value pair under "p" in the serialized command.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

import java.util.Map;

public class SGgetAppPermissionsResponse extends SGServerCommand {

    private Map<String, String> appPermissionsResponseMap;

    public SGgetAppPermissionsResponse(Map<String, String> appPermissionsResponseMap) {
        this.appPermissionsResponseMap = appPermissionsResponseMap;
        createAndSetParameters();
    }

    /**
     * Generate Parameter for Json.
     */
    private void createAndSetParameters() {
        super.setParametersForCompleteJson("getAppPermissionsResponse", appPermissionsResponseMap);
    }
}
