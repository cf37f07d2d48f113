// Stand-in for the old AdMob SDK: the listener of an interstitial's load.
package com.google.ads;

public interface a_2 {
	/** The ad was received. */
	void a(Ad ad);

	/** The load failed. */
	void a();
}
