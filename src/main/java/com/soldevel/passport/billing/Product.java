/*
 * Plain mutable holder for one payment request: server id, mark, product id, level and the payment
 * listener. mOrderId is public and not set by the constructor, so it stays null until assigned.
 */
package com.soldevel.passport.billing;

import com.soldevel.passport.sdk.SDKTxwyPassport;

public class Product
{
    public String mSvrID;
    public String mMark;
    public String mProductID;
    public int mLevel;
    public SDKTxwyPassport.PaymentListener mListener;
    public String mOrderId;

    public Product( String svrID, String mark, String productID, int level, SDKTxwyPassport.PaymentListener listener)
    {
        this.mSvrID = svrID;
        this.mMark = mark;
        this.mProductID = productID;
        this.mLevel = level;
        this.mListener = listener;
    }

}
