/*
 * Plain holder of three public strings, key, value and extra, set directly or through the
 * three-argument constructor.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

public class BootApp {
    public String key;
    public String value;
    public String extra;

    public BootApp() {
    }

    public BootApp(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}
