// Stand-in for the old AdMob SDK: an ad, as its listener receives it.
package com.google.ads;

public interface Ad {
}
