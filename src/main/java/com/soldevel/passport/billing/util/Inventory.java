/*
 * Keeps unconsumed purchases in a map keyed by SKU. Adding a second purchase with the same SKU
 * replaces the first, and an unknown SKU returns null.
 */
package com.soldevel.passport.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 未消费的购买项，按商品ID保存
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
