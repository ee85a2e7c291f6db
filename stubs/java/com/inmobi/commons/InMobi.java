/*
 * Stand-in for the InMobi SDK 4 (an ad service, not served here): the stand-in's ads need
 * no app id nor language, so setting them up does nothing.
 */
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
    public static void initialize(Activity activity, String appId) {
    }

    public static void setLanguage(String language) {
    }
}
