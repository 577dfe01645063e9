// Stand-in for the store's in-app billing helper (a billing service, not rebuilt here; it answers unpaid); see README.md.
package com.longyou.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The purchases the store says are owned: none, since nothing here is ever paid. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchases.keySet());
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
