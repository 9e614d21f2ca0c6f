/*
 * Mutable holder for a cached page's content, base URL, bucket and expiry; the SQLite engine reads
 * validUntil as seconds from now when storing it.
 */
package com.telbero.android.lib.core.cache;

public final class PageEntry {
  
  public PageEntry(String content, String baseUrl, String bucket, long validUntil) {
    this.content = content;
    this.baseUrl = baseUrl;
    this.bucket = bucket;
    this.validUntil = validUntil;
  }
  
  public String content;
  public String baseUrl;
  public String bucket;
  public long validUntil;
}
