/*
 * Stand-in for Google Analytics' Product (com.google.android.gms.analytics.ecommerce.Product): it keeps the product's
 * values, which the hit builder adds to the hit under the product's position.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    public final Map<String, String> values = new HashMap<>();

    public Product setId(String id) {
        values.put("id", id);
        return this;
    }

    public Product setName(String name) {
        values.put("nm", name);
        return this;
    }

    public Product setBrand(String brand) {
        values.put("br", brand);
        return this;
    }

    public Product setCategory(String category) {
        values.put("ca", category);
        return this;
    }

    public Product setPrice(double price) {
        values.put("pr", Double.toString(price));
        return this;
    }

    public Product setQuantity(int quantity) {
        values.put("qt", Integer.toString(quantity));
        return this;
    }
}
