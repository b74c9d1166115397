// Stand-in for the push SDK's default message handler: posts the message as a notification built
// from the overridable icon and sound hooks.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.umeng.message.entity.UMessage;

/**
 * Posts an auto-cancelling notification, creating its channel on Android O and later; large icon
 * and sound apply only when their hooks, null by default, return one.
 */
public class UmengMessageHandler implements UHandler {
	private static final String CHANNEL = "push";

	@Override
	public void handleMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(getSmallIconId(context, msg)).setContentTitle(msg.title).setContentText(msg.text)
				.setAutoCancel(true);
		Bitmap largeIcon = getLargeIcon(context, msg);
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		Uri sound = getSound(context, msg);
		if (sound != null) {
			builder.setSound(sound);
		}
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return null;
	}

	public Uri getSound(Context context, UMessage msg) {
		return null;
	}
}
