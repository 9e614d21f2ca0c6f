/*
 * Contract for types that expose a string key through getKey.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

public interface Keyed
{
    String getKey();
}
