package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A named variable value within a context.
 */
public class VariableRecord {
    public Long id;
    public String value;
    public String name;
    public String context;

    public VariableRecord() {
    }

    public VariableRecord(Long id, String value, String name, String context) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.context = context;
    }
}
