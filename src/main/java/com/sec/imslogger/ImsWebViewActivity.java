/*
 * Shows generated diagnostic HTML in a WebView. onCreate sets up zoomable, script-enabled
 * rendering on a dark background, and onResume reloads the page from ImsWebGenerator on every
 * return to the foreground, so the view shows freshly generated data.
 */
package com.sec.imslogger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sec.imslogger.diagnostic.ImsWebGenerator;
import com.sec.imslogger.util.ImsLog;

@SuppressLint ("SetJavaScriptEnabled")
public class ImsWebViewActivity extends Activity 
{
	private final static String TAG = ImsWebViewActivity.class.getSimpleName()+"_rapis";
	WebView mBrowser;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_webview_activity);

		mBrowser = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mBrowser.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// Pinch zoom stays available through the built-in controls, but the on-screen zoom buttons
		// are hidden.
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);
		mBrowser.setInitialScale(100);
		mBrowser.setBackgroundColor(Color.parseColor("#FF222222"));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The asset base URL lets relative references in the generated HTML resolve to files
		// bundled under the app's assets.
		mBrowser.loadDataWithBaseURL("file:///android_asset/", ImsWebGenerator.getInstance().getHtmlData(), "text/html", "utf-8", null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 0 is logged; any other code or result value passes straight to the
		// superclass.
		if (requestCode == 0) {
			switch (resultCode) {
				case RESULT_OK:
					ImsLog.logD(TAG, "onActivityResult() RESULT_OK");
					break;
	
				case RESULT_CANCELED:
					ImsLog.logD(TAG, "onActivityResult() RESULT_CANCELED");
					// result cancelled.
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
