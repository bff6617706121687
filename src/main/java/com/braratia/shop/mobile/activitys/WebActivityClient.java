/*
 * Loads each URL passed to shouldOverrideUrlLoading into the same WebView and returns true, so
 * navigation stays inside WebActivity.
 */
package com.braratia.shop.mobile.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @class WebViewClient
 * 
 */
class WebActivityClient extends WebViewClient
{
	final WebActivity activity;
	WebActivityClient(WebActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
