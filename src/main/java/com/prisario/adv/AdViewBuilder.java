/*
 * Static ad factory methods implemented in the native library that the class loads when it
 * initializes. Each takes a publisher id, and each either loads a rewarded ad into the given
 * object or returns an interstitial, a banner view or a native-ad loader builder.
 */
package com.prisario.adv;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdViewBuilder {
	
	static {
		// The library must load before any native method runs; if it cannot be found, class
		// initialization fails with an UnsatisfiedLinkError.
		System.loadLibrary("AdViewBuilder");
	}
	
	public native static void loadRewardAd(RewardedVideoAd rewardedVideoAd, 
										   AdRequest adRequest, String publisherId);
	
	public native static InterstitialAd createInterstitialAd(Context context, String publisherId);
	
	public native static AdView createAdView(Context context, String publisherId, AdSize size);
	
	public native static AdLoader.Builder createNativeAd(Context context, String publisherId);
	
}
