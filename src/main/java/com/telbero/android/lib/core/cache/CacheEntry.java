package com.telbero.android.lib.core.cache;

/**
 * A variable: a value stored under a name within a context.
 */
public final class CacheEntry {

  public CacheEntry() {}

  public CacheEntry(String value, String context, String name) {
    this.value = value;
    this.context = context;
    this.name = name;
  }

  public String value;
  public String context;
  public String name;
}
