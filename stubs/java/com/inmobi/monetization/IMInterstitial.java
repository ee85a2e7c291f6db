/*
 * Stand-in for the InMobi SDK 4 (an ad service, not served here): a full-screen ad whose
 * loaded ad is a plain solid placeholder, closed by a tap or the back key.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class IMInterstitial {
    private final Activity mActivity;
    private IMInterstitialListener mListener;

    public IMInterstitial(Activity activity, String appId) {
        mActivity = activity;
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        mListener = listener;
    }

    public void loadInterstitial() {
        mListener.onInterstitialLoaded(this);
    }

    public void show() {
        final Dialog screen = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(mActivity);
        ad.setBackgroundColor(Color.rgb(0, 120, 200));
        ad.setOnClickListener(v -> screen.dismiss());
        screen.setContentView(ad);
        screen.setOnDismissListener(d -> mListener.onDismissInterstitialScreen(this));
        screen.show();
        mListener.onShowInterstitialScreen(this);
    }
}
