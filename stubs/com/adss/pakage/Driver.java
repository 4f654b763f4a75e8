/*
 * Stand-in for the ad service's Driver, which this project can't have: it loads and shows no ad.
 * Only the calls that DialerActivity makes are here.
 */
package com.adss.pakage;

import android.app.Activity;

public class Driver {

	public static void ini_ads(Activity activity) {
	}

	public static void DisplayandLoad_BUNDLE_ADS(Activity activity, boolean show) {
	}
}
