package com.telbero.android.lib.model.commands.server;

import android.content.Context;

import com.google.gson.Gson;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.listener.CloseViewListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as wrapper for commands that are sent to the Telbero server.
 * <p>
 * This plain object is in json format resolvable by the server. The significant parameters are set
 * by @{link setRequestVariables} and by @{link addSGCommand}.
 * <p>
 */
public class SGCommandsJson extends JSONObject implements CloseViewListener {
    private String url;
    private Context activity;
    private String identifier;
    
    public SGCommandsJson() {
        // Defaults to protocol version "2.0".
        this("2.0", AppConfig.deviceId);
    }
    
    /**
     * Constructor with version and device ID.
     * 
     * @param version version of json-data and therefroe also the protocol version.
     * @param deviceId device ID.
     */
    public SGCommandsJson(String version, String deviceId) {
        // Field initializers run before this body, so mCmdListArr already exists although it is
        // declared further down.
        try {
            // Initialize the version and device info.
            setRequestVariables();
            setVersion(version);
            // Stores the array itself, so commands added later by addSGCommand appear under "cmds"
            // in the serialized json.
            put("cmds", mCmdListArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the json version.
     * 
     * @param version set the json version tu apply.
     */
    public void setVersion(String version) {
        // A null version leaves "ver" as it was, unset on first use.
        if (version != null) {
            try {
                put("ver", version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the request variables.
     */
    public void setRequestVariables() {
    	try {
    		ControllerRegistry.getCacheSaver();
    		HashMap<String, String> variables = ControllerRegistry.cacheStore.getVariables("null");
    		// The variables map goes through Gson into a json object; each call replaces "vars".
    		put("vars", new JSONObject(new Gson().toJson(variables)));
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Add an already assembled command to the wrapper for the server.
     * 
     * @param sgCommand the assembled command.
     */
    public void addSGCommand(JSONObject sgCommand) {
        // Null commands are ignored, so the count covers only real commands.
        if (sgCommand != null) {
            mCmdListArr.put(sgCommand);
        }
    }

    /**
     * @return the count of commands in the wrapper for the server.
     */
    public int getCommandListLength() {
        return mCmdListArr.length();
    }

    /**
     * @return true if we do not have a command list set.
     */
    public boolean isEmpty() {
        // Empty means no commands, whatever other keys the object holds.
        return getCommandListLength() == 0;
    }

    /**
     * Hold the list of all commands to be sent to the server in proper format.
     */
    private JSONArray mCmdListArr = new JSONArray();

    /**
     * @param url the url to set.
     */
    public void setUrl(String url) {
		// url and identifier are plain fields, not json keys, so they are not part of the
		// serialized object.
		this.url = url;
	}

	/**
	 * @return the url.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param identifier the identifier to set.
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the identifier.
	 */
	public String getIdentifier() {
		return identifier;
	}

}
