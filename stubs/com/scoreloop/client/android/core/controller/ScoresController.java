// Stand-in for the Scoreloop score server's client: loads the submitted scores, best first.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScoresController extends RequestController {
	private List<Score> scores = new ArrayList<>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void load() {
		scores = new ArrayList<>(kept);
		scores.sort(Comparator.comparing(Score::getResult).reversed());
		reply(null);
	}

	public List<Score> getScores() {
		return scores;
	}
}
