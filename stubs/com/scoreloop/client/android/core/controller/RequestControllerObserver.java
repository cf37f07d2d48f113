// Stand-in for the Scoreloop score server's client: told how a request ended.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
	void requestControllerDidFail(RequestController aRequestController, Exception exception);

	void requestControllerDidReceiveResponse(RequestController aRequestController);
}
