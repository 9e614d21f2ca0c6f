/*
 * Product record built from a raw string-keyed map; cart, checkout and purchase actions hold lists
 * of it. The constructor reads a fixed set of keys and casts each value to String or Double.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ProductItem {
    public String type;
    public String name;
    public String id;
    public Double priceNet;
    public Double priceGross;
    public Double quantity;
    private String categoryId;
    public String categoryName;
    public String currency;
    public String brand;
    private String couponCode;

    /**
     * A missing key leaves its field null. A value of the wrong type throws ClassCastException:
     * for example, an Integer 2 under "quantity" fails, while a Double 2.0 works. A null map
     * throws NullPointerException on the first get.
     */
    public ProductItem(Map<String, Object> rawProduct) {
        type = (String) rawProduct.get("type");
        name = (String) rawProduct.get("name");
        id = (String) rawProduct.get("id");
        priceNet = (Double) rawProduct.get("priceNet");
        priceGross = (Double) rawProduct.get("priceGross");
        quantity = (Double) rawProduct.get("quantity");
        categoryId = (String) rawProduct.get("categoryId");
        categoryName = (String) rawProduct.get("categoryName");
        currency = (String) rawProduct.get("currency");
        brand = (String) rawProduct.get("brand");
        couponCode = (String) rawProduct.get("couponCode");
    }
}
