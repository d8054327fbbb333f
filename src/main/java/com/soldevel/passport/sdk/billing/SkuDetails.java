/*
 * Parses one store product's JSON into plain fields, then derives a rounded amount and a display
 * string with a currency symbol. Fields are read with optString and optLong, so a missing key
 * gives an empty string or 0, and only malformed JSON throws JSONException. The amount comes from
 * micros: 1990000 becomes 1.99. The display text then applies per-currency scaling and formatting
 * before the symbol is added.
 */
package com.soldevel.passport.sdk.billing;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String mItemType;
    String mSku;
    String mType;
    String mPrice;
    String mTitle;
    String mDescription;
    String mJson;
    float mAmount;
    String mCur;
    String mDisplayPrice;
    
    /**
     * Defaults the item type to "inapp".
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }
    
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        
        Long tmpAount = o.optLong("price_amount_micros");
        
        mAmount = (float) (tmpAount.doubleValue() / 1000000);
        // Rounds to two decimals, for example 12345678 micros gives 12.345678, then 1234.5678,
        // then 1235, then 12.35.
        mAmount = Math.round(mAmount * 100) / 100.f;
        mCur = o.optString("price_currency_code");
        
        // If price_currency_code is missing, cur is empty and Currency.getInstance throws
        // IllegalArgumentException, which escapes the constructor.
        mDisplayPrice = displayPrice(mAmount, mCur);
    }
    
    public String getSku(){
    	return mSku;
    }
    public String getType(){
    	return mType;
    }
    public String getPrice(){
    	return mPrice;
    }
    public String getTitle(){
    	return mTitle;
    }
    public String getDescription(){
    	return mDescription;
    }
    public float getAmount(){
    	return mAmount;
    }
    public String getCur(){
    	return mCur;
    }
    public String getDisplayPrice(){
    	return mDisplayPrice;
    }
    
    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
    
    /**
     * @param num the amount
     * @param cur the currency code
     * @return the amount prefixed with the currency symbol
     */
    private String displayPrice(Number num,String cur){
    	
    	// A KRW amount is multiplied by 1.1 and truncated to an int, so 1000 becomes 1100 and
    	// later shows without decimals.
    	if (cur.equals("KRW")) {
			num = (int) (num.doubleValue() * 1.1);
		}
    	// A VND amount is divided by 1000 and gets a "k" suffix below, so 25000 becomes 25.0 and
    	// is shown as the symbol followed by "25k".
    	if(cur.equals("VND")){
    		num = num.doubleValue() / 1000.0;
    	}
    	Log.d("displayPrice",""+num);
    	DecimalFormat df = new DecimalFormat("0.00");
    	// Throws IllegalArgumentException for a code that is not an ISO 4217 currency. getSymbol
    	// returns the symbol for the default locale.
    	Currency currency = Currency.getInstance(cur);
    	String price = "";
    	if (cur.equals("VND")) {
			
	    	String a =  num.toString();
	    	Log.d("displayPrice",a);
	    	// Strips trailing zeros and then a trailing dot, so "25.50" becomes "25.5" and "25.0"
	    	// becomes "25".
	    	if (a.indexOf(".")>0) {
	    		a = a.replaceAll("0+?$", "")
            	    .replaceAll("[.]$", "");
			}        	        	
	    	price = ""+currency.getSymbol() + a;
	    	price = ""+price+"k";
	    	Log.d("displayPrice",price);
		}
    	else if (Double.parseDouble(num.toString())>=100) {
    		String a =  num.toString();
	    	Log.d("displayPrice",a);
	    	if (a.indexOf(".")>0) {
	    		a = a.replaceAll("0+?$", "")
            	    .replaceAll("[.]$", "");
			}        	        	
	    	price = ""+currency.getSymbol() + a;
	    	Log.d("displayPrice",price);
		}
    	else
    	{
	    	// Amounts below 100 always show two decimals, for example 5 becomes "5.00", and this
	    	// also covers KRW ints below 100.
	    	price = ""+currency.getSymbol() + df.format(num);
	    	Log.d("displayPrice",price);
    	}
    	return price;
    }
}
