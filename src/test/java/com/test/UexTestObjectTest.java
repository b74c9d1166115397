/*
 * Tests UexTestObject under Robolectric. Results are read from the last URL its EBrowserView
 * loaded and from lines the stub SDKs log under the tags PushAgent and StatService. Creating the
 * plug-in sends a test callback, registers myUmengIntentService, enables push and sets a
 * statistics send strategy. getSetupInfo reports the launch extras as a brace list, and a tapped
 * push starts the launcher activity and answers through cbgetPushInfo. The mtj_ calls map to
 * statistics calls, and getDeviceInfo prefers the device id, falls back to the MAC address, and
 * returns null without phone-state permission.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.zywx.wbpalmstar.engine.EBrowserView;

@RunWith(RobolectricTestRunner.class)
public class UexTestObjectTest {
	EBrowserView view;

	/**
	 * Each call builds a new activity and view and replaces the view field, so lastCallback sees
	 * only the newest plug-in's callbacks.
	 */
	UexTestObject create(Intent launch) {
		Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
		view = new EBrowserView(activity);
		return new UexTestObject(activity, view);
	}

	String lastCallback() {
		return shadowOf(view).getLastLoadedUrl();
	}

	/**
	 * Returns the messages logged under the tag, oldest first. ShadowLog keeps every message for
	 * the whole test, so the checks use contains or the tail of the list.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void creationStartsPushAndStatisticsAndGetSetupInfoGivesTheLaunchExtras() {
		UexTestObject uexDemo = create(new Intent().putExtra("a", "1").putExtra("b", "2"));
		assertEquals("javascript:if(uexDemo.cbTestCallback){uexDemo.cbTestCallback(0,0,'i'm call back');}", lastCallback());
		assertTrue(logs("PushAgent").contains("setPushIntentServiceClass com.test.myUmengIntentService"));
		assertTrue(logs("PushAgent").contains("enable"));
		assertTrue(logs("StatService").contains("setSendLogStrategy APP_START 1 true"));

		uexDemo.getSetupInfo(new String[0]);
		assertTrue(lastCallback().endsWith("uexDemo.cbgetSetupInfo(0,0,'{a:1,b:2}');}"));

		// A launch intent with no extras gives an empty string, not {}.
		create(new Intent()).getSetupInfo(new String[0]);
		assertTrue(lastCallback().endsWith("uexDemo.cbgetSetupInfo(0,0,'');}"));
	}

	@Test
	public void tappedPushLaunchesTheAppAndReachesThePage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registering the page with a MAIN/LAUNCHER filter gives getLaunchIntentForPackage an
		// intent to return; without it the stub click handler starts nothing.
		ComponentName page = new ComponentName(app, "com.lormerex.shareTool.Page");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, launcher);
		// The plug-in is created before the tap so that its view exists to receive the
		// cbgetPushInfo callback checked below.
		create(new Intent());

		PushAgent.getInstance(app).getNotificationClickHandler()
				.launchApp(app, new UMessage(new JSONObject("{title:Hi,text:Yo,extra:{k:v,m:w}}")));

		assertEquals(page, shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(lastCallback().endsWith("uexDemo.cbgetPushInfo(0,0,'{title:Hi,text:Yo,extra:{k:v,m:w}}');}"));
	}

	@Test
	public void pageCallsReachStatisticsAndPush() {
		UexTestObject uexDemo = create(new Intent());
		String[] page = {"home"};
		String[] event = {"pay", "card"};
		uexDemo.mtj_onPageStart(page);
		uexDemo.mtj_onPageEnd(page);
		uexDemo.mtj_onResume();
		uexDemo.mtj_onPause();
		uexDemo.mtj_onEvent(event);
		uexDemo.mtj_onEventStart(event);
		uexDemo.mtj_onEventEnd(event);
		// Only the last seven StatService entries are compared, because creating the plug-in has
		// already logged setSendLogStrategy.
		List<String> stats = logs("StatService");
		assertEquals(List.of("onPageStart home", "onPageEnd home", "onResume", "onPause", "onEvent pay card",
				"onEventStart pay card", "onEventEnd pay card"), stats.subList(stats.size() - 7, stats.size()));

		uexDemo.initUmengPush();
		assertTrue(logs("PushAgent").contains("setDebugMode true"));
	}

	@Test
	public void getDeviceInfoFallsBackFromDeviceIdToMacAndIsNullWithoutPermission() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A device id that is present is reported as device_id unchanged.
		shadowOf(phone).setDeviceId("356938035643809");
		JSONObject info = new JSONObject(UexTestObject.getDeviceInfo(context));
		assertEquals("356938035643809", info.getString("device_id"));

		// With no device id, device_id repeats the mac value.
		shadowOf(phone).setDeviceId(null);
		info = new JSONObject(UexTestObject.getDeviceInfo(context));
		assertEquals(info.getString("mac"), info.getString("device_id"));

		// Without READ_PHONE_STATE the whole result is null rather than partial JSON.
		shadowOf(phone).setReadPhoneStatePermission(false);
		assertNull(UexTestObject.getDeviceInfo(context));
	}
}
