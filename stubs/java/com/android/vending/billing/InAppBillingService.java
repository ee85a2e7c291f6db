/*
 * Stand-in for Google Play's in-app billing service (the store, not rebuilt here), in process.
 * It knows the price of the game's one product, keeps on the device what the user has paid
 * for, and gives the purchase screen's intent and answer. The user owns nothing until a
 * test's own call to pay() records a payment; nothing else pays.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_ID = "ITEM_ID";
    private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final Map<String, String> PRICES = Map.of("crasher.package", "$0.99");

    private static SharedPreferences purchases(Context context) {
        return context.getSharedPreferences("store.purchases", Context.MODE_PRIVATE);
    }

    public static int isBillingSupported() {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The prices of the asked products that the store sells, by product id. */
    public static Map<String, String> getPrices(List<String> skus) {
        Map<String, String> prices = new HashMap<>();
        for (String sku : skus) {
            if (PRICES.containsKey(sku)) prices.put(sku, PRICES.get(sku));
        }
        return prices;
    }

    public static Set<String> getPurchases(Context context) {
        return purchases(context).getAll().keySet();
    }

    /** The purchase screen for a product; null when the store doesn't sell it. */
    public static Intent getBuyIntent(String sku) {
        return PRICES.containsKey(sku) ? new Intent(ACTION_PURCHASE).putExtra(ITEM_ID, sku) : null;
    }

    /** What the purchase screen answers when it closes: paid, or cancelled. */
    public static ActivityResult answer(Context context, Intent buyIntent) {
        boolean paid = getPurchases(context).contains(buyIntent.getStringExtra(ITEM_ID));
        Intent data = new Intent(buyIntent).putExtra(RESPONSE_CODE,
                paid ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_USER_CANCELED);
        return new ActivityResult(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** Records that the user paid for a product: for a test's own call only. */
    public static void pay(Context context, String sku) {
        purchases(context).edit().putBoolean(sku, true).commit();
    }
}
