/*
 * BroadcastReceiver whose onReceive returns without acting on the delivered intent.
 */
package com.zenlavex.lite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneBroadcastReceiver extends BroadcastReceiver
{

	private static String lastNumber = null;
	private static boolean isCallActive = false;

	@Override
	public void onReceive(Context context, final Intent intent)
	{
	}
}
