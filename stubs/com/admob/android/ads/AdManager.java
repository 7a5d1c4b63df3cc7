/*
 * Stand-in for AdMob's com.admob.android.ads.AdManager, an ad service that is not rebuilt here.
 * No ads are requested or shown, so the test devices the game names are not used.
 */
package com.admob.android.ads;

public class AdManager {

	public static void setTestDevices(String[] devices) {
	}
}
