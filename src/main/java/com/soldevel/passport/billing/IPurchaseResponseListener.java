/*
 * Callback that receives a list of Play Billing purchases in one call.
 */
package com.soldevel.passport.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IPurchaseResponseListener {

  void onPurchaseResponse(List<Purchase> purchaseList);
}
