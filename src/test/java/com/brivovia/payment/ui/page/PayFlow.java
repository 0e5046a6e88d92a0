package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.idle;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.sdk.SDKActivity;
import com.brivovia.payment.sdk.core.state.PayContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.InputStream;
import java.net.URL;

import host.PayServer;

/** Steps of the pay flow tests: a product's payment window, taps by text, pages, SMS results. */
public final class PayFlow {
	/**
	 * Shared by every step, so a test can open several payments from the same game.
	 */
	public static Activity game;
	/**
	 * Kept so the next open() can destroy the window it replaces.
	 */
	private static ActivityController<SDKActivity> window;

	/** The server stand-in, a game and init; drops the billing helper an earlier test's window left. */
	public static void start() throws Exception {
		PayServer.start();
		AppGlobals.sdkConfig = null;
		// Cleared so open() never destroys a window belonging to an earlier test.
		window = null;
		game = PayTestSupport.game();
		PayTestSupport.init(game);
	}

	/**
	 * Pays for productId and runs the window on its first page; the system destroys the window
	 * opened before.
	 */
	public static Activity open(String productId) throws Exception {
		if (window != null) {
			// Lifecycle order: pause, then stop, then destroy.
			window.pause().stop().destroy();
		}
		window = PayTestSupport.pay(game, productId);
		return window.get();
	}

	public static View root(Activity window) {
		return window.getWindow().getDecorView();
	}

	/** Clicks the clickable view that holds the text of key under root. */
	public static void tap(View root, String key) {
		assertTrue(key, PayTestSupport.click(root, key));
	}

	public static void tapDialog(String key) {
		tap(PayTestSupport.root(PayTestSupport.dialog()), key);
	}

	/** The texts of the dialog showing last, "" when none shows. */
	public static String dialogText() {
		Dialog dialog = PayTestSupport.dialog();
		return dialog == null ? "" : PayTestSupport.texts(PayTestSupport.root(dialog));
	}

	/** The amount buttons of page 10006 or 10004 show these amounts, in order, and no more. */
	public static void amounts(Activity window, String... amounts) {
		for (int i = 0; i < amounts.length; i++) {
			// Button i has view id 1000000 + i.
			assertEquals(amounts[i], ((TextView) window.findViewById(1000000 + i)).getText().toString());
		}
		// No view with the next id means there are no buttons beyond the expected ones.
		assertNull(window.findViewById(1000000 + amounts.length));
	}

	public static void page(int id) {
		// Pages change asynchronously, so this waits rather than reading the page once.
		assertTrue("page " + id, waitFor(() -> PayContext.currentPageId == id));
	}

	/** The server's wall page of an order (its product, price and currency). */
	public static String order(String tradeId) throws Exception {
		try (InputStream in = new URL(PayServer.BASE_URL + "wall?trade_id=" + tradeId).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The next SMS sent (waited for), then forgotten. */
	public static ShadowSmsManager.TextSmsParams sms() {
		ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
		// Sending happens after UI steps, so this waits for the message to appear.
		assertTrue("SMS sent", waitFor(() -> manager.getLastSentTextMessageParams() != null));
		ShadowSmsManager.TextSmsParams params = manager.getLastSentTextMessageParams();
		// Cleared so the next sms() waits for a new message instead of returning this one again.
		manager.clearLastSentTextMessageParams();
		return params;
	}

	/** The radio's result for a sent SMS, through its sent intent. */
	public static void sent(ShadowSmsManager.TextSmsParams sms, int resultCode) throws Exception {
		// Fires the sent PendingIntent with the given result code, as the radio would; idling then
		// lets the receiver run.
		sms.getSentIntent().send(RuntimeEnvironment.getApplication(), resultCode, null);
		idle();
	}
}
