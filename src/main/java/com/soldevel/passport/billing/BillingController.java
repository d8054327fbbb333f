/*
 * Holds an activity and one listener that reacts to purchase-consumption events. A purchase that
 * needs consuming is handed to the BillingManager instance's consumeAsync. A finished consumption
 * is logged. A failed one also records a repayment flag in shared preferences and then calls
 * BillingManager's remedyOnce.
 */
package com.soldevel.passport.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

public class BillingController
{
   private Activity mActivity;
   private BillingUpdateListener mUpdateListener;
   private final String TAG = "BillingController";
   
   public BillingController(Activity activity) 
   {
       this.mActivity = activity;
       mUpdateListener = new BillingUpdateListener();
   }

   public BillingUpdateListener getUpdateListener() 
   {
      return mUpdateListener;
   }
   
   /**
    * The class is non-static so its callbacks can use the outer mActivity and
    * BillingController.this. Its private constructor means only BillingController creates it, one
    * per controller.
    */
   class BillingUpdateListener implements IBillingUpdatesListener 
   {
      private BillingUpdateListener() {}

      @Override
      public void onConsumeFinished(String token, int result)
      {

         LogUtil.v(TAG, "*** 消费结束 ***");
         String tag = "消费结束>>  ";
         LogUtil.d(TAG, tag + "token: " + token + ", result: " + result);

         if( result == BillingResponseCode.OK)
         {
            LogUtil.d(TAG, tag + "完成消费");
         }
         else
         {
            LogUtil.e(TAG, tag + "消费失败");

            // Any non-OK result writes CAN_REPAYMENT: -1010 stores "false" and every other failing
            // code stores "true". The flag is written before remedyOnce is called.
            if(result==-1010)
               SP.putString(mActivity, Constants.CAN_REPAYMENT, "false");
            else
               SP.putString(mActivity, Constants.CAN_REPAYMENT, "true");
            // 处理消费错误, 重试消费
            LogUtil.d(TAG, tag  + "消费失败，重新执行补单");
            BillingManager.getInstance(mActivity, BillingController.this).remedyOnce();
         }
      }

      @Override
      public void onPurchaseConsume(Purchase purchase)
      {
         LogUtil.d(TAG, "消费项orderId: " + purchase.getOrderId() + "  originalJson: " + purchase.getOriginalJson());
         // BillingController.this is passed along with the activity, so the manager is given this
         // controller.
         BillingManager.getInstance(mActivity, BillingController.this).consumeAsync(purchase);
      }
   }

}
