// Stand-in for the old AdMob SDK's banner: a plain 320x50 dp box; a() destroys it.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.rgb(255, 193, 7));
		Log.i("AdMob", "banner " + adUnitId);
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (320 * density), (int) (50 * density));
	}

	/** Destroys the banner, which then shows nothing. */
	public void a() {
		setVisibility(View.GONE);
		Log.i("AdMob", "banner destroyed");
	}
}
