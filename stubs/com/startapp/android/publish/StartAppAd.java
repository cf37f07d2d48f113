// Stand-in for the StartApp ad SDK: no network. A load gets an ad while fill is true; answers are
// posted to the main looper. It logs each show.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd implements Ad {
	public static boolean fill = true;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loaded = false;

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
		Log.i("StartApp", "init " + developerId + " " + appId);
	}

	public void loadAd() {
		loadAd(null);
	}

	public void loadAd(AdEventListener listener) {
		handler.post(() -> {
			loaded |= fill;
			if (listener != null && fill)
				listener.onReceiveAd(this);
			else if (listener != null)
				listener.onFailedToReceiveAd(this);
		});
	}

	public void showAd() {
		Log.i("StartApp", loaded ? "ad shown" : "no ad loaded");
		loaded = false;
	}

	public void onBackPressed() {
		Log.i("StartApp", "onBackPressed");
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
