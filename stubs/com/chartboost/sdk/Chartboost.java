// Stand-in for the Chartboost ad SDK: no network. A cache request gets an ad while fill is true;
// answers are posted to the main looper. It logs each show.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Chartboost {
	public static boolean fill = true;
	private static final String LOCATION = "Default";
	private static Chartboost shared;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ChartboostDelegate delegate;
	private boolean interstitialCached, moreAppsCached, interstitialShowing, moreAppsShowing;

	public static Chartboost sharedChartboost() {
		if (shared == null)
			shared = new Chartboost();
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature,
			ChartboostDelegate delegate) {
		this.delegate = delegate;
		interstitialCached = moreAppsCached = interstitialShowing = moreAppsShowing = false;
		Log.i("Chartboost", "onCreate " + appId);
	}

	public void startSession() {
		Log.i("Chartboost", "startSession");
	}

	/**
	 * onStart, onStop and onDestroy do nothing in this stub, unlike the real Chartboost SDK, which
	 * uses these calls to follow the activity's lifecycle.
	 */
	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void cacheInterstitial() {
		handler.post(() -> {
			if (fill) {
				interstitialCached = true;
				delegate.didCacheInterstitial(LOCATION);
			} else
				delegate.didFailToLoadInterstitial(LOCATION);
		});
	}

	public void cacheMoreApps() {
		handler.post(() -> {
			if (fill) {
				moreAppsCached = true;
				delegate.didCacheMoreApps();
			} else
				delegate.didFailToLoadMoreApps();
		});
	}

	public boolean hasCachedInterstitial() {
		return interstitialCached;
	}

	public boolean hasCachedMoreApps() {
		return moreAppsCached;
	}

	public void showInterstitial() {
		interstitialShowing = interstitialCached;
		interstitialCached = false;
		Log.i("Chartboost", interstitialShowing ? "interstitial shown" : "no interstitial cached");
	}

	public void showMoreApps() {
		moreAppsShowing = moreAppsCached;
		moreAppsCached = false;
		Log.i("Chartboost", moreAppsShowing ? "more apps shown" : "no more apps cached");
	}

	/** Closes a showing ad and returns true; false when nothing shows. */
	public boolean onBackPressed() {
		if (interstitialShowing) {
			interstitialShowing = false;
			handler.post(() -> delegate.didDismissInterstitial(LOCATION));
		} else if (moreAppsShowing) {
			moreAppsShowing = false;
			handler.post(() -> delegate.didDismissMoreApps());
		} else
			return false;
		Log.i("Chartboost", "ad closed");
		return true;
	}
}
