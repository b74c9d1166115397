// Stand-in for the Bluetooth printer itself: the port opens for an address that BluetoothAdapter
// accepts, and what a send delivers is logged, decoded as GB2312, under the tag GpDevice.
package com.gprinterio;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Vector;

public class GpDevice {
	private String port;

	public GpCom.ERROR_CODE openBluetoothPort(Context context, String addr) {
		port = BluetoothAdapter.checkBluetoothAddress(addr) ? addr : null;
		return port != null ? GpCom.ERROR_CODE.SUCCESS : GpCom.ERROR_CODE.FAILED;
	}

	public void closePort() {
		port = null;
	}

	public GpCom.ERROR_CODE sendDataImmediately(Vector<Byte> data) {
		if (port == null) {
			return GpCom.ERROR_CODE.FAILED;
		}
		byte[] bytes = new byte[data.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = data.get(i);
		}
		Log.i("GpDevice", new String(bytes, Charset.forName("GB2312")));
		return GpCom.ERROR_CODE.SUCCESS;
	}
}
