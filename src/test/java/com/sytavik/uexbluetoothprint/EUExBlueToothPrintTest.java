package com.sytavik.uexbluetoothprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.gprinterio.GpCom;

import java.util.Collections;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.zywx.wbpalmstar.engine.EBrowserView;

@RunWith(RobolectricTestRunner.class)
public class EUExBlueToothPrintTest {
	static final String PRINTER = "00:11:22:33:44:55";
	static final String ORDER = "{orderName:12,orderCompany:'快餐店',orderPoint:'一号店',totalPrice:30,disCountPrice:25,"
			+ "orderState:'是',customPhone:'13800000000',orderAddr:'长安街1号',orderCreateTime:'2026-12-16 12:00',"
			+ "other:'少辣',code:'A0012',orderList:[{staffName:'米饭',staffNum:2,staffPrice:3,staffPriceTotal:6}]}";

	Activity activity;
	EBrowserView view;
	EUExBlueToothPrint plugin;

	@Before
	public void createPlugin() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new EBrowserView(activity);
		plugin = new EUExBlueToothPrint(activity, view);
		EUExBlueToothPrint.addr = "";
	}

	static String printed() {
		StringBuilder out = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GpDevice")) {
			out.append(item.msg);
		}
		return out.toString();
	}

	String lastCallback() {
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void sendDataPrintsTheSlipAndReportsSuccess() {
		EUExBlueToothPrint.addr = PRINTER;
		EUExBlueToothPrint.mDevice.openBluetoothPort(activity, PRINTER);

		plugin.sendData(new String[] {ORDER});

		String slip = printed();
		for (String line : new String[] {"#12外卖单", "快餐店", "一号店", "米饭", "2   3   6", "合计：30", "折合后：25",
				"是否付款：是", "电话：13800000000", "地址：长安街1号", "下单时间：2026-12-16 12:00", "备注：少辣"}) {
			assertTrue(line, slip.contains(line));
		}
		assertTrue(slip.contains("\u001dkH\u0005A0012"));
		assertEquals("javascript:if(uexBlueToothPrint.printResult){uexBlueToothPrint.printResult(0,0,'1');}", lastCallback());
	}

	static boolean portOpen() {
		return EUExBlueToothPrint.mDevice.sendDataImmediately(new Vector<Byte>()) == GpCom.ERROR_CODE.SUCCESS;
	}

	void assertSearchScreenOpened() {
		assertEquals(BlueToothActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchListsPrintersAndPickingOneOpensItsPort() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(PRINTER)));
		plugin.search(new String[0]);
		assertSearchScreenOpened();

		BlueToothActivity search = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
		search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, search.getListAdapter().getCount());
		shadowOf(search.getListView()).performItemClick(1);

		assertEquals("66:77:88:99:AA:BB", EUExBlueToothPrint.addr);
		assertTrue(portOpen());
		assertTrue(search.isFinishing());
	}

	@Test
	public void destroyAndCloseButtonCloseThePort() {
		EUExBlueToothPrint.mDevice.openBluetoothPort(activity, PRINTER);
		plugin.destroy();
		assertFalse(portOpen());

		EUExBlueToothPrint.mDevice.openBluetoothPort(activity, PRINTER);
		plugin.closeButtonClicked(null);
		assertFalse(portOpen());
	}

	@Test
	public void sendDataWithoutDataOrWithAMissingKeyOnlyToasts() {
		EUExBlueToothPrint.addr = PRINTER;
		plugin.sendData(new String[0]);
		assertEquals("打印数据为空！", ShadowToast.getTextOfLatestToast());
		plugin.sendData(new String[] {""});
		assertEquals(2, ShadowToast.shownToastCount());

		plugin.sendData(new String[] {ORDER.replace("orderAddr", "address")});
		assertEquals(" 打印数据格式问题", ShadowToast.getTextOfLatestToast());
		assertEquals("", printed());
		assertNull(lastCallback());
	}

	@Test
	public void sendDataWithoutPrinterOpensTheSearchScreen() {
		plugin.sendData(new String[] {ORDER});
		assertSearchScreenOpened();
		assertEquals("", printed());
	}

	@Test
	public void sendDataReopensAClosedPortOnceOrToastsWhenThePrinterIsUnreachable() {
		EUExBlueToothPrint.addr = PRINTER;
		plugin.sendData(new String[] {ORDER});
		assertTrue(printed().contains("#12外卖单"));
		assertTrue(lastCallback().contains("'1'"));

		plugin = new EUExBlueToothPrint(activity, view = new EBrowserView(activity));
		EUExBlueToothPrint.addr = "no printer";
		plugin.sendData(new String[] {ORDER});
		assertEquals("请检查打印设备蓝牙是否开启，或者重启打印设备蓝牙！", ShadowToast.getTextOfLatestToast());
		assertNull(lastCallback());
	}
}
