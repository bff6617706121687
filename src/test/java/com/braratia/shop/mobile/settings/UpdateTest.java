/*
 * Robolectric tests of the app-update flow, started from MainActivity and from the settings list.
 * Both paths end in downloadAndInstall, which waits for the checkupdates DialogFragment and
 * accepts it. It then waits for the DownLoadDialog and for an install intent, and checks the
 * downloaded file and the dialog's final texts. The settings test first cancels one offer, to show
 * that cancelling starts nothing.
 */
package com.braratia.shop.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.MainActivity;
import com.braratia.shop.mobile.activitys.SystemSetupActivity;
import com.braratia.shop.mobile.dialogs.DownLoadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends SettingsTestBase {
	@Test
	public void startScreenUpdateDownloadsWithProgressAndInstalls() throws Exception {
		// MainActivity checks for updates on its own once set up, so no tap is needed.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		downloadAndInstall(a);
	}

	@Test
	public void checkForUpdateInSettingsCancelsOrDownloads() throws Exception {
		SystemSetupActivity a = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
		ListView list = a.findViewById(R.id.list_system_setup);
		// Row 5 of the settings list asks for an update check.
		tapRow(list, 5);
		waitFor(() -> updateDialog(a) != null);
		assertEquals("最新版本:1.1", shadowOf(updateDialog(a).getDialog()).getTitle().toString());
		((AlertDialog) updateDialog(a).getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancelling removes the fragment and starts no activity.
		waitFor(() -> updateDialog(a) == null);
		assertNull(shadowOf(a).getNextStartedActivity());

		// Checking again gives a fresh offer, which this time is accepted.
		tapRow(list, 5);
		downloadAndInstall(a);
	}

	private static void downloadAndInstall(FragmentActivity a) throws Exception {
		waitFor(() -> updateDialog(a) != null);
		((AlertDialog) updateDialog(a).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownLoadDialog);
		Dialog download = ShadowDialog.getLatestDialog();
		// Peeks without consuming the intent, so the next line can take it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// An install request: a VIEW intent typed as an Android package.
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		assertEquals(4096, apk.length);
		// The file holds 4096 bytes and begins with the zip signature PK.
		assertEquals("PK", new String(apk, 0, 2, "ISO-8859-1"));
		// Once the download completes, the dialog closes but keeps its last texts.
		assertFalse(download.isShowing());
		assertEquals("下载中\t100.0%", text(download.findViewById(R.id.tv_percent)));
		// 4096 bytes is well under a tenth of a megabyte, so both figures read 0.0M.
		assertEquals("0.0M/0.0M", text(download.findViewById(R.id.tv_progress)));
	}

	/**
	 * Returns null while no update offer is showing, which the waits above test for.
	 */
	private static DialogFragment updateDialog(FragmentActivity a) {
		return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("checkupdates");
	}
}
