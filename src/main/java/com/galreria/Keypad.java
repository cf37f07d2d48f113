package com.galreria;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.m;

import java.util.ArrayList;

/**
 * The on-screen controls: a direction pad at the bottom left and the A and B keys at the bottom
 * right, each a key a sixth of the display's shorter side.
 */
public class Keypad {
	public boolean shown = true;
	public ArrayList<Key> keys = new ArrayList<Key>();

	public Keypad(Context context, FrameLayout layout) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int size = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 6;
		int left = Gravity.BOTTOM | Gravity.LEFT;
		int right = Gravity.BOTTOM | Gravity.RIGHT;

		addKey(context, layout, "Left", KeyEvent.KEYCODE_DPAD_LEFT, left, 0, size, size);
		addKey(context, layout, "Right", KeyEvent.KEYCODE_DPAD_RIGHT, left, 2 * size, size, size);
		addKey(context, layout, "Up", KeyEvent.KEYCODE_DPAD_UP, left, size, 2 * size, size);
		addKey(context, layout, "Down", KeyEvent.KEYCODE_DPAD_DOWN, left, size, 0, size);
		addKey(context, layout, "A", KeyEvent.KEYCODE_BUTTON_A, right, 0, size, size);
		addKey(context, layout, "B", KeyEvent.KEYCODE_BUTTON_B, right, size + size / 4, 0, size);
	}

	private void addKey(Context context, FrameLayout layout, String word, int code,
			int gravity, int sideMargin, int bottomMargin, int size) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
		params.leftMargin = params.rightMargin = sideMargin;
		params.bottomMargin = bottomMargin;
		Key key = new Key(context, word, code);
		layout.addView(key, params);
		keys.add(key);
	}

	public void hide() {
		shown = false;
		for (int n = 0; n < keys.size(); n++)
			keys.get(n).setVisibility(View.INVISIBLE);
	}

	public void show() {
		shown = true;
		for (int n = 0; n < keys.size(); n++)
			keys.get(n).setVisibility(View.VISIBLE);
	}

	/**
	 * A key: grey while up, blue while held. refresh() shows the state set by setDown and tells
	 * the engine, as event 4 with the key's Android key code and 1 for down, 0 for up.
	 */
	public static final class Key extends TextView {
		public int touchX, touchY;
		public int pointerId = -1;
		private final int code;
		private boolean down = false;

		public Key(Context context, String word, int code) {
			super(context);
			this.code = code;
			setText(word);
			setGravity(Gravity.CENTER);
			setTextColor(Color.WHITE);
			setBackgroundColor(Color.DKGRAY);
		}

		public void setDown(boolean down) {
			this.down = down;
		}

		public void refresh() {
			setBackgroundColor(down ? Color.rgb(21, 101, 192) : Color.DKGRAY);
			m.s(4, code, down ? 1 : 0);
		}
	}
}
