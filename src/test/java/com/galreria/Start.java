package com.galreria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: Factory99 created as the launcher creates it, the main looper run past its
 * 3-second timer, then what the screen holds. Run alone: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(Factory99.class).create().start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		System.out.println("Screen:");
		for (int n = 0; n < Factory99.rootLayout.getChildCount(); n++) {
			View view = Factory99.rootLayout.getChildAt(n);
			String text = view instanceof Keypad.Key ? " \"" + ((Keypad.Key) view).getText() + "\"" : "";
			if (view == Factory99.gameView)
				text = " (bitmap " + Factory99.gameView.getBitmap().getWidth() + "x"
						+ Factory99.gameView.getBitmap().getHeight() + ")";
			String visibility = view.getVisibility() == View.VISIBLE ? "visible"
					: view.getVisibility() == View.GONE ? "gone" : "invisible";
			System.out.println("  " + view.getClass().getSimpleName() + text + " at " + view.getLeft()
					+ "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + " "
					+ visibility);
		}
	}
}
