/*
 * Timer for a tracked event. It keeps a category, action, timer name and optional params, and
 * stamps the start time in wall-clock milliseconds when it is constructed. Params can be merged in
 * later through addParams, which writes into whatever map the timer holds.
 */
package com.telbero.android.lib.controller.tracking.event;

import com.telbero.android.lib.controller.logging.LocalLogger;

import java.util.HashMap;
import java.util.Map;

public final class TrackingTimer {
    private String tag = getClass().getSimpleName();
    public String category;
    public String timerName;
    public String action;
    public Map<String, Object> params;
    public long startTime;

    /**
     * Takes action before timerName, which differs from the field order. The params reference is
     * kept, so later addParams calls write into the caller's own map.
     */
    public TrackingTimer(String category, String action, String timerName, Map<String, Object> params) {
        this.category = category;
        this.timerName = timerName;
        this.action = action;
        this.params = params;
        // Uses wall-clock milliseconds, so this value shifts if the device clock is changed while
        // the timer runs.
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Merges entries one by one, and a key already present is overwritten. For example, params
     * {a=1} merged with {a=2, b=3} becomes {a=2, b=3}.
     */
    public final void addParams(Map<String, Object> additionalParams) {
        // Runs before the null check on the argument, so params is a non-null map after any call,
        // even one passed null.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        // A null argument adds nothing and is only logged together with the timer name.
        if (additionalParams == null) {
            LocalLogger.infoRemote(tag, "Given additional params are null. TimerName -> " + timerName, true);
        } else {
            for (Map.Entry<String, Object> param : additionalParams.entrySet()) {
                this.params.put(param.getKey(), param.getValue());
            }
        }
    }
}
