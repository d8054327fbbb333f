/*
 * Extends the billing library's purchase, parsed from its JSON and signature, with an item type
 * and a SKU. The SKU is the first product, or an empty string when there is none.
 */
package com.soldevel.passport.billing.util;

import org.json.JSONException;

/**
 * 自定义Purchase：Google Play 购买项（原始json与签名）及其商品类型
 */
public class Purchase extends com.android.billingclient.api.Purchase {
    String mItemType;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        super(jsonPurchaseInfo, signature);
        mItemType = itemType;
    }

    public String getSku() {
        return getProducts().isEmpty() ? "" : getProducts().get(0);
    }
}
