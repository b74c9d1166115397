// Stand-in for the hybrid engine's plug-in base class: keeps the context and the page view, starts
// activities and loads callbacks into the page.
package org.zywx.wbpalmstar.engine.universalex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {
	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	/** Calls the page's function name(opCode, dataType, 'data') when the page defines it. */
	public void jsCallback(String name, int opCode, int dataType, String data) {
		String js = "javascript:if(" + name + "){" + name + "(" + opCode + "," + dataType + ",'" + data + "');}";
		Log.i("EBrowserView", js);
		mBrwView.loadUrl(js);
	}

	public void destroy() {
		clean();
	}

	protected abstract boolean clean();
}
