// Stand-in for the push SDK's agent: no push server is reached; each call is logged under the tag
// PushAgent, and the click handler given to it is kept for the SDK's side.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static PushAgent instance;
	private UmengNotificationClickHandler clickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		Log.i("PushAgent", "onAppStart");
	}

	public void enable() {
		Log.i("PushAgent", "enable");
	}

	public void setDebugMode(boolean debug) {
		Log.i("PushAgent", "setDebugMode " + debug);
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		Log.i("PushAgent", "setNotificationClickHandler");
		clickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> service) {
		Log.i("PushAgent", "setPushIntentServiceClass " + service.getName());
	}
}
