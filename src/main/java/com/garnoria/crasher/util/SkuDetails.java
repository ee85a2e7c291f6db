package com.garnoria.crasher.util;

/** The store's details of a product it sells: its price. */
public class SkuDetails {
    String mPrice;

    public SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
