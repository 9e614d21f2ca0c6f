/*
 * Maps four parameter names to the Class object each value should match, all filled in by the
 * constructor.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure42 extends HashMap<String, Object> {
    SGCommandHandler10Closure42(SGCommandHandler_1_0 commandHandler) {
        this.put("success", Boolean.class);
        this.put("googleTransactionId", String.class);
        // Keys keep their leading plus sign as part of the stored text.
        this.put("+errorReason", String.class);
        this.put("+errorReasonDetailed", String.class);
    }
}
