/*
 * Callbacks for a purchase that needs consuming and for the token and response code of a finished
 * consume.
 */
package com.soldevel.passport.billing;

import com.android.billingclient.api.Purchase;

public interface IBillingUpdatesListener {

  /**
   * 订单需要消费
   */
  void onPurchaseConsume(Purchase purchase);
  
  void onConsumeFinished(String token, int result);
}
