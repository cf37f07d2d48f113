// Stand-in for the native game engine's bridge (a native library in the real app): it logs what
// the activity tells it and counts the audio pumps.
package com.google;

import android.graphics.Bitmap;
import android.util.Log;

public class m {
	public static int pumps = 0;

	public static void g(int sdk, int width, int height, Bitmap bitmap, m engine) {
		Log.i("m", "g " + sdk + " " + width + "x" + height + " bitmap "
				+ bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	public static void s(int event, int x, int y) {
		Log.i("m", "s " + event + " " + x + " " + y);
	}

	public static void c() {
		pumps++;
	}
}
