/*
 * Stand-in for the Google Mobile Ads SDK, which is not served at the API the app calls:
 * the marker type of an ad network's extra request parameters.
 */
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
