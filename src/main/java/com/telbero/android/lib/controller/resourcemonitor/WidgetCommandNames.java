/*
 * A mutable list pre-filled with four command names in insertion order, starting with setPage.
 */
package com.telbero.android.lib.controller.resourcemonitor;

import java.util.ArrayList;

public final class WidgetCommandNames extends ArrayList<String> {
    public WidgetCommandNames() {
        add("setPage");
        add("dataResponse");
        add("remoteWidgetProcedureCall");
        add("remoteWidgetProcedureCallResponse");
    }
}
