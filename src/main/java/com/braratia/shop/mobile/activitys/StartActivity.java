/*
 * Shows the phone numbers of all contacts in a single TextView built in code. onCreate reads the
 * contacts provider and runs one phone query per contact.
 */
package com.braratia.shop.mobile.activitys;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.TextView;

public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TextView textView = new TextView(this);
		String msg = "";
		super.onCreate(savedInstanceState);
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(Contacts.CONTENT_URI, null, null, null,
				null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("display_name")); //获取联系人姓名
			String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));//取得联系人的ID号
			// Phone rows are selected by the contact's _ID. Each number adds name:number with no
			// separator, so the entries run together on one line.
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));//取得联系人电话号码
                msg+=name+":"+phoneNumber;
			}
			phoneCursor.close();
			
		}
		cursor.close();
		textView.setText(msg);
		setContentView(textView);
	}
	
}
