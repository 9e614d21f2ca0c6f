/*
 * Pairs a string key with a JSON array of items. Equality and hash code use only the key, so two
 * instances with the same key but different arrays count as equal, for example in a set or as map
 * keys.
 */
package com.telbero.android.lib.model;

import com.telbero.android.lib.listener.CloseViewListener;

import org.json.JSONArray;

/**
 * An identified set of key/items.
 */
public final class IdentifiedItems implements CloseViewListener {

    public String key;

    public JSONArray items;

    public IdentifiedItems() {
        // do nothing
    }

    public IdentifiedItems(String key, JSONArray items) {
        this.key = key;
        // A null array is replaced with an empty one, so items is non-null after this constructor;
        // the no-argument constructor leaves both fields null.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new JSONArray();
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof IdentifiedItems)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        IdentifiedItems other = (IdentifiedItems) obj;

        return this.key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key + "/" + items;
    }

}
