// Stand-in for the push SDK's resource lookup: the app's drawable of a given name.
package com.umeng.common.message;

import android.content.Context;

public class c {
	private final Context context;

	private c(Context context) {
		this.context = context;
	}

	public static c a(Context context) {
		return new c(context);
	}

	/** The id of the app's drawable of that name, or -1 when it has none. */
	public int c(String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id != 0 ? id : -1;
	}
}
