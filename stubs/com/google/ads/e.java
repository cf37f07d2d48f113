// Stand-in for the old AdMob SDK's interstitial: no network. A load gets an ad while fill is
// true; the answer is posted to the main looper, to the listener set by then.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class e implements Ad {
	public static boolean fill = true;
	private final String adUnitId;
	private a_2 listener;
	private boolean loaded = false;

	public e(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(a_2 listener) {
		this.listener = listener;
	}

	public void loadAd(b_2 request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = fill;
			if (listener == null)
				return;
			if (fill)
				listener.a(this);
			else
				listener.a();
		});
	}

	/** Shows the loaded interstitial. */
	public void a() {
		Log.i("AdMob", loaded ? "interstitial shown " + adUnitId : "no interstitial loaded");
		loaded = false;
	}
}
