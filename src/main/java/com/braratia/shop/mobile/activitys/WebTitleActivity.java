/*
 * Shows the page named by the "url" extra in a WebView with JavaScript turned on, under a title
 * bar whose text comes from the "name" extra. Navigation goes through WebTitleActivityClient, and
 * the bar's back button finishes the activity.
 */
package com.braratia.shop.mobile.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.shop.mobile.R;

public class WebTitleActivity extends BaseActivity implements View.OnClickListener{
	
	Button backButton;
	TextView titleView;
	String title;
	String url;
	
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title);
		title = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		
		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText(title);
		WebView webView = (WebView) findViewById(R.id.wv_web_title);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Removes the two accessibility JavaScript interfaces that older system WebViews add by
		// themselves, so they are not reachable from page script.
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebTitleActivityClient(this));
		webView.loadUrl(url);

	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.barback:
			this.finish();
			break;
		}
	}
}
