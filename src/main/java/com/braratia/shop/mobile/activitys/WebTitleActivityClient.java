/*
 * Loads each URL passed to shouldOverrideUrlLoading into the same WebView and returns true,
 * keeping navigation inside WebTitleActivity.
 */
package com.braratia.shop.mobile.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @class WebViewClient
 * 
 */
class WebTitleActivityClient extends WebViewClient
{
	final WebTitleActivity activity;
	WebTitleActivityClient(WebTitleActivity activity)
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
