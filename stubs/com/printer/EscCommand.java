// Stand-in for the printer SDK's ESC/POS command builder: the real ESC/POS bytes of the commands the
// plug-in uses, text encoded in GB2312.
package com.printer;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
	public enum ENABLE { OFF, ON }
	public enum WIDTH_ZOOM { MUL_1, MUL_2 }
	public enum HEIGHT_ZOOM { MUL_1, MUL_2 }
	public enum STATUS {
		PRINTER_ERROR(3);
		final int value;
		STATUS(int value) { this.value = value; }
	}

	private final Vector<Byte> command = new Vector<Byte>(4096, 1024);

	private void add(byte... bytes) {
		for (byte b : bytes) {
			command.add(b);
		}
	}

	public void addText(String text) {
		add(text.getBytes(Charset.forName("GB2312")));
	}

	/** ESC E n */
	public void addTurnEmphasizedModeOnOrOff(ENABLE enable) {
		add((byte) 0x1B, (byte) 'E', (byte) enable.ordinal());
	}

	/** GS ! n: width multiple in the high nibble, height in the low one. */
	public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
		add((byte) 0x1D, (byte) '!', (byte) (width.ordinal() << 4 | height.ordinal()));
	}

	/** DLE EOT n */
	public void queryRealtimeStatus(STATUS status) {
		add((byte) 0x10, (byte) 0x04, (byte) status.value);
	}

	/** GS k m n data: barcode system m (65 UPC-A to 73 CODE128) with n bytes of data. */
	private void addBarcode(int system, String data) {
		byte[] bytes = data.getBytes(Charset.forName("GB2312"));
		add((byte) 0x1D, (byte) 'k', (byte) system, (byte) bytes.length);
		add(bytes);
	}

	public void addUPCA(String data) { addBarcode(65, data); }
	public void addUPCE(String data) { addBarcode(66, data); }
	public void addEAN13(String data) { addBarcode(67, data); }
	public void addEAN8(String data) { addBarcode(68, data); }
	public void addCODE39(String data) { addBarcode(69, data); }
	public void addITF(String data) { addBarcode(70, data); }
	public void addCODABAR(String data) { addBarcode(71, data); }
	public void addCODE93(String data) { addBarcode(72, data); }
	public void addCODE128(String data) { addBarcode(73, "{B" + data); }

	public Vector<Byte> getCommand() {
		return command;
	}
}
