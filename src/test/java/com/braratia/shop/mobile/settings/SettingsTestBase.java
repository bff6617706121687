package com.braratia.shop.mobile.settings;

import android.widget.ListView;

import com.braratia.shop.mobile.AppTestBase;

import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Tapping a row, the latest toast and the pay password's digest for the settings tests. */
abstract class SettingsTestBase extends AppTestBase {
	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032X", new BigInteger(1, d));
	}
}
