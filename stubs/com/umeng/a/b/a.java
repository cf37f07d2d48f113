// Stand-in for the Umeng SDK: the listener told when the online config has arrived.
package com.umeng.a.b;

public interface a {
	void a();
}
