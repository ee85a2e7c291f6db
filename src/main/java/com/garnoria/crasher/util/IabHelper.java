/*
 * Connects the game to the in-app billing service and turns each of the service's answers into an
 * IabResult passed to a listener. startSetup reports at once. queryInventoryAsync builds an
 * Inventory from the owned SKUs and, on request, the prices, and reports on a later turn of the
 * calling thread's looper. launchPurchaseFlow must come before handleActivityResult: it saves the
 * request code and listener that the activity result is later matched against and reported to.
 * dispose clears that pending state.
 */
package com.garnoria.crasher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.util.List;
import java.util.Map;

/**
 * Talks to Google Play's in-app billing service for the game: sets billing up, asks what the
 * user owns and what the products cost, and runs the purchase flow, turning the service's
 * answers into results, inventories and purchases.
 */
public class IabHelper {
    /**
     * These codes are negative, so they never collide with the service's own codes, 0 for OK and 1
     * for user canceled.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_ITEM_UNAVAILABLE = -1010;

    static final String TAG = "IabHelper";
    boolean mDebugLog = false;
    Context mContext;
    /**
     * A value of -1 means no purchase is pending, so handleActivityResult claims no result until
     * launchPurchaseFlow sets a real code.
     */
    int mRequestCode = -1;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept rather than the caller's context, so the helper does not
        // hold on to an activity.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        int response = InAppBillingService.isBillingSupported();
        logDebug("Billing support: " + response);
        // Only response 0 from the service counts as success. Any other value still reaches the
        // listener, as a failing result.
        listener.onIabSetupFinished(new IabResult(response,
                response == InAppBillingService.BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing is not supported."));
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        // A Handler made with no arguments binds to the calling thread's Looper, so this must be
        // called on a thread that has one. The listener runs after this method returns, once that
        // looper reaches the posted task.
        new Handler().post(() -> {
            Inventory inv = new Inventory();
            // Each SKU the service reports as owned becomes a Purchase keyed by that SKU.
            for (String sku : InAppBillingService.getPurchases(mContext)) {
                inv.mPurchaseMap.put(sku, new Purchase(sku));
            }
            if (querySkuDetails) {
                // moreSkus must be non-null when querySkuDetails is true. Only SKUs the store
                // sells get an entry: ["crasher.package", "x"] yields just crasher.package priced
                // "$0.99".
                for (Map.Entry<String, String> price : InAppBillingService.getPrices(moreSkus).entrySet()) {
                    inv.mSkuMap.put(price.getKey(), new SkuDetails(price.getValue()));
                }
            }
            logDebug("Inventory: " + inv.mPurchaseMap.keySet() + " owned, " + inv.mSkuMap.keySet() + " priced");
            // The result always reports success, including when nothing is owned or priced.
            listener.onQueryInventoryFinished(new IabResult(InAppBillingService.BILLING_RESPONSE_RESULT_OK,
                    "Inventory refresh successful."), inv);
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        Intent buyIntent = InAppBillingService.getBuyIntent(sku);
        if (buyIntent == null) {
            // An unsold SKU fails at once with IABHELPER_ITEM_UNAVAILABLE. No screen starts, and
            // the saved request code and listener stay unchanged.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ITEM_UNAVAILABLE, "Unable to buy item: " + sku), null);
            return;
        }
        logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
        // Both values are saved before the screen starts, so handleActivityResult can match its
        // result and know which listener to call.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult(buyIntent, requestCode);
    }

    /** Handles the purchase screen's answer; returns whether the request was this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left for the caller to handle.
        if (requestCode != mRequestCode) return false;
        // A missing intent or missing extra becomes IABHELPER_BAD_RESPONSE (-1002), which never
        // counts as success.
        int response = data == null ? IABHELPER_BAD_RESPONSE
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        logDebug("Purchase result: " + resultCode + ", response: " + response);
        // Success needs both RESULT_OK and response 0; only then is the bought SKU read from
        // ITEM_ID. For example, RESULT_OK with response -1002 falls through to
        // IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            String sku = data.getStringExtra(InAppBillingService.ITEM_ID);
            mPurchaseListener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(sku));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        } else {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Problem purchasing item."), null);
        }
        // The method returns true for failures too, because the request belonged to this helper.
        return true;
    }

    public void dispose() {
        logDebug("Disposing.");
        mPurchaseListener = null;
        mRequestCode = -1;
    }
}
