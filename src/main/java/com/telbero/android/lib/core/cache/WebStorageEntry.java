/*
 * Holds a web-storage value with its content type, age and expiry, and packs contentType, age and
 * the value's first element into a JSON array for callers.
 */
package com.telbero.android.lib.core.cache;

import org.json.JSONArray;
import org.json.JSONException;

public final class WebStorageEntry {
  
  public WebStorageEntry() {}
  
  public WebStorageEntry(String value, long validUntil) {
    this.value = value;
    this.validUntil = validUntil;
  }
  
  public WebStorageEntry(String value, String contentType, String age) {
    json = new JSONArray();
    this.value = value;
    this.contentType = contentType;
    this.age = age;
  }
  
  public String value;
  public String contentType;
  public String age;
  public long validUntil;
  public JSONArray json;
  
  /**
   * The json field is created only by the three-argument constructor, so only entries built that
   * way carry an array to fill.
   */
  public final JSONArray toJsonArray() {
    try {
      json.put(contentType);
      json.put(age);
      if (value != null) {
        // Value must be JSON array text, and only its first element is kept: "[\"abc\",1]" adds
        // "abc".
        JSONArray valueJson = new JSONArray(value);
        json.put(valueJson.get(0));
      } else {
        json.put(value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }
}
