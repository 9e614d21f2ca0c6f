package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A cache entity whose cached file is named after it.
 */
public interface DaoEntity
{
    String getFileName();
}
