/*
 * Holds two strings; the two-argument constructor turns a null first string into an empty one and
 * keeps second as given.
 */
package com.telbero.android.lib.core.cache;

public final class TextPair {
  
  public TextPair() {}
  
  public TextPair(String firstText, String secondText) {
    this.first = firstText == null ? "" : firstText;
    this.second = secondText;
  }
  
  public String first;
  public String second;
}
