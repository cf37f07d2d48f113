// Stand-in for the InMobi ad SDK: the interstitial type.
package com.inmobi.monetization;

public class IMInterstitial {
}
