/*
 * Receives push messages in a background intent service, parses the "body" extra into a UMessage
 * and hands it to messageHandler. The handler shapes how the notification looks. It returns no
 * custom sound, a small icon taken from the message or else the app icon, and a large icon taken
 * from a downloaded image or a named resource, scaled to a square.
 */
package com.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.common.message.c;
import com.umeng.message.UHandler;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengDownloadResourceService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.message.proguard.A;

import org.json.JSONObject;

public class myUmengIntentService extends UmengBaseIntentService {

	    private static final String TAG = myUmengIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			// A missing or malformed body throws inside the try and is only logged, so that
			// message is dropped.
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			
			if (messageHandler != null) {
				messageHandler.handleMessage(getApplicationContext(), msg);
			}
		} catch (Exception e) {
			Log.e(TAG,e.getMessage());
		}
	}

	    /**
	     * Large-icon side passed to A.a on versions before HONEYCOMB.
	     */
	    private static int LARGE_ICON_SIZE = 64;
		UHandler messageHandler = new UmengMessageHandler() {

			@Override
			public Uri getSound(Context context, UMessage msg) {
				return null;
				
			}

			@Override
			public int getSmallIconId(Context context, UMessage msg) {
				Log.d(TAG, "mmmmm getSmallIconId");
				int rc = -1;
				try {
					if (!TextUtils.isEmpty(msg.icon)) {
						rc = c.a(context).c(msg.icon);
					}
					if (rc < 0) {
						Log.d(TAG,"no custom notificaiton icon, fail back to app icon.");
						ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0).applicationInfo;
						rc = appInfo.icon;
					}
					if (rc < 0) {
						Log.d(TAG,"Cann't find appropriate icon for notification, please make sure you have specified an icon for this notification or the app has defined an icon.");
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				return rc;
			}


			@Override
			public Bitmap getLargeIcon(Context context, UMessage msg) {
				try {
					Bitmap rc = null;
					if (msg.isLargeIconFromInternet()) {
						String localPath = UmengDownloadResourceService.getMessageResourceFolder(context, msg) + msg.img.hashCode();
						rc = BitmapFactory.decodeFile(localPath);
					} 
					if (rc == null) {
						int resId = -1;
						if (!TextUtils.isEmpty(msg.largeIcon)) {
							resId = c.a(context).c(msg.largeIcon);
						}
						
						if (resId >= 0) {
							rc = BitmapFactory.decodeResource(context.getResources(), resId);
						}
					}
	
					if (rc != null) {
						int large_icon_height = -1;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							large_icon_height = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);
						} else {
							large_icon_height = A.a(LARGE_ICON_SIZE);
						}
						rc = Bitmap.createScaledBitmap(rc, large_icon_height, large_icon_height, true);
					}
					return rc;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
	    
	    

	
}
