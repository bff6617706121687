package com.braratia.shop.mobile.fragments;

import android.support.v4.app.Fragment;

/**
 * Fragment的基类
 */
public class BaseFragment extends Fragment {
}
