// Stand-in for the statistics SDK: no statistics server is reached; each call and its arguments are
// logged under the tag StatService.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Each method ignores its Context and only writes one info log line, so tests can check which
 * calls were made.
 */
public class StatService {
	private static void log(String call) {
		Log.i("StatService", call);
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
		log("setSendLogStrategy " + strategy + " " + interval + " " + wifiOnly);
	}

	public static void setSessionTimeOut(int seconds) {
		log("setSessionTimeOut " + seconds);
	}

	public static void onPageStart(Context context, String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(Context context, String page) {
		log("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("onEvent " + eventId + " " + label);
	}

	public static void onEventStart(Context context, String eventId, String label) {
		log("onEventStart " + eventId + " " + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		log("onEventEnd " + eventId + " " + label);
	}
}
