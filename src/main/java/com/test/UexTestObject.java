/*
 * Bridges the web layer to push notifications and analytics. The constructor captures the
 * launching Intent's extras into setupStr, which getSetupInfo later returns. It then starts the
 * push agent with notificationClickHandler and myUmengIntentService and sets the StatService send
 * strategy. A tapped notification reaches JS through uexDemo.cbgetPushInfo, the mtj_ methods
 * forward page and event tracking to StatService, and getDeviceInfo builds an identifier JSON
 * without touching instance state.
 */
package com.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

public class UexTestObject extends EUExBase {

	private EBrowserView mView;
	private Context mContext;
	private String setupStr = "";

	public UexTestObject(Context context, EBrowserView view) {
		super(context, view);
		this.mView = view;
		this.mContext = context;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		this.mActivity = (Activity) this.mContext;
		Intent mIntent=mActivity.getIntent();
		Bundle bun=mIntent.getExtras();
		// Launch extras are joined as comma-separated key:value pairs inside braces, e.g. extras a=1
		// and b=2 give "{a:1,b:2}". A non-string value reads as null and is appended as "null".
		String strExt="";
		if(bun != null){
			Set<String> keySet=bun.keySet();
			strExt+="{";
			for(String strKey : keySet){
				String strValue=bun.getString(strKey);
				if(strExt.length() > 1) strExt+=",";
				strExt+=strKey;
				strExt+=":";
				strExt+=strValue;
			}
			strExt+="}";
		}
		// setupStr keeps its initial value when the Intent has no extras, while a Bundle with no
		// keys gives "{}".
		if(strExt.length() > 0){
			setupStr = strExt;
		}
		
		Log.d("TTT", "initUmengPush");
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		mPushAgent.setPushIntentServiceClass(myUmengIntentService.class);
		mPushAgent.enable();
		StatService.setSendLogStrategy(mContext, SendStrategyEnum.APP_START, 1, true);
		StatService.setSessionTimeOut(30);
	    jsCallback("uexDemo.cbTestCallback",0,0,"i'm call back");
	}
	
	
	public Activity mActivity;

	/**
	 * Enables the push agent again, this time with debug mode on; the constructor does not call
	 * this method.
	 */
	public void initUmengPush(){
		 Log.d("TTT", "initUmengPush");
		 PushAgent mPushAgent = PushAgent.getInstance(mContext);
	    mPushAgent.enable();
	    mPushAgent.setDebugMode(true);
        mPushAgent.onAppStart();
	}
	
	/**
	 * Registered by the constructor; after super.launchApp, forwards the tapped message to JS.
	 */
	UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		
		@Override
		public void launchApp(Context context, UMessage msg) {
			super.launchApp(context, msg);
			Log.d("TTT", "UmengNotificationClickHandler launchApp");
			// Extras with a null key are dropped and values stay unquoted, so title Hi, text Yo
			// and extras k=v, m=w give "{title:Hi,text:Yo,extra:{k:v,m:w}}".
			String jsonStr = "{";
			if(msg.extra != null){
				Set<Map.Entry<String,String>> keys = msg.extra.entrySet();
		        for(Map.Entry<String,String> entry : keys){
		        	String strKey = entry.getKey();
		            String strValue = entry.getValue();
		            if(strKey != null){
		            	if(jsonStr.length() > 1) jsonStr+=",";
		            	jsonStr+=strKey;
						jsonStr+=":";
						jsonStr+=strValue;
		            }
		        }
			}
			jsonStr +="}";
			
			// Title and text are inserted unquoted and unescaped, and a null title or text appears
			// as the word null.
			String strEt = "{title:"+msg.title+",text:"+msg.text+",extra:"+jsonStr+"}";
			Log.d("TTT", strEt);
			jsCallback("uexDemo.cbgetPushInfo", 0, 0, strEt);
		}
		
	};
	
	/**
	 * Returns the launch extras captured in the constructor; param is ignored.
	 */
	public void getSetupInfo(String[] param){
		jsCallback("uexDemo.cbgetSetupInfo", 0, 0, setupStr);
	}

	/**
	 * The mtj_ methods index param with no length check, so the page methods need one argument and
	 * the event methods need two.
	 */
	public void mtj_onPageStart(String[] param){
		StatService.onPageStart(mContext, param[0]);
	}
	public void mtj_onPageEnd(String[] param){
		StatService.onPageEnd(mContext, param[0]);
	}
	public void mtj_onResume(){
		StatService.onResume(mContext);
	}
	public void mtj_onPause(){
		StatService.onPause(mContext);
	}
	public void mtj_onEvent(String[] param){
		StatService.onEvent(mContext, param[0], param[1]);
	}
	public void mtj_onEventStart(String[] param){
		StatService.onEventStart(mContext, param[0], param[1]);
	}
	public void mtj_onEventEnd(String[] param){
		StatService.onEventEnd(mContext, param[0], param[1]);
	}
	
	@Override
	protected boolean clean() {
		return false;
	}
	
	/**
	 * device_id is the first non-empty value among the telephony device id, the Wi-Fi MAC and
	 * ANDROID_ID, and mac is included even when device_id comes from elsewhere. Any exception,
	 * such as a missing permission, is printed and the method returns null.
	 */
	public static  String getDeviceInfo(Context context) {
	    try{
	      JSONObject json = new JSONObject();
	      TelephonyManager tm = (TelephonyManager) context
	          .getSystemService(Context.TELEPHONY_SERVICE);
	      String device_id = tm.getDeviceId();
	      WifiManager wifi = (WifiManager) context
	          .getSystemService(Context.WIFI_SERVICE);
	      String mac = wifi.getConnectionInfo().getMacAddress();
	      json.put("mac", mac);
	      if( TextUtils.isEmpty(device_id) ){
	        device_id = mac;
	      }
	      if( TextUtils.isEmpty(device_id) ){
	        device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
	      }
	      json.put("device_id", device_id);
	      return json.toString();
	    }catch(Exception e){
	      e.printStackTrace();
	    }
	    return null;
	}

	
}
