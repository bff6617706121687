package com.braratia.shop.mobile.activitys;

import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment页面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
