/*
 * Checks that a SkuDetails built from a store JSON string exposes productId and price, and that
 * toString is "SkuDetails:" followed by the raw JSON.
 */
package com.almezo.lockscreenkeypad.iphonestyle.billing;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkuDetailsTest {
    @Test
    public void readsTheProductFromTheStoreJson() throws JSONException {
        String json = "{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"price\":\"$0.99\",\"title\":\"Remove ads\"}";
        SkuDetails details = new SkuDetails("inapp", json);
        assertEquals("remove_ads", details.getProductId());
        // price is read as a public field, not through a getter.
        assertEquals("$0.99", details.price);
        assertEquals("SkuDetails:" + json, details.toString());
    }
}
