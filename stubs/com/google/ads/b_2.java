// Stand-in for the old AdMob SDK: an ad request.
package com.google.ads;

public class b_2 {
}
