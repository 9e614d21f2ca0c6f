/*
 * Entity for a stored page with a key, name, title, content, timestamp and nullable finished flag;
 * its key doubles as its file name.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

public class Page implements DaoEntity {
    public String key;
    public String name;
    public String title;
    public String content;
    public long timestamp;
    public Boolean finished;

    public Page() {}

    /**
     * Arguments come as name, title, key, not in field order; passing the title third would make
     * it the key and the file name.
     */
    public Page(String name, String title, String key, String content, long timestamp, Boolean finished) {
        this.name = name;
        this.title = title;
        this.key = key;
        this.content = content;
        this.timestamp = timestamp;
        this.finished = finished;
    }

    @Override
    public final String getFileName()
    {
        return this.key;
    }
}
