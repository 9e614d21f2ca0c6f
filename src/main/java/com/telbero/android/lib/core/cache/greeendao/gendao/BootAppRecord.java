package com.telbero.android.lib.core.cache.greeendao.gendao;

public class BootAppRecord {
    public String key;
    public String first;
    public String second;

    public BootAppRecord() {
    }

    public BootAppRecord(String key, String first, String second) {
        this.key = key;
        this.first = first;
        this.second = second;
    }
}
