/*
 * Parses one product-details JSON string into fields when it is constructed, and keeps the raw
 * JSON and the caller's item type alongside them; only the product id has a getter, and toString
 * returns the raw JSON after a fixed prefix.
 */
package com.almezo.lockscreenkeypad.iphonestyle.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String json;
    String productId;
    String type;
    String price;
    String title;
    String description;

    public SkuDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        // A malformed string makes the constructor throw JSONException; each optString below
        // yields an empty string for a missing key, so a built object never holds null in these
        // fields.
        JSONObject jsonObject = new JSONObject(this.json);
        this.productId = jsonObject.optString("productId");
        this.type = jsonObject.optString("type");
        this.price = jsonObject.optString("price");
        this.title = jsonObject.optString("title");
        this.description = jsonObject.optString("description");
    }

    public String getProductId() {
        return this.productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + this.json;
    }
}
