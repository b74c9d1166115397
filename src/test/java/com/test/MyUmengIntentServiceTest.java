/*
 * Checks how myUmengIntentService turns a push body into a posted notification. The title and text
 * come from the body, the small icon falls back to ic_launcher when the named icon does not exist,
 * a large icon is set, and there is no sound. It also checks the large icon chosen by the
 * service's handler: a named drawable scaled to the platform's large-icon height, or, for a
 * message with an img URL, nothing until a file named by the URL's hashCode is in the push
 * resource folder. A body that is not JSON posts nothing.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lormerex.shareTool.R;
import com.umeng.message.UmengDownloadResourceService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Uses native graphics so that compressing and decoding bitmaps gives real images with real sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyUmengIntentServiceTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends one message through the service and returns the newest posted notification, or null
	 * when none has been posted.
	 */
	Notification push(String body) {
		Robolectric.buildIntentService(myUmengIntentService.class, new Intent().putExtra("body", body)).create().handleIntent();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE)).getAllNotifications();
		return posted.isEmpty() ? null : posted.get(posted.size() - 1);
	}

	@Test
	public void messageBecomesANotificationWithTheAppIconAndNoSound() {
		Notification notification = push("{title:Hi,text:Yo,icon:no_such_icon,largeIcon:ic_launcher}");
		assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Yo", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		assertNull(notification.sound);
	}

	@Test
	public void largeIconIsTheDownloadedImageElseTheNamedDrawableScaledToTheLargeIconHeight() throws Exception {
		UmengMessageHandler handler = (UmengMessageHandler) Robolectric.buildIntentService(myUmengIntentService.class).get().messageHandler;
		int height = (int) app.getResources().getDimension(android.R.dimen.notification_large_icon_height);
		assertEquals(height, handler.getLargeIcon(app, new UMessage(new JSONObject("{largeIcon:ic_launcher}"))).getHeight());

		String img = "http://push.example/icon.png";
		UMessage downloaded = new UMessage(new JSONObject("{img:'" + img + "'}"));
		assertNull(handler.getLargeIcon(app, downloaded));
		// This is where the handler looks for a downloaded image: the message resource folder plus
		// the img URL's hashCode.
		String file = UmengDownloadResourceService.getMessageResourceFolder(app, downloaded) + img.hashCode();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The image is 200 by 100, and the check below expects its width after loading to
			// equal the large-icon height, so the handler must have resized it.
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(height, handler.getLargeIcon(app, downloaded).getWidth());
	}

	@Test
	public void bodyThatIsNotJsonPostsNothing() {
		assertNull(push("not json"));
	}
}
