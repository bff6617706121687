/*
 * Full-screen photo viewer. The intent supplies a "urls" array and a starting "position", and a
 * pager shows one PhotoFragment per URL. A counter reads "current/total" and follows the selected
 * page.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.fragments.PhotoFragment;
import com.braratia.shop.mobile.views.ViewPagerFixed;

public class DisplayPhotoActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	ViewPagerFixed viewPager;

	PhotoPagerAdapter pagerAdapter;
	String[] urls;
	int position;

	Button backButton;
	TextView titleView;
	TextView totalView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_photo);
		urls = getIntent().getStringArrayExtra("urls");
		position = getIntent().getIntExtra("position", 0);

		backButton = (Button) findViewById(R.id.btn_back_display_photo);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title_display_photo);
		titleView.setText("图片浏览");

		totalView = (TextView) findViewById(R.id.tv_total_display_photo);

		viewPager = (ViewPagerFixed) findViewById(R.id.viewPager_display_photo);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The jump comes after setAdapter, since the pager can only move to a page its adapter
		// offers. The listener is attached afterward, so the first counter text is written by hand
		// below.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
		// Example: position 2 with five URLs shows "3/5".
		totalView.setText((position + 1) + "/" + urls.length);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * page is the 0-based index of the newly selected page.
	 */
	@Override
	public void onPageSelected(int page) {

		totalView.setText((page + 1) + "/" + urls.length);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_display_photo:
			finish();

			break;
		}
	}

	/**
	 * FragmentStatePagerAdapter keeps only nearby fragments alive and saves the state of the rest,
	 * which suits long photo lists. Each page gets its index and its URL.
	 */
	private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A null or empty array gives zero pages.
			return urls != null && urls.length > 0 ? urls.length : 0;
		}

		@Override
		public Fragment getItem(int position) {
			return PhotoFragment.newInstance(position, urls[position]);
		}

	}
}
