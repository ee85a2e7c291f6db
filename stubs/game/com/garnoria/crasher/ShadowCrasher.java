/*
 * Stand-in for the game's native library, libgame (the cocos2d-x engine and the game in C++,
 * not in this project): a Robolectric shadow of crasher whose methods take the place of its
 * native ones and keep what the game was told, for a test or a run to read.
 */
package com.garnoria.crasher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(crasher.class)
public class ShadowCrasher extends ShadowActivity {
    public final Map<Integer, String> prices = new HashMap<>();
    public final List<Integer> purchased = new ArrayList<>();
    public int logins;

    @Implementation
    protected void SetPriceFunc(int iIndex, String strPrice) {
        prices.put(iIndex, strPrice);
    }

    @Implementation
    protected void PurchasedFunc(int iIndex) {
        purchased.add(iIndex);
    }

    @Implementation
    protected void Login() {
        logins++;
    }
}
