/*
 * Robolectric tests of the Factory99 activity, run against the stub SDKs. Each test starts from a
 * fresh activity after the static fill flags, ad ids and pending flags are reset, then drives it
 * through touches, commands, lifecycle calls and dialogs. Results are read mostly from the log
 * lines the stubs write: tag m for the engine bridge, and each SDK's own tag for ad shows. Some
 * results are also read from static fields that Factory99 exposes. Work the activity or a stub
 * posts runs only when a test runs the main looper, so most steps are followed by idle().
 */
package com.galreria;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListAdapter;

import com.chartboost.sdk.Chartboost;
import com.google.ads.e;
import com.startapp.android.publish.StartAppAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Factory99Test {
	private ActivityController<Factory99> controller;
	private Factory99 activity;
	/**
	 * The engine lines written during setup, kept before setUp clears the log so that each test
	 * sees only its own lines.
	 */
	private List<String> startLog;

	@Before
	public void setUp() {
		// Static fields keep their values between tests, so each one is reset: all three ad stubs
		// fill, no ad ids are set, and nothing is pending.
		Chartboost.fill = StartAppAd.fill = e.fill = true;
		Factory99.bannerId = Factory99.fullscreenId = "";
		Factory99.interstitialPending = Factory99.exitPending = false;
		// setup() runs create, start, resume and visible, so the activity is on screen before any
		// test step.
		controller = Robolectric.buildActivity(Factory99.class).setup();
		activity = controller.get();
		startLog = log("m");
		ShadowLog.clear();
	}

	/**
	 * Keeps only the messages, in log order, for one tag, so lists compare directly against
	 * strings such as "s 1 150 100".
	 */
	private static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/** The ads that the ad SDKs showed, in order. */
	private static List<String> shows() {
		// Every tag is scanned because each ad stub logs under its own tag. Failures such as "no
		// ad loaded" lack " shown" and are left out, while the tag prefix gives entries such as
		// "StartApp ad shown".
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.contains(" shown"))
				lines.add(item.tag + " " + item.msg);
		return lines;
	}

	private static void idle() {
		// Runs the tasks due now on the main looper, including those the stubs post; delayed tasks
		// wait until the clock is advanced.
		shadowOf(getMainLooper()).idle();
	}

	private static Keypad.Key key(int n) {
		// The index follows the order Keypad adds its keys: 0 Left, 1 Right, 2 Up, 3 Down, 4 A, 5
		// B.
		return Factory99.controls.keys.get(n);
	}

	/** A pointer {id, x, y} at the middle of a key. */
	private static int[] on(Keypad.Key key, int id) {
		// The centre comes from layout bounds by integer division, so a key spanning 0 to 53 gives
		// x 26.
		return new int[] { id, (key.getLeft() + key.getRight()) / 2, (key.getTop() + key.getBottom()) / 2 };
	}

	/**
	 * Builds one MotionEvent holding all the given pointers. The index is shifted into the
	 * action's pointer-index bits, so ACTION_POINTER_DOWN with index 2 says the third listed
	 * pointer changed.
	 */
	private boolean touch(int action, int index, int[]... pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
		for (int n = 0; n < pointers.length; n++) {
			properties[n] = new MotionEvent.PointerProperties();
			properties[n].id = pointers[n][0];
			coords[n] = new MotionEvent.PointerCoords();
			coords[n].x = pointers[n][1];
			coords[n].y = pointers[n][2];
		}
		// The trailing arguments set meta and button state 0, x and y precision 1, and device,
		// edge flags, source and flags all 0.
		return activity.onTouchEvent(MotionEvent.obtain(0, 0,
				action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointers.length,
				properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void startSizesTheGameLandscapeFromTheDisplay() {
		// Expects a landscape bitmap, wider than tall. The g line checks that the engine was given
		// the same size as the bitmap.
		assertEquals(470, Factory99.gameView.getBitmap().getWidth());
		assertEquals(320, Factory99.gameView.getBitmap().getHeight());
		assertTrue(startLog.contains("g 35 470x320 bitmap 470x320"));
	}

	@Test
	public void touchesOffTheKeysGoToTheEngine() {
		// 150,100 lies on no key, so down, move and up reach the engine as events 1, 3 and 2 with
		// their coordinates.
		touch(MotionEvent.ACTION_DOWN, 0, new int[] { 0, 150, 100 });
		touch(MotionEvent.ACTION_MOVE, 0, new int[] { 0, 160, 110 });
		touch(MotionEvent.ACTION_UP, 0, new int[] { 0, 160, 110 });
		assertEquals(asList("s 1 150 100", "s 3 160 110", "s 2 160 110"), log("m"));
	}

	@Test
	public void aKeyIsHeldUntilItsPointerLifts() {
		// The pressing pointer's id is stored on the key, and event 4 goes out with the key code
		// and 1. Lifting that pointer resets the id to -1 and sends 0.
		touch(MotionEvent.ACTION_DOWN, 0, on(key(0), 0));
		assertEquals(0, key(0).pointerId);
		touch(MotionEvent.ACTION_UP, 0, on(key(0), 0));
		assertEquals(-1, key(0).pointerId);
		assertEquals(asList("s 4 " + KeyEvent.KEYCODE_DPAD_LEFT + " 1",
				"s 4 " + KeyEvent.KEYCODE_DPAD_LEFT + " 0"), log("m"));
	}

	@Test
	public void eachLiftingFingerReleasesItsOwnKey() {
		touch(MotionEvent.ACTION_DOWN, 0, on(key(0), 0));
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, on(key(0), 0), on(key(1), 1));
		touch(MotionEvent.ACTION_POINTER_DOWN, 2, on(key(0), 0), on(key(1), 1), on(key(4), 2));
		// Pointer 0 lifts, then pointer 2 lifts as index 1 of the two left. Left and A must
		// therefore release by pointer id, while Right keeps pointer 1.
		touch(MotionEvent.ACTION_POINTER_UP, 0, on(key(0), 0), on(key(1), 1), on(key(4), 2));
		touch(MotionEvent.ACTION_POINTER_UP, 1, on(key(1), 1), on(key(4), 2));
		assertEquals(-1, key(0).pointerId);
		assertEquals(1, key(1).pointerId);
		assertEquals(-1, key(4).pointerId);
	}

	@Test
	public void hiddenKeysLetTouchesThrough() {
		// The point is taken while the key shows. Once it is hidden, a touch there reaches the
		// engine as event 1 and sends no key event.
		int[] a = on(key(4), 0);
		Factory99.handleCommand("hidekeypad");
		// The command acts only once the looper runs, so visibility is checked after idle().
		idle();
		assertEquals(View.INVISIBLE, key(4).getVisibility());
		touch(MotionEvent.ACTION_DOWN, 0, a);
		assertEquals(asList("s 1 " + a[1] + " " + a[2]), log("m"));
		Factory99.handleCommand("showkeypad");
		idle();
		assertEquals(View.VISIBLE, key(4).getVisibility());
	}

	@Test
	public void drawingWaitsForTheSurface() {
		// Until a surface exists, drawBuffer returns false.
		assertFalse(Factory99.gameView.drawBuffer(0, 0, 470, 320));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(Factory99.gameView).getFakeSurfaceHolder();
		// Calling the callbacks by hand stands in for the system creating the surface; the
		// activity must then have asked for RGB_565.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		assertEquals(PixelFormat.RGB_565, holder.getRequestedFormat());
		Factory99.drawFrame(0, 0, 470, 320); // Robolectric's surface gives no canvas
	}

	@Test
	public void audioPlaysMutesAndReleases() {
		// 24-bit samples and 3 channels both give 0, while 16-bit mono gives 1.
		assertEquals(0, Factory99.startAudio(22050, 1, 24, 4096));
		assertEquals(0, Factory99.startAudio(22050, 3, 16, 4096));
		assertEquals(1, Factory99.startAudio(22050, 1, 16, 4096));
		Factory99.handleCommandWithValue("sound", "false");
		// With sound off, writeAudio returns the count passed in.
		assertEquals(100, Factory99.writeAudio(new short[100], 100));
		Factory99.handleCommandWithValue("sound", "true");
		assertEquals(0, Factory99.writeAudio(new short[100], 100)); // written to the playing track
		// A second release must not throw.
		Factory99.releaseAudio();
		Factory99.releaseAudio();
	}

	@Test
	public void commandsOpenLinksAndTheLeaderboardAndExit() {
		// An unknown command returns 1 and starts no activity.
		assertEquals(1, Factory99.handleCommand("dance"));
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// url starts an ACTION_VIEW intent for the value at once, without needing idle().
		Factory99.handleCommandWithValue("url", "market://details?id=com.galreria.stickfighter");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.galreria.stickfighter", intent.getDataString());
		Factory99.handleCommand("scoreboard");
		assertEquals(factorylist.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		// exit finishes the activity only after the looper runs.
		Factory99.handleCommand("exit");
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedValuesReadBack() {
		// A key never set reads back as the empty string, not null.
		Factory99.setVar("save", "level", "3");
		assertEquals("3", Factory99.getVar("save", "level"));
		assertEquals("", Factory99.getVar("save", "missing"));
	}

	@Test
	public void lifecycleTellsTheEngine() {
		// The expected events are 5 for each pause, 6 for the resume, and one 7 for stop and
		// destroy together; after destroy the instance field is null.
		controller.pause().resume().pause().stop().destroy();
		assertEquals(asList("s 5 0 0", "s 6 0 0", "s 5 0 0", "s 7 0 0"), log("m"));
		assertNull(Factory99.instance);
	}

	/** What Activity.setVisible last asked for. */
	private boolean visible() {
		// Reads the private Activity field that setVisible writes.
		return ReflectionHelpers.getField(activity, "mVisibleFromClient");
	}

	@Test
	public void theWindowHidesAgainstTheLockedOrientation() {
		// A copy, so the activity's own configuration is left unchanged.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		// While landscape is wanted, a portrait configuration hides the window and a landscape one
		// shows it. With landscape set false, the same landscape configuration hides it.
		activity.onConfigurationChanged(config);
		assertFalse(visible());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(config);
		assertTrue(visible());
		activity.landscape = false;
		activity.onConfigurationChanged(config);
		assertFalse(visible());
	}

	@Test
	public void aSubmittedScoreReachesTheLeaderboard() {
		Factory99.handleCommandWithValue("score", "1234");
		// runOneTask runs only the first posted task, which shows the progress dialog; idle() then
		// delivers the stub server's reply and the Leaderboard dialog.
		shadowOf(getMainLooper()).runOneTask();
		assertEquals("Submitting your Score...", shadowOf(Factory99.scoreDialog).getMessage());
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leaderboard", shadowOf(dialog).getTitle());
		assertEquals(0, Factory99.pendingScore, 0);
		// The positive button starts factorylist. The recorded intent is built into that activity
		// by hand, because Robolectric only records started activities.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		factorylist list = Robolectric.buildActivity(factorylist.class, intent).setup().get();
		idle();
		ListAdapter lines = list.getListAdapter();
		List<Double> scores = new ArrayList<Double>();
		for (int n = 0; n < lines.getCount(); n++)
			scores.add(Double.valueOf(lines.getItem(n).toString().split(" ")[1]));
		assertTrue(scores.contains(1234.0));
		for (int n = 1; n < scores.size(); n++)
			assertTrue(scores.get(n - 1) >= scores.get(n));
	}

	@Test
	public void aScoreThatIsNoNumberIsRefusedAndOneThatDoesNotParseIsZero() {
		// "NaN" parses as a double but the stub server refuses it, so the failure message shows.
		// "abc" does not parse and is submitted as 0.0, as the Scoreloop log shows.
		Factory99.handleCommandWithValue("score", "NaN");
		idle();
		assertEquals("The score could not be submitted.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, Factory99.pendingScore, 0);
		Factory99.handleCommandWithValue("score", "abc");
		idle();
		assertEquals(asList("submitScore NaN", "submitScore 0.0"), log("Scoreloop"));
	}

	@Test
	public void fullscreenAdsFallFromAdMobToStartAppToChartboost() {
		Chartboost.fill = false; // an ad shown now is not cached again
		// With no AdMob id set and Chartboost's ad cached from the start, Chartboost shows first.
		Factory99.handleCommand("showinterstitial");
		idle();
		// Once an id is set, AdMob is tried first and logs that id when it shows.
		Factory99.fullscreenId = "full-id";
		Factory99.handleCommand("showinterstitial");
		idle();
		e.fill = false;
		// AdMob now fails to fill, so the show falls through to StartApp.
		Factory99.loadFullscreenAd();
		idle();
		StartAppAd.fill = false;
		Chartboost.fill = true; // none cached now: pending, and shown once when one is
		Factory99.loadFullscreenAd();
		idle();
		// False here means the pending show was spent by exactly one later Chartboost show.
		assertFalse(Factory99.interstitialPending);
		assertEquals(asList("Chartboost interstitial shown", "AdMob interstitial shown full-id",
				"StartApp ad shown", "Chartboost interstitial shown"), shows());
	}

	@Test
	public void moreAppsComeFromChartboostElseStartApp() {
		Chartboost.fill = false;
		// Menu shows the more-apps ad Chartboost cached at start. With fill off it is not cached
		// again, so the more command then falls to StartApp.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		Factory99.handleCommand("more");
		idle();
		assertEquals(asList("Chartboost more apps shown", "StartApp ad shown"), shows());
	}

	@Test
	public void backShowsAnAdThenTheExitDialog() {
		// The first back press shows Chartboost's interstitial, not the exit dialog. The second
		// closes that ad, and only then does the dialog appear.
		activity.onBackPressed();
		idle();
		assertEquals(asList("Chartboost interstitial shown"), shows());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.onBackPressed(); // closes the ad
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to exit ?", shadowOf(dialog).getTitle());
		// The neutral button is the one that exits.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theOnlineConfigSetsTheAdIds() {
		// The stub reads its online config from this preferences file, so writing the file before
		// building a new activity stands in for the server's answer.
		activity.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
				.putString("ADMOB_BANNER_ID", "banner-id").putString("ADMOB_FULL_ID", "full-id")
				.commit();
		Robolectric.buildActivity(Factory99.class).setup();
		assertEquals("banner-id", Factory99.bannerId);
		assertEquals("full-id", Factory99.fullscreenId);
		// False means nothing changed. An empty banner id is then ignored and keeps banner-id,
		// while the new full id is taken and makes the call return true.
		assertFalse(Factory99.updateAdIds());
		activity.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
				.putString("ADMOB_BANNER_ID", "").putString("ADMOB_FULL_ID", "full-2").commit();
		assertTrue(Factory99.updateAdIds());
		assertEquals("banner-id", Factory99.bannerId);
		assertEquals("full-2", Factory99.fullscreenId);
	}

	@Test
	public void theBannerHidesShowsAndIsDroppedAfterThreeSeconds() {
		// Kept locally because the static field is cleared later.
		View banner = Factory99.bannerContainer;
		Factory99.handleCommandWithValue("ads", "false");
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		Factory99.handleCommandWithValue("ads", "true");
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// After 3 seconds of looper time the field must be null and the view GONE.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(Factory99.bannerContainer);
		assertEquals(View.GONE, banner.getVisibility());
	}
}
