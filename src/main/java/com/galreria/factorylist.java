/*
 * Shows the score server's list on a plain list screen. onCreate only starts a load and returns;
 * the observer is called back later and either fills the adapter or finishes the activity when the
 * request fails.
 */
package com.galreria;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard: asks the score server for the scores and lists them, best first, rank and
 * score on a line each. Closes when the server fails.
 */
public class factorylist extends ListActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RequestControllerObserver requestControllerObserver = new RequestControllerObserver() {
			public void requestControllerDidFail(
					RequestController aRequestController, Exception exception) {
				finish();
			}

			public void requestControllerDidReceiveResponse(
					RequestController aRequestController) {
				List<Score> scores = ((ScoresController) aRequestController).getScores();
				List<String> lines = new ArrayList<String>();
				// 0.## keeps at most two decimals and drops trailing zeros, so 1234.0 shows as
				// "1234" and 2.5 as "2.5".
				DecimalFormat format = new DecimalFormat("0.##");

				// The rank is the list position plus one, so lines keep the order the controller
				// returns.
				for (int n = 0; n < scores.size(); n++)
					lines.add((n + 1) + ". " + format.format(scores.get(n).getResult()));

				setListAdapter(new ArrayAdapter<String>(factorylist.this,
						android.R.layout.simple_list_item_1, lines));
			}
		};

		new ScoresController(requestControllerObserver).load();
	}
}
