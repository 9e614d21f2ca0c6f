/*
 * Builds a nested HashMap in which some values are Class objects and others are anonymous HashMap
 * or ArrayList subclasses that describe sub-keys. Instance initializer blocks fill those nested
 * values.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class SGCommandHandler10Closure27 extends HashMap<String, Object> {
   SGCommandHandler10Closure27(SGCommandHandler_1_0 commandHandler) {
      this.put("+title", String.class);
      this.put("+message", String.class);
      this.put("+timeout", Double.class);
      // This value is a map, not a Class: its key "c" maps to String.class and its key "p" maps to
      // Map.class.
      this.put("+sgcmdOnTimout", new HashMap<String, Object>() {
         {
            this.put("c", String.class);
            this.put("p", Map.class);
         }
      });
      // This entry nests two levels: "title" maps to String.class, and "+cmd" maps to another map
      // with the same "c" and "p" entries.
      this.put("+cancelButton", new HashMap<String, Object>() {
         {
            this.put("title", String.class);
            this.put("+cmd", new HashMap<String, Object>() {
               {
                  this.put("c", String.class);
                  this.put("p", Map.class);
               }
            });
         }
      });
      // An ArrayList that holds a single map, whose "title" and "+cmd" entries match those under
      // "+cancelButton".
      this.put("+buttons", new ArrayList<Object>() {
         {
            this.add(new HashMap<String, Object>() {
               {
                  this.put("title", String.class);
                  this.put("+cmd", new HashMap<String, Object>() {
                     {
                        this.put("c", String.class);
                        this.put("p", Map.class);
                     }
                  });
               }
            });
         }
      });
   }
}
