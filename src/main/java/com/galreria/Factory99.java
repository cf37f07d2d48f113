/*
 * Hosts a game that draws into a shared bitmap and plays PCM audio, and surrounds it with banner,
 * fullscreen-ad and score-submission features. onCreate builds a FrameLayout holding a
 * SurfaceView, an on-screen keypad and a banner, starts the ad libraries and, three seconds later,
 * requests a fullscreen ad and calls removeBanner. The static entry points startAudio, writeAudio,
 * drawFrame, handleCommand, getVar and setVar reach the activity through static fields such as
 * instance, audioPlayer and gameView, so they need onCreate to have run. Work on views is posted
 * as numbered messages to uiHandler. Fullscreen ads fall from one library to the next, and
 * interstitialPending and exitPending carry a pending request across the ad callbacks.
 */
package com.galreria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.galreria.stickfighter.R;
import com.google.ads.Ad;
import com.google.ads.AdView;
import com.google.ads.a_2;
import com.google.ads.b_2;
import com.google.ads.e;
import com.google.m;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMInterstitial;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

public class Factory99 extends Activity {
	/**
	 * Set in onCreate and cleared as the last step of onDestroy; the static helpers and ad
	 * callbacks read it for a Context, and several skip their work when it is null.
	 */
	public static Factory99 instance = null;
	public static Keypad controls = null;
	public static GameView gameView = null;
	public static AudioPlayer audioPlayer = null;
	public static FrameLayout rootLayout = null;
	public static ProgressDialog loadingDialog = null;
	public boolean landscape = true;
	/**
	 * Dispatches message codes: 1 hides and 2 shows the banner, 3 submits pendingScore, 4 and 5
	 * hide and show the keypad, 6 shows more apps, 7 exits, 8 loads a fullscreen ad and 9 shows an
	 * interstitial.
	 */
	public static Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Once removeBanner has run, bannerContainer is null, so codes 1 and 2 have no
				// effect from then on.
				if (bannerContainer != null)
					bannerContainer.setVisibility(View.INVISIBLE);
			} else if (msg.what == 2) {
				if (bannerContainer != null)
					bannerContainer.setVisibility(View.VISIBLE);
			} else if (msg.what == 3)
				submitScore();
			else if (msg.what == 4) { // Hide Controls
				if (controls != null)
					controls.hide();
			} else if (msg.what == 5) { // Show Controls
				if (controls != null)
					controls.show();
			} else if (msg.what == 6) { // Show More Apps
				if (instance != null)
					instance.showMoreApps();
			} else if (msg.what == 7) { // Exit
				if (instance != null) {
					// Runs StartApp's back-press hook before finishing, the same steps as the Yes
					// button in showExitDialog.
					if (startAppAd != null)
						startAppAd.onBackPressed();

					instance.finish();
				}
			} else if (msg.what == 8) { // Show Full Ads
				if (instance != null)
					loadFullscreenAd();
			} else if (msg.what == 9) { // Show Interstitial Ads
				if (instance != null)
					showInterstitial();
			}
		}
	};

	public static ProgressDialog scoreDialog = null;

	/**
	 * Written by handleCommandWithValue just before code 3 is posted, and read by submitScore;
	 * reset to 0 when a response or failure arrives while scoreDialog is still showing.
	 */
	public static double pendingScore = 0;
	public static View bannerContainer = null;
	/**
	 * Both ids are filled only by updateAdIds; an empty fullscreenId makes loadFullscreenAd skip
	 * AdMob and go straight to StartApp.
	 */
	public static String bannerId = "";
	public static String fullscreenId = "";
	public static String inMobiAppId = "YOUR_INMOBI_APP_ID";

	public static Handler timerHandler = null;
	public static Runnable timerTask = null;

	public static Chartboost chartboost = null;
	public static StartAppAd startAppAd = null;
	public static AdView bannerAd = null;
	public static e adMobInterstitial = null;
	public static IMInterstitial inMobiInterstitial = null;
	/**
	 * Set when a Chartboost interstitial is wanted but none is cached yet. The cache and
	 * load-failure callbacks clear it before acting, so only the first such event shows an ad.
	 */
	public static boolean interstitialPending = false;
	/**
	 * Set by onBackPressed when an ad is shown in place of the exit prompt; the dismiss callbacks
	 * clear it and then open showExitDialog.
	 */
	public static boolean exitPending = false;

	/**
	 * Allows every request and display. It acts on cache, load-failure and dismiss events, and the
	 * remaining callbacks are empty.
	 */
	public ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		public void didShowInterstitial(String location) {
		}

		public void didCacheInterstitial(String location) {
			if (interstitialPending) {
				interstitialPending = false;
				chartboost.showInterstitial();
				// Re-caching right after showing keeps an interstitial ready for the next
				// showInterstitial or back press.
				chartboost.cacheInterstitial();
			}
		}

		public void didFailToLoadInterstitial(String location) {
			if (interstitialPending) {
				interstitialPending = false;
				// A failed Chartboost load falls back to showing StartApp's ad and loading the
				// next one.
				if (startAppAd != null) {
					startAppAd.showAd();
					startAppAd.loadAd();
				}
			}
		}

		public void didDismissInterstitial(String location) {
			// Refills the cache before the exit prompt so a later back press can again show an ad
			// first.
			chartboost.cacheInterstitial();

			if (exitPending) {
				exitPending = false;
				showExitDialog();
			}
		}

		public void didClickInterstitial(String location) {
		}

		public void didCloseInterstitial(String location) {
		}

		public void didShowMoreApps() {
		}

		public void didCacheMoreApps() {
		}

		public boolean shouldDisplayMoreApps() {
			return true;
		}

		public void didFailToLoadMoreApps() {
		}

		public void didClickMoreApps() {
		}

		public void didCloseMoreApps() {
		}

		public void didDismissMoreApps() {
			chartboost.cacheMoreApps();

			if (exitPending) {
				exitPending = false;
				showExitDialog();
			}
		}

		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}

		public boolean shouldRequestMoreApps() {
			return true;
		}

		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		public void didFailToLoadUrl(String location) {
		}
	};

	/**
	 * Wraps pendingScore in a Score, shows a progress dialog and submits through a ScoreController
	 * whose observer closes the dialog and reports the outcome. Each callback acts only while
	 * scoreDialog is set, so once one has run, any later response is ignored.
	 */
	public static void submitScore() {
		Score score = new Score(Double.valueOf(pendingScore), null);

		RequestControllerObserver requestControllerObserver = new RequestControllerObserver() {
			public void requestControllerDidFail(
					RequestController aRequestController, Exception exception) {
				if (scoreDialog != null) {
					scoreDialog.dismiss();
					scoreDialog = null;
					pendingScore = 0;
					new AlertDialog.Builder(instance)
							.setMessage("The score could not be submitted.")
							.setIcon(
									instance.getResources().getDrawable(
											R.drawable.icon))
							.setPositiveButton("Too bad…", null).create()
							.show();
				}
			}

			public void requestControllerDidReceiveResponse(
					RequestController aRequestController) {
				if (scoreDialog != null) {
					scoreDialog.dismiss();
					scoreDialog = null;
					pendingScore = 0;
					new AlertDialog.Builder(instance)
							.setMessage(
									"Your Score was submitted to Server. Check out the Leaderboards!")
							.setIcon(
									instance.getResources().getDrawable(
											R.drawable.icon))
							.setTitle("Leaderboard")
							.setPositiveButton("Leaderboard",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {
											// Opens the same leaderboard activity that the
											// scoreboard command starts.
											instance.startActivity(new Intent(
													instance,
													factorylist.class));
										}
									}).setNegativeButton("Awesome!", null)
							.create().show();
				}
			}
		};

		ScoreController scoreController = new ScoreController(
				requestControllerObserver);

		// The dialog has to exist before the submit call, since both observer callbacks do nothing
		// when scoreDialog is null.
		scoreDialog = ProgressDialog.show(instance, "",
				"Submitting your Score...");
		scoreController.submitScore(score);
	}

	/**
	 * Tries an AdMob interstitial when fullscreenId is set and otherwise goes straight to
	 * loadStartAppAd, which continues the chain to Chartboost. Returns at once while instance is
	 * null.
	 */
	public static void loadFullscreenAd() {
		if (instance == null)
			return;

		if (fullscreenId.length() != 0) // AdMob first
		{
			final e interstitial = new e(instance, fullscreenId);

			b_2 adRequest = new b_2();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new a_2() {
				// Calls interstitial.a() only when the event concerns this ad. The no-argument a()
				// falls through to StartApp.
				public void a(Ad ad) {
					if (ad == interstitial)
						interstitial.a();
				}

				public void a() {
					loadStartAppAd();
				}
			});
		} else
			// StartApp second
			loadStartAppAd();
	}

	/**
	 * Loads a StartApp ad, shows it as soon as it arrives and loads the next. On failure it shows
	 * a cached Chartboost interstitial or sets interstitialPending so didCacheInterstitial shows
	 * one later, and it starts a fresh StartApp load either way. Requests nothing when startAppAd
	 * is null.
	 */
	public static void loadStartAppAd() {
		AdEventListener startAppListener = new AdEventListener() {
			public void onReceiveAd(
					com.startapp.android.publish.Ad arg0) {
				startAppAd.showAd();
				startAppAd.loadAd();
			}

			public void onFailedToReceiveAd(
					com.startapp.android.publish.Ad arg0) {
				if (chartboost != null) {
					if (chartboost.hasCachedInterstitial())
						chartboost.showInterstitial();
					else
						interstitialPending = true;

					chartboost.cacheInterstitial();
				}

				startAppAd.loadAd();
			}
		};

		if (startAppAd != null)
			startAppAd.loadAd(startAppListener);
	}

	/**
	 * Reads both AdMob ids from online config and keeps each one only when it is non-empty and
	 * differs from the stored id. For example, with bannerId "x", a fetched "y" replaces it and
	 * returns true, while fetching "x" again returns false.
	 */
	public static boolean updateAdIds() {
		boolean idChanged = false;

		String id = com.umeng.a.a_2
				.a(instance, "ADMOB_BANNER_ID");

		if (id.length() != 0)
			if (!id.equals(bannerId)) {
				bannerId = id;
				idChanged = true;
			}

		id = com.umeng.a.a_2.a(instance, "ADMOB_FULL_ID");

		if (id.length() != 0)
			if (!id.equals(fullscreenId)) {
				fullscreenId = id;
				idChanged = true;
			}

		return idChanged;
	}

	/**
	 * Prefers a cached Chartboost interstitial and re-caches it; with none cached it runs the
	 * fullscreen fallback chain. Does nothing when chartboost is null.
	 */
	public static void showInterstitial() {
		if (chartboost != null)
			if (chartboost.hasCachedInterstitial()) {
				chartboost.showInterstitial();
				chartboost.cacheInterstitial();
			} else
				loadFullscreenAd();
	}

	/**
	 * Neither field is null-checked here, so this needs both ad objects that onCreate creates.
	 */
	public static void showMoreApps() {
		if (chartboost.hasCachedMoreApps()) {
			chartboost.showMoreApps();
			chartboost.cacheMoreApps();
		} else {
			startAppAd.showAd();
			startAppAd.loadAd();
		}
	}

	@SuppressLint("NewApi")
	public static void dismissBanner() {
		if (bannerContainer != null)
			removeBanner();
	}

	/**
	 * Calls a() on the AdView and nulls both references; nothing here removes the view from
	 * rootLayout.
	 */
	private static void removeBanner() {
		if (bannerContainer != null) {
			if (bannerAd != null) {
				bannerAd.a();
				bannerAd = null;
			}

			bannerContainer = null;
		}
	}

	/**
	 * Sets up the screen and the ad libraries. instance must be assigned before StartAppAd.init
	 * and InMobi.initialize read it, and gameView must exist before its bitmap is handed to m.g.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.a_2.c(this);

		// Registers a listener that refreshes the ad ids when online-config data arrives, skipping
		// the refresh once onDestroy has cleared instance.
		com.umeng.a.a_2
				.a(new com.umeng.a.b.a() {
					public void a() {
						Log.i("OnlineConfigure", "onDataReceived");

						if (instance != null)
							updateAdIds();
					}
				});

		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		int width = 0;
		int height = 0;

		// Sizes the game for the requested orientation, not the current one: on a 1280x720
		// display, landscape gives width 1280 and height 720 even if the device is held upright
		// when onCreate runs.
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			width = Math.max(displayMetrics.widthPixels,
					displayMetrics.heightPixels);
			height = Math.min(displayMetrics.widthPixels,
					displayMetrics.heightPixels);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			width = Math.min(displayMetrics.widthPixels,
					displayMetrics.heightPixels);
			height = Math.max(displayMetrics.widthPixels,
					displayMetrics.heightPixels);
		}

		rootLayout = new FrameLayout(this);
		// Build.VERSION.SDK is a String, hence the parse.
		int sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

		audioPlayer = new AudioPlayer();
		gameView = new GameView(this, width, height, bitmapConfig);
		m.g(sdkVersion, width, height,
				gameView.getBitmap(), new m());
		rootLayout.addView(gameView);

		controls = new Keypad(this, rootLayout);

		// Built with bannerId as it stands at this moment; ids that updateAdIds fetches later do
		// not change this view.
		bannerAd = new AdView(this, bannerId);
		rootLayout.addView(bannerAd, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		bannerContainer = bannerAd;

		chartboost = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

		chartboost.onCreate(this, appId, appSignature, chartboostDelegate);
		chartboost.startSession();
		chartboost.cacheInterstitial();
		chartboost.cacheMoreApps();

		StartAppAd.init(instance, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		startAppAd = new StartAppAd(instance);
		startAppAd.loadAd();
		InMobi.initialize(instance, inMobiAppId);

		setContentView(rootLayout);
		// This runnable is not cancelled in onDestroy, so the instance check makes it do nothing
		// if the activity has been destroyed within the three seconds.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (instance == null)
					return;

				loadFullscreenAd();

				dismissBanner();
			}
		}, 3000L);
	}

	/**
	 * Hides the window while the device is in the orientation opposite to the requested one and
	 * shows it again when the device turns back.
	 */
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		if (landscape) {
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setVisible(true);
			} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
				setVisible(false);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setVisible(true);
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			setVisible(false);
	}

	public void onStart() {
		super.onStart();

		if (chartboost != null) {
			chartboost.onStart(this);
		}
	}

	/**
	 * Forwards the pause to StartApp and the online-config library and passes code 5 to m.s;
	 * onResume mirrors this with code 6.
	 */
	public void onPause() {
		super.onPause();

		if (startAppAd != null)
			startAppAd.onPause();

		com.umeng.a.a_2.a(this);
		m.s(5, 0, 0);
	}

	public void onResume() {
		super.onResume();

		if (startAppAd != null)
			startAppAd.onResume();

		com.umeng.a.a_2.b(this);
		m.s(6, 0, 0);
	}

	public void onStop() {
		super.onStop();

		if (chartboost != null) {
			chartboost.onStop(this);
		}
	}

	/**
	 * Releases the banner, passes code 7 to m.s, cancels any pending timerTask and ends the
	 * Chartboost session. instance is cleared last, so uiHandler messages and delayed runnables
	 * that check it do nothing afterwards.
	 */
	public void onDestroy() {
		removeBanner();

		m.s(7, 0, 0);

		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerTask);
			timerHandler = null;
		}

		if (chartboost != null) {
			chartboost.onDestroy(this);
		}

		super.onDestroy();

		instance = null;
	}

	/**
	 * Routes touches to the keypad while it is shown. A touch that presses or releases no key goes
	 * to m.s with the first pointer's coordinates: code 1 for down, 2 for up and 3 for move.
	 */
	public boolean onTouchEvent(MotionEvent mEvent) {
		boolean keyTouched = false;
		if ((controls != null) && (controls.shown == true)) {
			Keypad keypad = controls;
			// The pointer index sits in the high byte of the action, so a raw action of 0x0105
			// gives index 1 and masked action 5 (ACTION_POINTER_DOWN). Keys store the pointer's id,
			// which stays while other pointers lift, and -1 marks a key no pointer holds.
			int pointerIndex = mEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

			// Skips the event when the decoded index is not below the pointer count.
			if (pointerIndex < mEvent.getPointerCount()) {
				switch (mEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN: {
					int touchX = (int) mEvent.getX(pointerIndex);
					int touchY = (int) mEvent.getY(pointerIndex);

					// Press the first key under the new pointer
					for (int n = 0; n < keypad.keys.size(); n++) {
						Keypad.Key key = keypad.keys.get(n);
						// The bounds are strict, so a touch exactly on a key's edge misses that
						// key.
						if (touchX > key.getLeft() && touchX < key.getRight()
								&& touchY > key.getTop() && touchY < key.getBottom()) {
							key.setDown(true);
							key.touchX = touchX;
							key.touchY = touchY;
							key.pointerId = mEvent.getPointerId(pointerIndex);
							key.refresh();
							keyTouched = true;
							break;
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP:
					// Release the first key that is held by any pointer
					for (int n = 0; n < keypad.keys.size(); n++) {
						Keypad.Key key = keypad.keys.get(n);
						if (key.pointerId != -1) {
							key.setDown(false);
							key.refresh();
							key.pointerId = -1;
							keyTouched = true;
							break;
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Release the key held by the lifted pointer
					for (int n = 0; n < keypad.keys.size(); n++) {
						Keypad.Key key = keypad.keys.get(n);
						if (key.pointerId == mEvent.getPointerId(pointerIndex)) {
							key.setDown(false);
							key.refresh();
							key.pointerId = -1;
							keyTouched = true;
							break;
						}
					}
					break;
				default:
					break;
				}
			}
		}
		// A key touch still reaches the Activity's default handler, and its result is returned
		// rather than true.
		if (keyTouched) {
			return super.onTouchEvent(mEvent);
		} else {
			boolean handled = false;

			// The raw action is compared, so only plain down, move and up match; pointer events
			// and other actions go to the default handler.
			int action = mEvent.getAction();
			int x = (int) mEvent.getX();
			int y = (int) mEvent.getY();

			if (action == MotionEvent.ACTION_MOVE) {
				m.s(3, x, y);
				handled = true;
			} else if (action == MotionEvent.ACTION_DOWN) {
				m.s(1, x, y);
				handled = true;
			} else if (action == MotionEvent.ACTION_UP) {
				m.s(2, x, y);
				handled = true;
			} else
				handled = super.onTouchEvent(mEvent);

			return handled;
		}
	}

	/**
	 * The menu key opens more apps and is consumed; every other key takes the default path.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMoreApps();
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	/**
	 * Lets Chartboost close its own view first. Otherwise it shows a cached interstitial or,
	 * failing that, a cached more-apps page, setting exitPending so the dismiss callback opens the
	 * exit prompt afterwards. With neither cached, the prompt appears at once. super is never
	 * called, so the back key finishes the activity only through the Yes button.
	 */
	public void onBackPressed() {
		if (chartboost.onBackPressed() == false) {
			if (chartboost.hasCachedInterstitial()) {
				exitPending = true;
				chartboost.showInterstitial();
				chartboost.cacheInterstitial();
			} else if (chartboost.hasCachedMoreApps()) {
				exitPending = true;
				chartboost.showMoreApps();
				chartboost.cacheMoreApps();
			} else {
				showExitDialog();
			}
		}

	}

	/**
	 * More shows more apps, Yes runs StartApp's back hook and then finishes, and No cancels the
	 * dialog.
	 */
	public final void showExitDialog() {

		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
		exitDialog.setTitle("Are you sure to exit ?")
				.setIcon(R.drawable.icon)
				.setPositiveButton("More", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showMoreApps();
					}
				})
				.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (startAppAd != null)
							startAppAd.onBackPressed();

						instance.finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		default:
			break;
		}

		return true;
	}

	/**
	 * Gaining focus passes code 6 to m.s and posts code 2 to show the banner; losing focus passes
	 * code 5. These are the same codes that onResume and onPause use.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {

		if (hasFocus) {
			m.s(6, 0, 0);
			uiHandler.sendEmptyMessageDelayed(2, 0);
		} else {
			m.s(5, 0, 0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * These audio entry points forward to audioPlayer and require onCreate to have created it.
	 */
	public static int startAudio(int sampleRate, int channelCount, int bitDepth,
			int bufferSize) {
		return audioPlayer.start(sampleRate, channelCount, bitDepth, bufferSize);
	}

	public static int writeAudio(short[] data, int samples) {
		return audioPlayer.write(data, samples);
	}

	public static void releaseAudio() {
		audioPlayer.stop();
	}

	/**
	 * Copies the whole shared bitmap to the screen; the region only bounds the locked area, as
	 * drawBuffer shows.
	 */
	public static void drawFrame(int x, int y, int width, int height) {
		if (gameView != null)
			gameView.drawBuffer(x, y, width, height);
	}

	/**
	 * Matches the command name without regard to case. scoreboard starts the leaderboard directly,
	 * and the other names post a uiHandler code; for example, "HideKeypad" posts 4. Unknown names
	 * are ignored, and every call returns 1.
	 */
	public static int handleCommand(String command) {
		Log.i("Command", "command = " + command);
		if (command.equalsIgnoreCase("scoreboard")) {
			instance.startActivity(new Intent(instance, factorylist.class));
		} else if (command.equalsIgnoreCase("more")) {
			if (uiHandler != null) {
				uiHandler.sendEmptyMessageDelayed(6, 0);
			}
		} else if (command.equalsIgnoreCase("showkeypad")) {
			if (uiHandler != null) {
				uiHandler.sendEmptyMessageDelayed(5, 0);
			}
		} else if (command.equalsIgnoreCase("hidekeypad")) {
			if (uiHandler != null) {
				uiHandler.sendEmptyMessageDelayed(4, 0);
			}
		} else if (command.equalsIgnoreCase("exit")) {
			if (uiHandler != null) {
				uiHandler.sendEmptyMessageDelayed(7, 0);
			}
		} else if (command.equalsIgnoreCase("showinterstitial")) {
			if (uiHandler != null) {
				uiHandler.sendEmptyMessageDelayed(9, 0);
			}
		}

		return 1;
	}

	/**
	 * score parses the value as a double, so "12.5" stores 12.5 and "abc" stores 0, and then posts
	 * code 3. sound and ads act only on true or false in any case and ignore other values. url
	 * opens the value with an ACTION_VIEW intent. Every call returns 1.
	 */
	public static int handleCommandWithValue(String command, String value) {

		Log.i("Fcommand2_Command", "command = " + command + "value = " + value);

		if (command.equalsIgnoreCase("score")) {
			Double score = 0.0;
			try {
				score = Double.valueOf(value);
			} catch (NumberFormatException e) {
				score = 0.0;
			}

			pendingScore = score;
			uiHandler.sendEmptyMessageDelayed(3, 0);
		} else if (command.equalsIgnoreCase("sound")) {
			if (value.equalsIgnoreCase("true"))
				audioPlayer.unmute();
			else if (value.equalsIgnoreCase("false"))
				audioPlayer.mute();
		} else if (command.equalsIgnoreCase("ads")) {
			if (value.equalsIgnoreCase("true")) {
				if (uiHandler != null) {
					uiHandler.sendEmptyMessageDelayed(2, 0);
				}
			} else if (value.equalsIgnoreCase("false")) {
				if (uiHandler != null) {
					uiHandler.sendEmptyMessageDelayed(1, 0);
				}
			}
		} else if (command.equalsIgnoreCase("url")) {
			Uri uri = Uri.parse(value);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			instance.startActivity(intent);
		}

		return 1;
	}

	/**
	 * Each key names its own private SharedPreferences file and the subkey names the entry in it;
	 * a missing entry yields the default "".
	 */
	public static String getVar(String key, String subkey) {
		Log.i("GetVar", "key = " + key + "subkey = " + subkey);
		SharedPreferences settings = instance.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return settings.getString(subkey, "");
	}

	/**
	 * The boolean from commit is not checked; the method returns 1 regardless.
	 */
	public static int setVar(String key, String subkey, String value) {
		Log.i("SetVar", "key = " + key + " subkey = " + subkey + " value = "
				+ value);
		SharedPreferences settings = instance.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(subkey, value);
		editor.commit();
		return 1;
	}

	/**
	 * Holds the off-screen bitmap the game fills and copies it to the surface only while the
	 * surface exists. The surface format is fixed at RGB_565 whatever config the bitmap is given.
	 */
	public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
		private int width, height, format;
		private SurfaceHolder holder;
		private boolean surfaceReady = false;
		private Bitmap buffer;

		public GameView(Context context, int w, int h, Bitmap.Config config) {
			super(context);

			width = w;
			height = h;
			format = PixelFormat.RGB_565;

			holder = getHolder();
			holder.addCallback(this);
			buffer = Bitmap.createBitmap(w, h, config);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			holder.setFormat(format);
			surfaceReady = true;
			Log.d("GameView", "surfaceCreated: width:" + width + " height:" + height);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Redraws at the stored size and ignores the dimensions passed in, so the last frame
			// reappears after each surface change.
			drawBuffer(0, 0, this.width, this.height);
			Log.d("GameView", "Update: width:" + this.width + " height:" + this.height);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceReady = false;
		}

		public boolean drawBuffer(int x, int y, int width, int height) {
			boolean res = false;

			// Before surfaceCreated or after surfaceDestroyed this returns false without touching
			// the holder.
			if (surfaceReady) {
				// The whole buffer is drawn at 0,0 whatever region was locked.
				Canvas canvas = holder.lockCanvas(new Rect(x, y, x + width, y + height));

				// lockCanvas can return null; the frame is then skipped and false is returned.
				if (canvas != null) {
					canvas.drawBitmap(buffer, 0, 0, null);
					holder.unlockCanvasAndPost(canvas);
					res = true;
				}
			}

			return res;
		}

		public Bitmap getBitmap() {
			return buffer;
		}
	}

//-----------------------------------------------------------------------------
// AudioPlayer
//-----------------------------------------------------------------------------

	public final class AudioPlayer {
		private AudioTrack track;
		private PlaybackListener listener = new PlaybackListener();
		private boolean muted = false;

		public AudioPlayer() {
		}

		/**
		 * Replaces any current track with a streaming one for 8- or 16-bit mono or stereo PCM.
		 * Returns 0 for other bit depths or channel counts, or when the new track does not report
		 * the stopped state, and returns 1 once the track plays.
		 */
		public int start(int sampleRate, int channelCount, int bitDepth,
				int bufferSize) {
			if (track != null) {
				track.stop();
				track.release();
			}

			int format;

			if (bitDepth == 16) {
				format = AudioFormat.ENCODING_PCM_16BIT;
			} else if (bitDepth == 8) {
				format = AudioFormat.ENCODING_PCM_8BIT;
			} else
				return 0;

			int channels;

			if (channelCount == 2) {
				channels = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			} else if (channelCount == 1) {
				channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			} else
				return 0;

			int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
					channels, format);
			int bufferBytes = bufferSize;
			int intervalSamples = 4096;

			// A request below the platform minimum is raised to it, and the notification period
			// becomes one buffer's worth of frames: a 4096-byte minimum at 16-bit stereo gives
			// 4096 / (16*2/8) = 1024 frames. Otherwise the period stays at 4096 frames.
			if (bufferSize < minBufferSize) {
				bufferBytes = minBufferSize; // Use the minimum as default
				intervalSamples = minBufferSize / (bitDepth * channelCount / 8);
			}

			track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
					channels, format, bufferBytes, AudioTrack.MODE_STREAM);
			track.setPlaybackPositionUpdateListener(listener);
			track.setPositionNotificationPeriod(intervalSamples);

			// Only a track reporting the stopped state is started; any other state releases the
			// track and returns 0.
			if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				track.release();

				return 0;
			} else
				track.play();

			return 1;
		}

		/**
		 * While muted or not playing, this reports every sample as written without sending any, so
		 * the caller gets the same count a full write would give.
		 */
		public int write(short[] data, int size) {
			if ((!muted) && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				return track.write(data, 0, size);

			return size;
		}

		public void stop() {
			if (track != null) {
				track.stop();
				track.release();
			}

			track = null;
		}

		public void mute() {
			muted = true;
		}

		public void unmute() {
			muted = false;
		}

		/**
		 * Both the marker and periodic callbacks call m.c(), so it runs once per notification
		 * period set in start.
		 */
		private final class PlaybackListener implements
				AudioTrack.OnPlaybackPositionUpdateListener {

			public void onMarkerReached(AudioTrack t) {
				m.c();
			}

			public void onPeriodicNotification(AudioTrack t) {
				m.c();
			}
		}
	}
}
