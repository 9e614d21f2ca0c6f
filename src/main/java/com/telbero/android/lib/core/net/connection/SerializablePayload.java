/*
 * Wraps a JSON request body that gets a client serial stamped into it the first time it is
 * serialized.
 */
package com.telbero.android.lib.core.net.connection;

import com.telbero.android.lib.listener.CloseViewListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SerializablePayload implements CloseViewListener {
    public int serial = -1;
    private String requestId;
    public JSONObject json;

    public SerializablePayload(String action, JSONObject json) {
        this.requestId = action;
        this.json = json;
    }

    /**
     * Only the first call stamps: with 7 it sets serial 7 and writes "serial":7 into the JSON, and
     * a later call with 9 returns the same text still carrying 7.
     */
    public final String toStringWithSerial(int clientSerial) {
        if (this.serial == -1) {
            this.serial = clientSerial;
            try {
                json.put("serial", clientSerial);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.toString();
    }

    @Override
    public final String toString() {
        return json.toString();
    }
}
