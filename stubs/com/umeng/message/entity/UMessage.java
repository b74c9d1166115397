// Stand-in for the push SDK's message: the fields read from the message JSON.
package com.umeng.message.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Absent string keys read as empty via optString; extra stays null without an extra object.
 */
public class UMessage {
	public String title;
	public String text;
	public String icon;
	public String largeIcon;
	public String img;
	public Map<String, String> extra;

	public UMessage(JSONObject json) throws JSONException {
		title = json.optString("title");
		text = json.optString("text");
		icon = json.optString("icon");
		largeIcon = json.optString("largeIcon");
		img = json.optString("img");
		JSONObject extraJson = json.optJSONObject("extra");
		if (extraJson != null) {
			extra = new HashMap<String, String>();
			for (Iterator<String> keys = extraJson.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, extraJson.getString(key));
			}
		}
	}

	public boolean isLargeIconFromInternet() {
		return !TextUtils.isEmpty(img);
	}
}
