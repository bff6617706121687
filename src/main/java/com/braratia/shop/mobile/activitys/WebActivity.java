/*
 * Opens the page named by the "url" extra in a full-screen WebView with JavaScript turned on and
 * no title bar. Page navigation goes through WebActivityClient, and the back button is handled by
 * WebActivityCloseListener.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.braratia.shop.mobile.R;

public class WebActivity extends Activity {

	Button backButton;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		String url = getIntent().getStringExtra("url");
		WebView webView = (WebView) findViewById(R.id.webview_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Removes the two accessibility JavaScript interfaces that older system WebViews register
		// on their own, so page script cannot call them.
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebActivityClient(this));
		webView.loadUrl(url);

		backButton = (Button) findViewById(R.id.btn_back_webview);
		backButton.setOnClickListener(new WebActivityCloseListener(this));

	}
}
