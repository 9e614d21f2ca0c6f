/*
 * Declares the operations of a keyed cache store: lifecycle and shadow-mode switches, a boot-app
 * text pair, resource, page and web-storage entries, variables scoped by name and context, bulk
 * and expiry removal, and localized string lookup. The SQLite implementation shown here copies the
 * content type passed to getWebStorageEntry into the returned entry.
 */
package com.telbero.android.lib.core.cache;

import java.util.HashMap;
import java.util.List;

public interface CacheEngine {
  
  void activate();
  
  void deactivate();
  
  void enableShadowMode();
  
  void disableShadowMode();
  
  void putBootApp(TextPair pair);
  
  TextPair getBootApp();
  
  void putResourceEntry(String key, ResourceEntry entry);
  
  ResourceEntry getResourceEntry(String key);
  
  void putPageEntry(String key, PageEntry entry);
  
  PageEntry getPageEntry(String key);
  
  void putWebStorageEntry(String key, WebStorageEntry entry);
  
  WebStorageEntry getWebStorageEntry(String key, String contentType);
  
  void putVariable(CacheEntry entry);
  
  void putVariables(List<CacheEntry> entries);
  
  CacheEntry getVariable(String name, String context);
  
  HashMap<String, String> getVariables(String context);
  
  void removePageEntry(String key);
  
  void removeWebStorageEntry(String key);
  
  void removeVariable(String name);
  
  /**
   * Keys and buckets are separate lists, and the SQLite implementation accepts either one as null.
   */
  void removeEntries(List<String> keys, List<String> buckets);
  
  void removeExpiredEntries();
  
  void clearCache(boolean resetVariables);
  
  String getStringResource(String id, String localization);
  
  void clearStringResources();
}
