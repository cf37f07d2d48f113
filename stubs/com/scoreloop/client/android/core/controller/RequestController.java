// Stand-in for the Scoreloop score server's client: the base of a request. The server is this
// process: it keeps the submitted scores in memory and posts its replies to the main looper.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestController {
	static final List<Score> kept = new ArrayList<>();
	final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	void reply(Exception failure) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (failure != null)
				observer.requestControllerDidFail(this, failure);
			else
				observer.requestControllerDidReceiveResponse(this);
		});
	}
}
