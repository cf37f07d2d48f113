// Stand-in for the StartApp ad SDK: an ad that was loaded, handed to AdEventListener.
package com.startapp.android.publish;

public interface Ad {
}
