/*
 * Exposes Bluetooth receipt printing to the web layer. sendData takes an order as a JSON string,
 * and sendTextButtonClicked lays it out as ESC commands, sending each line separately through
 * sendLine and the barcode through sendBarcodeButtonClicked(String). All instances share the
 * static mDevice and addr. An empty addr opens BlueToothActivity instead of printing, and only the
 * first header line reconnects to addr and retries when a send fails. When the header and barcode
 * sends succeed, the JS callback uexBlueToothPrint.printResult receives "1".
 */
package com.sytavik.uexbluetoothprint;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gprinterio.GpCom;
import com.gprinterio.GpDevice;
import com.printer.EscCommand;
import com.printer.EscCommand.ENABLE;
import com.printer.EscCommand.HEIGHT_ZOOM;
import com.printer.EscCommand.STATUS;
import com.printer.EscCommand.WIDTH_ZOOM;
import com.printer.TscCommand;
import com.printer.TscCommand.BARCODETYPE;
import com.printer.TscCommand.DENSITY;
import com.printer.TscCommand.DIRECTION;
import com.printer.TscCommand.FONTMUL;
import com.printer.TscCommand.FONTTYPE;
import com.printer.TscCommand.READABEL;
import com.printer.TscCommand.ROTATION;
import com.printer.TscCommand.SPEED;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

public class EUExBlueToothPrint extends EUExBase {
	private static final String DEBUG_TAG = "SamleApp";
	/**
	 * Static, so all instances share one device. Each constructor closes and replaces it, and
	 * destroy closes it for every instance.
	 */
	public static GpDevice mDevice;
	/**
	 * Bluetooth address used for reconnects. sendTextButtonClicked and sendLine treat null or
	 * whitespace-only as no printer chosen and open BlueToothActivity; being static, every
	 * instance reads the same value.
	 */
	public static String addr = "";
	private String TAG = "blueToothPrint";
	boolean m_bStatusThreadStop;
	private RadioGroup rgPort = null;
	private RadioGroup rgMode = null;
	private RadioButton rbUSB = null;
	private RadioButton rbBluetooth = null;
	private RadioButton rbEthernet = null;
	private RadioButton rbEsc = null;
	private RadioButton rbTsc = null;
	private Context context;
	
	
	/**
	 * Closes any port held by the device from an earlier instance before replacing it, so each new
	 * instance starts with a fresh GpDevice that this class has not opened.
	 */
	public EUExBlueToothPrint(Context context, EBrowserView inParent) {
		super(context, inParent);
		this.context = context;
		if (mDevice != null) {
			mDevice.closePort();
		}
		mDevice = new GpDevice();
	}
	
	@Override
	public void destroy() {
		if (mDevice != null) {
			mDevice.closePort();
		}
		super.destroy();
	}

	/**
	 * 搜索蓝牙打印机
	 */
	public void search(String[] params){
		Intent intent = new Intent(mContext , BlueToothActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 发送打印命令到打印机
	 */
	public void sendData(String[] params){
		if(params.length == 1 && !TextUtils.isEmpty(params[0])){
			sendTextButtonClicked(params[0]);
		}else{
			Toast.makeText(mContext, "打印数据为空！", Toast.LENGTH_SHORT).show();
		}
	}

	public void closeButtonClicked(View view) {
		mDevice.closePort();
	}

	/**
	 * Sends a fixed set of sample barcodes. When the TSC radio button is checked they go as one
	 * TSC label, otherwise as one ESC command with nine symbologies; the send result is not
	 * checked.
	 */
	public void sendBarcodeButtonClicked(View view) {
		if (rgMode.getCheckedRadioButtonId() == rbTsc.getId()){
			Log.d(DEBUG_TAG, "sendButtonPress");
			TscCommand tsc = new TscCommand(60, 60, 0);
			tsc.addReference(0, 0);
			tsc.addSpeed(SPEED.SPEED1DIV5); // 打印速度
			tsc.addDensity(DENSITY.DNESITY0); // 打印浓度
			tsc.addDirection(DIRECTION.FORWARD);
			tsc.addCls();
			tsc.addText(20, 20, FONTTYPE.FONT_TAIWAN, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, "UPCA");
			tsc.add1DBarcode(20, 50, BARCODETYPE.UPCA, 40, READABEL.EANBEL, ROTATION.ROTATION_0, "0123456789012");
			tsc.addText(20, 120, FONTTYPE.FONT_TAIWAN, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, "UPCE");
			tsc.add1DBarcode(20, 150, BARCODETYPE.UPCE, 40, READABEL.EANBEL, ROTATION.ROTATION_0, "0123456789012");
			tsc.addText(20, 220, FONTTYPE.FONT_TAIWAN, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, "EAN13");
			tsc.add1DBarcode(20, 250, BARCODETYPE.EAN13, 40, READABEL.EANBEL, ROTATION.ROTATION_0, "012345678901212");
			tsc.addPrint(1, 1);

			Vector<Byte> Command = tsc.getCommand();
			mDevice.sendDataImmediately(Command);
		}
		else{
			EscCommand esc = new EscCommand();
			esc.addText("UPCA :\n");
			esc.addUPCA("123456789012");
			esc.addText("UPCE :\n");
			esc.addUPCE("0234567890124");
			esc.addText("EAN13 :\n");
			esc.addEAN13("35245545245214");
			esc.addText("EAN8 :\n");
			esc.addEAN8("1234567890");
			esc.addText("CODE39 :\n");
			esc.addCODE39("gprinter");
			esc.addText("ITF :\n");
			esc.addITF("123");
			esc.addText("CODABAR :\n");
			esc.addCODABAR("A123A");
			esc.addText("CODE93 :\n");
			esc.addCODE93("gprinter");
			esc.addText("CODE128 :\n");
			esc.addCODE128("gprinter");
			Vector<Byte> Command = esc.getCommand();
			mDevice.sendDataImmediately(Command);
		}
		
	}
	
	/**
	 * Top-level keys are all read before anything prints, so a missing one throws JSONException
	 * and only shows the format toast. Item keys are read inside the loop, so a missing staffNum,
	 * for example, throws after the header and that item's name have already printed.
	 */
	public void sendTextButtonClicked(String text) {
		// With no address, opens the search screen and returns without parsing, so the order must
		// be sent again once a printer is chosen.
		if(addr == null || !(addr.trim().length() > 0)){
			Intent intent = new Intent(mContext , BlueToothActivity.class);
			startActivity(intent);
			return;
		}
		try {
			JSONObject jobj = new JSONObject(text);
			String orderName = "#"+jobj.getString("orderName") + "外卖单";
			String orderCompany = jobj.getString("orderCompany");
			String orderPoint = jobj.getString("orderPoint");
			String totalPrice = jobj.getString("totalPrice");
			String disCountPrice = jobj.getString("disCountPrice");
			String orderState = jobj.getString("orderState");
			String customPhone = jobj.getString("customPhone");
			String orderAddr = jobj.getString("orderAddr");
			String orderCreateTime = jobj.getString("orderCreateTime");
			String other = jobj.getString("other");
			String code = jobj.getString("code");
			JSONArray jsonArray = jobj.getJSONArray("orderList");
			
			//打印头部
			
			boolean isOK = sendLine("  "+orderName+"\n",EscCommand.ENABLE.ON,EscCommand.WIDTH_ZOOM.MUL_2,EscCommand.HEIGHT_ZOOM.MUL_2,false,true);
			// isOK holds the result of the header, the only line sent with isStart true; if it
			// failed even after sendLine's retry or search screen, the body and the callback are
			// both skipped.
			if(isOK){
				sendLine("          "+orderCompany+"\n",ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				
				sendLine("        "+orderPoint+"\n",ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				
				// sendLine appends the newline, so this heading carries none of its own.
				sendLine("名称       "+ "数量   "+"单价   "+"小计"+"",ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				
				sendLine("===============================",ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject orderObj = jsonArray.getJSONObject(i);
					String staffName = orderObj.getString("staffName");
					// Each item prints as two lines: the bold name, then quantity, unit price and
					// subtotal indented by twelve spaces.
					sendLine(staffName, ENABLE.ON,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
					String staffNum = orderObj.getString("staffNum");
					String staffPrice = orderObj.getString("staffPrice");
					String staffPriceTotal = orderObj.getString("staffPriceTotal");
					sendLine("            "+staffNum+"   "+staffPrice+"   "+staffPriceTotal, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				}
				
				sendLine("-------------------------------", ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);

				sendLine("合计："+totalPrice, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				
				sendLine("折合后："+disCountPrice, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);

				sendLine("是否付款："+orderState, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				
				sendLine("===============================", ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);

				sendLine("电话："+customPhone, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);

				sendLine("地址："+orderAddr, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);

				sendLine("下单时间："+orderCreateTime, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);

				sendLine("备注："+other, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);
				
				sendLine("扫描条形码查看订单详情：", ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,false,false);

				// isOK is overwritten with the barcode result, so the callback depends on the
				// header and the barcode only; results of all other lines, including the final
				// one, are discarded.
				isOK =  sendBarcodeButtonClicked(code);
				
				// isEnd puts a newline before the code text and four after it, ending the receipt
				// with three blank lines.
				sendLine(code, ENABLE.OFF,WIDTH_ZOOM.MUL_1,HEIGHT_ZOOM.MUL_1,true,false);
			}
			if(isOK){
				jsCallback("uexBlueToothPrint.printResult",0,0,"1");
			}
		} catch (JSONException e) {
			Toast.makeText(context, " 打印数据格式问题", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Builds a standalone ESC command for each line, so emphasis and character size are set again
	 * on every call rather than carried over. isEnd is checked first and wins when both flags are
	 * true; isStart adds one newline before and after the text; otherwise only a trailing newline
	 * is added.
	 */
	private boolean sendLine(String text,ENABLE striking,WIDTH_ZOOM widthZoom,HEIGHT_ZOOM heightZoom,boolean isEnd,boolean isStart){
		boolean isOK = true;
		EscCommand esc = new EscCommand();
		esc.addTurnEmphasizedModeOnOrOff(striking);
		// 设置文本倍宽倍高
		esc.addSetCharcterSize(widthZoom, heightZoom);
        if(isEnd){
        	esc.addText("\n"+text+"\n\n\n\n");
        }else if(isStart){
        	esc.addText("\n"+text+"\n");
        }else{
        	esc.addText(text+"\n");
        }
		Vector<Byte> Command = esc.getCommand();
		// 发送数据
		GpCom.ERROR_CODE error_code = mDevice.sendDataImmediately(Command);

		if (error_code != GpCom.ERROR_CODE.SUCCESS) {
			// A failed send of any line without isStart returns true with no retry.
			if(!isStart){
				return isOK;
			}
			// For the header, reopens the Bluetooth port to addr and resends the same bytes once;
			// a second failure shows a toast and returns false.
			if(addr != null && addr.trim().length()> 0){
				if (mDevice == null) {
					mDevice = new GpDevice();
				}
				if (mDevice != null) {
					mDevice.openBluetoothPort(context,addr);
				}
				error_code = mDevice.sendDataImmediately(Command);
				if (error_code != GpCom.ERROR_CODE.SUCCESS) {
					Toast.makeText(
							context,
							"请检查打印设备蓝牙是否开启，或者重启打印设备蓝牙！",
							Toast.LENGTH_LONG).show();
					isOK = false;
				}
			}else{
				// With no address, opens the search screen and returns false.
				Intent intent = new Intent(mContext , BlueToothActivity.class);
				startActivity(intent);
				isOK = false;
			}
		}
		return isOK;
	}

	/**
	 * Sends a status query, printer type for TSC or real-time printer-error status for ESC; no
	 * response is read here.
	 */
	public void queryButtonClicked(View view) {
		if (rgMode.getCheckedRadioButtonId() == rbTsc.getId()){
			Log.d(DEBUG_TAG, "sendText");
			TscCommand tsc = new TscCommand();
			tsc.queryPrinterType();
			Vector<Byte> Command = tsc.getCommand();
			mDevice.sendDataImmediately(Command);
		}
		else{
			EscCommand esc = new EscCommand();
			esc.queryRealtimeStatus(STATUS.PRINTER_ERROR);
			Vector<Byte> Command = esc.getCommand();
			mDevice.sendDataImmediately(Command);
		}
	}
	
	/**
	 * Prints code as a CODE93 barcode in its own ESC command, with no retry; returns false and
	 * shows a toast when the send fails.
	 */
	public boolean sendBarcodeButtonClicked(String code){
		boolean isOK = true;
		EscCommand esc = new EscCommand();
		esc.addCODE93(code);
		Vector<Byte> Command = esc.getCommand();
		GpCom.ERROR_CODE error_code = mDevice.sendDataImmediately(Command);
		if (error_code != GpCom.ERROR_CODE.SUCCESS) {
			Toast.makeText(context,
					"请检查打印设备蓝牙是否开启，或者重启打印设备蓝牙！",
					Toast.LENGTH_LONG).show();
			isOK = false;
		}
		return isOK;
	}
	
	@Override
	protected boolean clean() {
		return false;
	}
}
