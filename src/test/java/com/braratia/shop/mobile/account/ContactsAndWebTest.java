/*
 * Backs the contacts authority with a small in-memory provider and checks that the start screen
 * joins each contact's numbers into one text. It then checks that the register screen's terms link
 * and the titled web screen each load their URL into their WebView.
 */
package com.braratia.shop.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.RegisterActivity;
import com.braratia.shop.mobile.activitys.StartActivity;
import com.braratia.shop.mobile.activitys.WebActivity;
import com.braratia.shop.mobile.activitys.WebTitleActivity;
import com.braratia.shop.mobile.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsAndWebTest extends AccountTestBase {
	/** The device's contacts: two people, the second with two numbers. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row pairs a contact id with one number; id 2 appears twice, so that contact yields
		 * two rows in the phone query.
		 */
		static final String[][] PHONES = {{"1", "13800138000"}, {"2", "13900139000"}, {"2", "010-65001234"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A query on the /contacts path gets the people list; every other path is treated as
			// the phone-number lookup.
			if (uri.getPath().equals("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, "display_name"});
				c.addRow(new Object[] {1, "张三"});
				c.addRow(new Object[] {2, "李四"});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			for (String[] phone : PHONES) {
				// The selection must be exactly CONTACT_ID=<id>, with no spaces and no arguments;
				// any other form matches no row and returns an empty cursor. Example: CONTACT_ID=2
				// returns the last two rows of PHONES.
				if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + phone[0])) {
					c.addRow(new Object[] {phone[1]});
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; there is nothing to set up.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The provider is read-only: every insert, delete and update throws.
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}

	@Test
	public void startListsContacts() {
		// The provider is registered before the activity is built, because the list is checked
		// straight after the build.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		StartActivity a = build(StartActivity.class, null);
		// The list is found as the first child of the content root, by position rather than by id.
		TextView list = (TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The expected text joins name:number for each phone row in query order, with no separator
		// between entries.
		assertEquals("张三:13800138000李四:13900139000李四:010-65001234", list.getText().toString());
	}

	@Test
	public void webScreensLoadTheirUrl() {
		RegisterActivity register = build(RegisterActivity.class, null);
		click(register, R.id.tv_xieyi_register);
		// The intent started by the register screen is passed straight into the next build, so the
		// URL arrives as a launch extra.
		WebActivity web = build(WebActivity.class, shadowOf(register).getNextStartedActivity());
		assertEquals(AppConfig.termCompanyUrl, shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl());
		click(web, R.id.btn_back_webview);
		// The back button must finish the web screen.
		assertTrue(web.isFinishing());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebTitleActivity.class)
				.putExtra("url", AppConfig.memberRankUrl).putExtra("name", "会员等级");
		WebTitleActivity titled = build(WebTitleActivity.class, intent);
		assertEquals("会员等级", text(titled, R.id.bartitle));
		assertEquals(AppConfig.memberRankUrl, shadowOf((WebView) titled.findViewById(R.id.wv_web_title)).getLastLoadedUrl());
	}
}
