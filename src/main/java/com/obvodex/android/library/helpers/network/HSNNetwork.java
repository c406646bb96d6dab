/*
 * Reports whether the active network is connected and whether it counts as fast, reading both from
 * the system connectivity service.
 */
package com.obvodex.android.library.helpers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.obvodex.android.library.helpers.base.HSNBase;

public class HSNNetwork extends HSNBase {
	public static boolean isHiSpeedNetwork() {
		NetworkInfo networkInfo = HSNNetwork.getNetworkInfo();
		// Any non-mobile type counts as fast, and a mobile link counts only from EVDO_A upward in
		// the subtype numbering; no active network gives false.
		return networkInfo != null && ((networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) ||
				networkInfo.getSubtype() >= TelephonyManager.NETWORK_TYPE_EVDO_A);
	}

	public static boolean hasNetwork() {
		NetworkInfo networkInfo = HSNNetwork.getNetworkInfo();
		return (networkInfo != null && networkInfo.getState() != null &&
				networkInfo.getState() == NetworkInfo.State.CONNECTED);
	}

	private static NetworkInfo getNetworkInfo() {
		ConnectivityManager conMan = (ConnectivityManager)getApp().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		return conMan.getActiveNetworkInfo();
	}
}
