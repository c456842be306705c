/*
 * Stand-in for the Google Mobile Ads SDK, which is not served at the API the app calls:
 * the request builder that search ad requests fill with network and adapter extras.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.HashMap;
import java.util.Map;

public final class zzaco {

	private final Map<Class<?>, NetworkExtras> networkExtras = new HashMap<>();
	private final Map<Class<?>, Bundle> adapterExtras = new HashMap<>();
	private final Map<Class<?>, Bundle> customEventExtras = new HashMap<>();

	/** Adds one network's extras, keyed by their class. */
	public void zzb(NetworkExtras extras) {
		networkExtras.put(extras.getClass(), extras);
	}

	/** Adds the extras bundle for a mediation adapter. */
	public void zzc(Class adapterClass, Bundle extras) {
		adapterExtras.put(adapterClass, extras);
	}

	/** Adds the extras bundle for a custom event class. */
	public void zzd(Class eventClass, Bundle extras) {
		customEventExtras.put(eventClass, extras);
	}
}
