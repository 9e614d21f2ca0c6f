/*
 * Builds the maps exchanged in remote procedure calls and the JavaScript that delivers them to a
 * web view. Each builder copies its input collections one level deep into new ones, so later
 * changes by the caller do not reach the message, while nested values stay shared.
 */
package com.telbero.android.lib.controller.webview.plugin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcedureMessages {
    protected static Map<String, Object> buildProcedureCall(Map<String, Object> source, Map<String, Object> target,
			                                                       String functionName, List<Object> params) {
        Map<String, Object> result = new HashMap<>();
        Map<String, Object> sourceCopy = new HashMap<>();
        Map<String, Object> targetCopy = new HashMap<>();
		List<Object> paramsCopy = new ArrayList<>();
		for (String key : source.keySet()) {
			sourceCopy.put(key, source.get(key));
		}
		for (String key : target.keySet()) {
			targetCopy.put(key, target.get(key));
		}
		// params must be non-null; iterating a null list throws NullPointerException.
		for (Object param : params) {
			paramsCopy.add(param);
		}
        result.put("source", sourceCopy);
        result.put("target", targetCopy);
        result.put("functionName", functionName);
        result.put("params", paramsCopy);
        return result;
    }

	protected static Map<String, Object> buildProcedureResponse(Map<String, Object> source, Map<String, Object> target, List<Object> result, Map<String, Object> error) {
		Map<String, Object> response = new HashMap<>();
		Map<String, Object> sourceCopy = new HashMap<>();
		for (String key : source.keySet()) {
			sourceCopy.put(key, source.get(key));
		}
		response.put("source", sourceCopy);
		Map<String, Object> targetCopy = new HashMap<>();
		for (String key : target.keySet()) {
			targetCopy.put(key, target.get(key));
		}
		response.put("target", targetCopy);
		// result and error are optional: a null one leaves its key out of the response instead of
		// storing null.
		if (result != null) {
			List<Object> resultCopy = new ArrayList<>();
			for (Object param : result) {
				resultCopy.add(param);
			}
			response.put("result", resultCopy);
		}
		if (error != null) {
			Map<String, Object> errorCopy = new HashMap<>();
			for (String key : error.keySet()) {
				errorCopy.put(key, error.get(key));
			}
			response.put("error", errorCopy);
		}
		return response;
	}

	protected static String buildJsCall(String functionName, Map<String, Object> param) {
		// Gson serializes the map to JSON as the call's argument; for example, function f with
		// {a=1} yields window.sgxs.f({"a":1});.
		return "window.sgxs." + functionName + "(" + new Gson().toJson(param) + ");";
    }
}
