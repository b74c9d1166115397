// Stand-in for the printer SDK's TSPL label command builder: the real TSPL text of the commands the
// plug-in uses, encoded in GB2312.
package com.printer;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Each command appends one line ending in CR LF to a single vector that getCommand returns
 * uncopied; for example addPrint(1, 1) adds PRINT 1,1, and the three-argument constructor starts
 * with SIZE and GAP lines.
 */
public class TscCommand {
	public enum SPEED {
		SPEED1DIV5("1.5");
		final String value;
		SPEED(String value) { this.value = value; }
	}
	public enum DENSITY { DNESITY0 }
	public enum DIRECTION { FORWARD }
	public enum ROTATION { ROTATION_0 }
	public enum FONTMUL { MUL_1 }
	public enum READABEL { DISABLE, EANBEL }
	public enum FONTTYPE {
		FONT_TAIWAN("TST24.BF2");
		final String value;
		FONTTYPE(String value) { this.value = value; }
	}
	public enum BARCODETYPE {
		UPCA("UPCA"), UPCE("UPCE"), EAN13("EAN13");
		final String value;
		BARCODETYPE(String value) { this.value = value; }
	}

	private final Vector<Byte> command = new Vector<Byte>(4096, 1024);

	public TscCommand() {
	}

	/** A label of width by height millimetres with gap millimetres between labels. */
	public TscCommand(int width, int height, int gap) {
		add("SIZE " + width + " mm," + height + " mm");
		add("GAP " + gap + " mm,0 mm");
	}

	private void add(String line) {
		for (byte b : (line + "\r\n").getBytes(Charset.forName("GB2312"))) {
			command.add(b);
		}
	}

	public void addReference(int x, int y) { add("REFERENCE " + x + "," + y); }
	public void addSpeed(SPEED speed) { add("SPEED " + speed.value); }
	public void addDensity(DENSITY density) { add("DENSITY " + density.ordinal()); }
	public void addDirection(DIRECTION direction) { add("DIRECTION " + direction.ordinal()); }
	public void addCls() { add("CLS"); }
	public void addPrint(int sets, int copies) { add("PRINT " + sets + "," + copies); }
	public void queryPrinterType() { add("~!T"); }

	public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
		add("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.ordinal() * 90 + ","
				+ (xMul.ordinal() + 1) + "," + (yMul.ordinal() + 1) + ",\"" + text + "\"");
	}

	public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation, String content) {
		add("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.ordinal() + ","
				+ rotation.ordinal() * 90 + ",2,2,\"" + content + "\"");
	}

	public Vector<Byte> getCommand() {
		return command;
	}
}
