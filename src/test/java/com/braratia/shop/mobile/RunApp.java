/*
 * Runs one Robolectric test from a plain main method, so the app can be started outside a test
 * runner. main runs the start test through JUnitCore, prints the trace of each failure and exits
 * with 0 or 1. The test resolves the package's launch intent to an activity class and builds that
 * activity through its full lifecycle. After the checkupdates fragment appears, it walks every
 * window root, printing its visible texts and drawing it centered onto one bitmap the size of the
 * activity's decor view, and writes that bitmap as a PNG.
 */
package com.braratia.shop.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start (`mvn -q -B test-compile exec:java`): launches the manifest's launcher activity against the backend
 * stand-in, waits for the version check's reply (the seed's version differs from the app's, so the update dialog
 * shows), prints the texts of every window and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {
	public static void main(String[] args) {
		// Set before runClasses, so the property is already in place when the Robolectric runner
		// is created.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(RunApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status follows the JUnit result: 0 only when no test failed, so a shell or
		// build step can check the run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher's class name comes from the manifest, so no activity class is named here;
		// asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The cast assumes the launcher is a FragmentActivity; the wait ends once a fragment
		// tagged checkupdates is registered.
		waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("checkupdates") != null);

		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so a smaller window such as a dialog is centered
		// on it and a larger one is cropped.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View root : windows) {
			System.out.println("== " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
			printTexts(root);
			if (root != decor) {
				// Before each window other than the activity's own, a half-transparent black wash
				// (alpha 0x80) covers what was drawn so far, dimming the layers beneath.
				canvas.drawColor(0x80000000);
			}
			canvas.save();
			// Example: a 1080x1920 bitmap and a 900x600 dialog give an offset of (90, 660); a root
			// larger than the bitmap gets a negative offset.
			canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
			root.draw(canvas);
			canvas.restore();
		}
		File png = new File("target/screen.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with its whole subtree, so hidden texts
		// are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only non-empty texts print; buttons and edit fields are TextViews too, so their labels
		// and contents appear as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
