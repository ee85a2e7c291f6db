/*
 * Stand-in for the InMobi SDK 4 (an ad service, not served here): a banner whose loaded ad
 * is a plain solid placeholder.
 */
package com.inmobi.monetization;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class IMBanner extends View {
    private IMBannerListener mListener;

    public IMBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppId(String appId) {
    }

    public void setIMBannerListener(IMBannerListener listener) {
        mListener = listener;
    }

    public void loadBanner() {
        setBackgroundColor(Color.rgb(255, 160, 0));
        mListener.onBannerRequestSucceeded(this);
    }
}
