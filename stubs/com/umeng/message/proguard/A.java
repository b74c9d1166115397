// Stand-in for the push SDK's unit helper: density-independent pixels to pixels.
package com.umeng.message.proguard;

import android.content.res.Resources;

public class A {
	public static int a(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
