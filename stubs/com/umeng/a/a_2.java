// Stand-in for the Umeng analytics and online-config SDK. The config's values are those put in
// the SharedPreferences file "umeng_online_config", standing in for the server's answer.
package com.umeng.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class a_2 {
	private static com.umeng.a.b.a listener;

	/** Asks for the online config; the listener registered by then hears when it arrives. */
	public static void c(Context context) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("Umeng", "online config arrived");
			if (listener != null)
				listener.a();
		});
	}

	public static void a(com.umeng.a.b.a configListener) {
		listener = configListener;
	}

	public static String a(Context context, String key) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	public static void a(Context context) {
		Log.i("Umeng", "session paused");
	}

	public static void b(Context context) {
		Log.i("Umeng", "session resumed");
	}
}
