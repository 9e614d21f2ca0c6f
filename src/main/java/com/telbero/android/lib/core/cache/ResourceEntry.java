/*
 * Mutable holder for a cached resource: binary data with an expiry, plus key, serial, bucket,
 * status and body fields that only the full constructor sets.
 */
package com.telbero.android.lib.core.cache;

public final class ResourceEntry {
  
  public ResourceEntry() {}
  
  /**
   * The SQLite engine builds read results with this constructor, passing an absolute time in
   * milliseconds.
   */
  public ResourceEntry(byte[] data, long validuntil) {
    this.data = data;
    this.validUntil = validuntil;
  }
  
  public ResourceEntry(String key, String serial, String bucket, int status,
      String body, byte[] data, long validuntil) {
    this.key = key;
    this.serial = serial;
    this.bucket = bucket;
    this.status = status;
    this.body = body;
    this.data = data;
    this.validUntil = validuntil;
  }
  
  public String key;
  public String serial;
  public String bucket;
  public int status;
  public String body;
  public byte[] data;
  public long validUntil;
}
