/*
 * Runs the plug-ins through one scripted session under Robolectric, printing each step's name and
 * any new toast to standard output. It fakes one bonded printer, creates a page activity with a
 * launch extra, and builds the print and demo plug-ins on one shared EBrowserView. The order text
 * comes from the file named by the order property and is sent twice. If the first send starts an
 * activity, that activity is built as the search screen and its first row is tapped before the
 * second send. If the push property names a file, its body goes to the push service, and each
 * posted notification is printed and then tapped.
 */
package com.lormerex.shareTool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.sytavik.uexbluetoothprint.BlueToothActivity;
import com.sytavik.uexbluetoothprint.EUExBlueToothPrint;
import com.test.UexTestObject;
import com.test.myUmengIntentService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.zywx.wbpalmstar.engine.EBrowserView;

/**
 * The start: does the engine's part for one page, as the README shows
 * (mvn -B test -Dtest=PageExample -Dorder=FILE [-Dpush=FILE]). Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class PageExample {
	/**
	 * Counts the toasts already printed; step prints a toast only when ShadowToast's total has
	 * grown past this count.
	 */
	private int toasts;

	/** Prints the toast the last step showed, if any, then the next step's name. */
	private void step(String next) {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("== " + next);
	}

	/**
	 * Reads the file whose path is held in the given system property, decoding it as UTF-8.
	 */
	private static String read(String property) throws Exception {
		return new String(Files.readAllBytes(Paths.get(System.getProperty(property))), StandardCharsets.UTF_8);
	}

	@Test
	public void run() throws Exception {
		// Sends Log output, including the lines the stub SDKs log under their tags, to standard
		// output next to the step names.
		ShadowLog.stream = System.out;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// This device becomes row 0 of the search screen, which the click at position 0 below
		// relies on.
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
		Activity page = Robolectric.buildActivity(Activity.class, new Intent().putExtra("a", "1")).setup().get();
		EBrowserView view = new EBrowserView(page);
		EUExBlueToothPrint uexBlueToothPrint = new EUExBlueToothPrint(page, view);
		UexTestObject uexDemo = new UexTestObject(page, view);
		String order = read("order");

		step("sendData");
		uexBlueToothPrint.sendData(new String[] {order});
		Intent search = shadowOf(page).getNextStartedActivity();
		// An activity started by the first send is taken to be the search screen; tapping row 0
		// picks the faked bonded printer.
		if (search != null) {
			step("search screen opened: tapping the paired printer");
			BlueToothActivity screen = Robolectric.buildActivity(BlueToothActivity.class, search).setup().get();
			shadowOf(screen.getListView()).performItemClick(0);
		}
		step("sendData again, printer " + EUExBlueToothPrint.addr);
		uexBlueToothPrint.sendData(new String[] {order});
		step("getSetupInfo");
		uexDemo.getSetupInfo(new String[0]);

		if (System.getProperty("push") != null) {
			step("push message delivered to myUmengIntentService");
			String body = read("push");
			// The push body travels as the body extra, the same way MyUmengIntentServiceTest
			// delivers it.
			Robolectric.buildIntentService(myUmengIntentService.class, new Intent().putExtra("body", body)).create().handleIntent();
			NotificationManager manager = (NotificationManager) page.getSystemService(Activity.NOTIFICATION_SERVICE);
			// Every notification posted so far is printed and then tapped through the click
			// handler registered with the shared PushAgent.
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + " / "
						+ notification.extras.getString(Notification.EXTRA_TEXT) + ", small icon "
						+ page.getResources().getResourceEntryName(notification.getSmallIcon().getResId())
						+ ", large icon " + notification.getLargeIcon());
				step("notification tapped");
				PushAgent.getInstance(page).getNotificationClickHandler()
						.launchApp(page.getApplicationContext(), new UMessage(new JSONObject(body)));
			}
		}
		step("done");
	}
}
