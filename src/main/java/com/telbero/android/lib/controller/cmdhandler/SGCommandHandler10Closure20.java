/*
 * Builds an empty String-to-Object HashMap, because the constructor adds no entries.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure20 extends HashMap<String, Object> {
   SGCommandHandler10Closure20(SGCommandHandler_1_0 commandHandler) {
   }
}
