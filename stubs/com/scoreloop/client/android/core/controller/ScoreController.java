// Stand-in for the Scoreloop score server's client: submits a score; one that is not a finite
// number is refused.
package com.scoreloop.client.android.core.controller;

import android.util.Log;

import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		Log.i("Scoreloop", "submitScore " + score.getResult());
		if (score.getResult().isNaN() || score.getResult().isInfinite()) {
			reply(new IllegalArgumentException("not a finite score: " + score.getResult()));
		} else {
			kept.add(score);
			reply(null);
		}
	}
}
