// Stand-in for the store's in-app billing helper (a billing service, not rebuilt here; it answers unpaid); see README.md.
package com.longyou.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String developerPayload;

    public Purchase(String itemType, String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        // Reads only productId and developerPayload; the sample class also reads order id,
        // purchase time, state and token.
        this.sku = json.optString("productId");
        this.developerPayload = json.optString("developerPayload");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
