/*
 * Base for commands sent to the server. A subclass passes a command name and a parameter object to
 * setParametersForCompleteJson, and toJsonObject serializes them through Gson as {"c": name, "p":
 * parameters}.
 */
package com.telbero.android.lib.model.commands;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SGServerCommand {

	private String TAG = getClass().getSimpleName();
	private jsonFormatForRequest jsonForRequest;

	/** set parameters for complete json string */
	public void setParametersForCompleteJson(String command, Object parameters) {
		this.jsonForRequest = new jsonFormatForRequest(command, parameters);
	}

	public JSONObject toJsonObject() {
		JSONObject serverCommands = new JSONObject();
		// With no parameters set, or when conversion fails, an empty JSONObject is returned.
		if (null != jsonForRequest) {
			try {
				serverCommands = new JSONObject(new Gson().toJson(jsonForRequest));
			} catch (JSONException e) {
				Log.w(TAG, "Cannot convert command to json " + jsonForRequest.c);
			}
		}
		return serverCommands;
	}

	// the field names are the json keys of the serialized command
	private class jsonFormatForRequest {
		/**
		 * Gson uses these field names as the JSON keys, so renaming them changes the wire format.
		 */
		String c;
		Object p;

		public jsonFormatForRequest(String command, Object parameters) {
			this.c = command;
			this.p = parameters;
		}
	}
}
