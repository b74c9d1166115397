// Stand-in for the hybrid engine's page view: a plain WebView that the plug-ins call back into.
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

public class EBrowserView extends WebView {
	public EBrowserView(Context context) {
		super(context);
	}
}
