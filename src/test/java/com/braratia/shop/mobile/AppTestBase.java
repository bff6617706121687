package com.braratia.shop.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braratia.shop.backend.BackendServer;

import org.junit.Before;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: one backend stand-in, the app's addresses pointed at it, its state reset
 * before each test. The Application is created lazily (on first use in the test), so AppConfig reads the
 * addresses after they are set.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
	protected static BackendServer server;

	@Before
	public void resetServer() throws Exception {
		if (server == null) {
			server = BackendServer.start();
			System.setProperty("shop.api.url", server.url());
			System.setProperty("shop.site.url", server.url());
			System.setProperty("shop.weixin.url", server.url());
		} else {
			server.reset();
		}
	}

	/** Runs the main looper until the condition holds; fails after about 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			Thread.sleep(20);
		}
	}
}
