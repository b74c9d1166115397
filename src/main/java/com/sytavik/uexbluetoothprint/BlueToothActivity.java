/*
 * Shows a list of Bluetooth devices to pick a printer from. Bonded devices are listed at creation,
 * and discovery then adds each device it finds through a receiver registered for ACTION_FOUND.
 * Tapping a row hands that row's address to the shared static state of EUExBlueToothPrint.
 * onDestroy stops discovery and unregisters the receiver, undoing what onCreate started.
 */
package com.sytavik.uexbluetoothprint;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索蓝牙打印机: lists the paired devices and those that discovery finds. Picking one makes it the
 * printer of EUExBlueToothPrint, opens its port and closes the screen.
 */
public class BlueToothActivity extends ListActivity {
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Holds addresses in the order their rows were added. This list and devices must grow in step,
	 * because onListItemClick reads an address by the tapped row's position.
	 */
	private final List<String> addresses = new ArrayList<String>();
	private ArrayAdapter<String> devices;

	private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs once for each ACTION_FOUND broadcast, whose EXTRA_DEVICE is the device that was
			// found.
			addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		devices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(devices);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
			addDevice(device);
		}
		// The receiver is registered before startDiscovery so that no found broadcast is missed,
		// and onDestroy must unregister it.
		registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		bluetoothAdapter.startDiscovery();
	}

	private void addDevice(BluetoothDevice device) {
		// Skips addresses already listed, so a bonded printer that discovery finds again keeps a
		// single row.
		if (!addresses.contains(device.getAddress())) {
			addresses.add(device.getAddress());
			devices.add(device.getName() + "\n" + device.getAddress());
		}
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// addr and mDevice are static and shared with the plug-in, so the choice outlives this
		// screen and is used by later sends.
		EUExBlueToothPrint.addr = addresses.get(position);
		EUExBlueToothPrint.mDevice.openBluetoothPort(this, EUExBlueToothPrint.addr);
		finish();
	}

	@Override
	protected void onDestroy() {
		bluetoothAdapter.cancelDiscovery();
		unregisterReceiver(foundReceiver);
		super.onDestroy();
	}
}
