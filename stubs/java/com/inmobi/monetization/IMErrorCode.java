/*
 * Stand-in for the InMobi SDK 4 (an ad service, not served here): why an ad request failed.
 * The stand-in's requests never fail.
 */
package com.inmobi.monetization;

public enum IMErrorCode {
}
