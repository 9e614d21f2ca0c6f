package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Model for SG-command getPage send to the Telbero server.
 * <p>
 * By providing all parameters, the command can be serialized to a flat json string.
 * <p>
 */
public class SGgetPage extends SGServerCommand implements CloseViewListener {

    /**
     * Sent under the key "pageId", the field name in SGGetPageParameters.
     */
    private String src;

    private boolean ignoreCache;

    public SGgetPage(String pageId, boolean ignorePageCache) {
        this.src = pageId;
        this.ignoreCache = ignorePageCache;
        createAndSetParameters();
    }

    /**
     * call super class method and set the parameters to the complete json command.
     */

    private void createAndSetParameters() {
        // Serialized e.g. as {"c":"getPage","p":{"pageId":"home","ignoreCache":false}}; the
        // boolean is always present.
        SGGetPageParameters sgGetPageParameters = new SGGetPageParameters(src, ignoreCache);
        super.setParametersForCompleteJson("getPage", sgGetPageParameters);
    }

    @SuppressWarnings("unused")
    private class SGGetPageParameters {
        private String pageId;
        private boolean ignoreCache;

        public SGGetPageParameters(String pageId, boolean ignoreCache) {
            this.pageId = pageId;
            this.ignoreCache = ignoreCache;
        }
    }

}
