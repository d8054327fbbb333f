// Stand-in for the Play Store's billing service (com.android.vending's IInAppBillingService), the billing
// service that the real Play Billing library binds to and which this project can't have. A plain Binder
// answering only the calls the library makes for this SDK: connect, product details, buy intent, owned
// purchases, consume. It sells the products the run gives it and answers unpaid: the purchase screen ends
// as the player closing it, unless a test's own call pays the next purchase of a product. A paid or
// redeemed purchase stays owned until it is consumed. See README "Stand-ins".
package stub.playstore;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PlayStoreBilling extends Binder {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Set<String> payNext = new HashSet<>();
    /** Owned purchases: token to the purchase's JSON. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    /** The purchase screen opened last: product and the account ids the game gave it. */
    private String[] screen;
    private int purchases;

    public PlayStoreBilling(Context context) {
        this.context = context;
        attachInterface(null, DESCRIPTOR);
    }

    public synchronized void addProduct(String id, long priceMicros, String currency, String title) throws JSONException {
        String price = String.format(java.util.Locale.US, "%s %.2f", currency, priceMicros / 1e6);
        products.put(id, new JSONObject().put("productId", id).put("type", "inapp").put("title", title).put("name", title)
                .put("description", title).put("skuDetailsToken", "details-" + id)
                .put("oneTimePurchaseOfferDetails", new JSONObject().put("priceAmountMicros", priceMicros)
                        .put("priceCurrencyCode", currency).put("formattedPrice", price)));
    }

    /** A test's own call: the player pays the next purchase of this product. */
    public synchronized void payNext(String productId) {
        payNext.add(productId);
    }

    /** A test's own call: a promo code for this product redeemed in the Play Store; returns the Play order id. */
    public synchronized String redeem(String productId) throws JSONException {
        return own(productId, "", "").getString("orderId");
    }

    /** The purchases the store lists as owned (not yet consumed). */
    public synchronized ArrayList<JSONObject> owned() {
        return new ArrayList<>(owned.values());
    }

    /** The purchase screen opened last: product, obfuscated account id and profile id (the game's order). */
    public synchronized String[] screen() {
        return screen;
    }

    /** The purchase screen's answer to the last buy intent: [resultCode, data], as the Play Store returns it. */
    public synchronized Object[] purchaseScreenResult() throws JSONException {
        Intent data = new Intent();
        if (screen == null || !payNext.remove(screen[0])) {
            data.putExtra("RESPONSE_CODE", USER_CANCELED);
            return new Object[]{Activity.RESULT_CANCELED, data};
        }
        JSONObject purchase = own(screen[0], screen[1], screen[2]);
        ArrayList<String> list = new ArrayList<>();
        list.add(purchase.toString());
        ArrayList<String> signatures = new ArrayList<>();
        // Every purchase carries this fixed signature, unlike the Play Store, which signs the
        // purchase JSON with the app's license key, so a check against that key fails.
        signatures.add("stand-in-signature");
        data.putExtra("RESPONSE_CODE", OK);
        data.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", list);
        data.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
        return new Object[]{Activity.RESULT_OK, data};
    }

    private JSONObject own(String productId, String accountId, String profileId) throws JSONException {
        purchases++;
        JSONObject purchase = new JSONObject().put("orderId", "GPA.3300-" + purchases).put("packageName", context.getPackageName())
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "token-" + purchases).put("quantity", 1).put("acknowledged", false);
        if (!accountId.isEmpty()) purchase.put("obfuscatedAccountId", accountId);
        if (!profileId.isEmpty()) purchase.put("obfuscatedProfileId", profileId);
        owned.put(purchase.getString("purchaseToken"), purchase);
        return purchase;
    }

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // the library's API version
        data.readString(); // the package
        try {
            switch (code) {
                // Billing is always reported supported whatever the type or version, unlike the
                // Play Store, which can answer that billing is unavailable.
                case 1: // isBillingSupported(type)
                case 10: // isBillingSupported(type, extras)
                    reply.writeNoException();
                    reply.writeInt(OK);
                    return true;
                case 901: { // product details(type, {ITEM_ID_LIST}, extras)
                    data.readString();
                    Bundle asked = bundle(data);
                    ArrayList<String> details = new ArrayList<>();
                    for (String id : asked.getStringArrayList("ITEM_ID_LIST")) {
                        if (products.containsKey(id)) details.add(products.get(id).toString());
                    }
                    Bundle out = new Bundle();
                    out.putInt("RESPONSE_CODE", OK);
                    out.putStringArrayList("DETAILS_LIST", details);
                    return reply(reply, out);
                }
                case 8: { // buy intent(product, type, payload, {accountId, obfuscatedProfileId, ...})
                    String productId = data.readString();
                    data.readString();
                    data.readString();
                    Bundle extras = bundle(data);
                    Bundle out = new Bundle();
                    if (!products.containsKey(productId)) {
                        out.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
                    } else if (ownedProduct(productId)) {
                        out.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
                    } else {
                        screen = new String[]{productId, string(extras, "accountId"), string(extras, "obfuscatedProfileId")};
                        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                                .putExtra("productId", productId);
                        out.putInt("RESPONSE_CODE", OK);
                        out.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, purchases, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
                    }
                    return reply(reply, out);
                }
                // All owned purchases come back in one reply with no continuation token, and the
                // type and continuation are not read, unlike the Play Store, which pages long
                // lists.
                case 11: { // owned purchases(type, continuation, extras)
                    ArrayList<String> ids = new ArrayList<>(), list = new ArrayList<>(), signatures = new ArrayList<>();
                    for (JSONObject purchase : owned.values()) {
                        ids.add(purchase.getString("productId"));
                        list.add(purchase.toString());
                        signatures.add("stand-in-signature");
                    }
                    Bundle out = new Bundle();
                    out.putInt("RESPONSE_CODE", OK);
                    out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
                    out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list);
                    out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                    return reply(reply, out);
                }
                case 12: { // consume(token, extras)
                    Bundle out = new Bundle();
                    out.putInt("RESPONSE_CODE", owned.remove(data.readString()) != null ? OK : ITEM_NOT_OWNED);
                    return reply(reply, out);
                }
                default:
                    return false;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean ownedProduct(String productId) throws JSONException {
        for (JSONObject purchase : owned.values()) {
            if (purchase.getString("productId").equals(productId)) return true;
        }
        return false;
    }

    private static String string(Bundle bundle, String key) {
        String value = bundle == null ? null : bundle.getString(key);
        return value == null ? "" : value;
    }

    private static Bundle bundle(Parcel data) {
        return data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
    }

    private static boolean reply(Parcel reply, Bundle out) {
        reply.writeNoException();
        reply.writeInt(1);
        out.writeToParcel(reply, 0);
        return true;
    }
}
