package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A localized string, stored under its string id and localization.
 */
public class StringResourceRecord {
    public Long id;
    public String value;
    public String stringId;
    public String localization;

    public StringResourceRecord(Long id, String value, String stringId, String localization) {
        this.id = id;
        this.value = value;
        this.stringId = stringId;
        this.localization = localization;
    }
}
