// Stand-in for the push SDK's resource download: where a message's downloaded images are kept.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.io.File;

public class UmengDownloadResourceService {
	public static String getMessageResourceFolder(Context context, UMessage msg) {
		File folder = new File(context.getCacheDir(), "umeng_push");
		folder.mkdirs();
		return folder.getPath() + "/";
	}
}
