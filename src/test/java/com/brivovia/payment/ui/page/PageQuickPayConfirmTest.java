/*
 * Runs quick pay with show type 0. A confirm dialog offers the first usable pay type for the
 * product; No returns to menu page 10000, and Yes starts that type. The second test replaces
 * PayContext.payInitResponse after init, so the allowed list is exactly what allow builds. It
 * checks that type 999 is skipped for quick pay, and that a list with only 999 leaves nothing to
 * offer.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.sdk.SDKActivity;
import com.brivovia.payment.sdk.core.state.PayContext;
import com.brivovia.payment.sdk.entity.AuthResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.FakeBillingService;
import host.PayServer;

/** Quick pay (10002, show type Default). */
@RunWith(RobolectricTestRunner.class)
public class PageQuickPayConfirmTest {
	private Activity game;

	@Before
	public void setUp() throws Exception {
		PayServer.start();
		PayServer.setShowType(0);
		// Clearing sdkConfig makes init load the config again instead of keeping an earlier
		// test's.
		AppGlobals.sdkConfig = null;
	}

	@Test
	public void quickPayConfirmsTheFirstUsableType() throws Exception {
		FakeBillingService.register();
		game = game();
		init(game);
		ActivityController<SDKActivity> first = pay(game, SMALL);
		assertEquals(10002, PayContext.currentPageId);
		Dialog confirm = dialog();
		// The text is built from two localized fragments around the price with its currency and
		// the product name.
		assertTrue(texts(root(confirm)).contains(LanguageManager.getString("quickDialogTips1") + " 0.99 USD"
				+ LanguageManager.getString("quickDialogTips2") + " Small Pack"));
		assertTrue(click(root(confirm), "txtNo"));
		assertNull(dialog());
		assertEquals(10000, PayContext.currentPageId);
		// The first window is destroyed so its dialog can no longer be the one dialog() returns.
		first.pause().stop().destroy();

		// Yes: Google Play, first in the server's order, opens its purchase screen.
		final SDKActivity window = pay(game, SMALL).get();
		assertTrue(click(root(dialog()), "quickConfirmDialogBtn"));
		assertTrue(waitFor(() -> shadowOf(window).getLastIntentSenderRequest() != null));
	}

	@Test
	public void quickPayNeverOffersTheTestType() throws Exception {
		game = game();
		init(game);
		// 999 comes first in this list but is skipped, so quick pay confirms 301. Confirming it
		// reaches page 10009, whose title view 100003 shows the credit card label.
		allow("['999','301']");
		SDKActivity window = pay(game, SMALL).get();
		assertTrue(click(root(dialog()), "quickConfirmDialogBtn"));
		assertTrue(waitFor(() -> PayContext.currentPageId == 10009));
		assertEquals(LanguageManager.getString("menuCreditCardPayTxt"),
				((TextView) window.findViewById(100003)).getText().toString());

		// With 999 as the only type there is nothing to confirm, and the unavailable dialog shows
		// instead.
		allow("['999']");
		pay(game, SMALL);
		assertTrue(texts(root(dialog())).contains(LanguageManager.getString("paymentUnavailableTxt")));
	}

	/** The server's answer, as if it allowed only these types (any amount) for quick pay. */
	private static void allow(String types) throws Exception {
		// An amt_list of just "0" with the range 0.01 to 1000 accepts any price in that range.
		String any = "{'amt_list':['0'],'min_value':'0.01','max_value':'1000'}";
		// org.json accepts single-quoted strings, so the JSON needs no escaped double quotes.
		PayContext.payInitResponse = new AuthResponse(new JSONObject("{'status':'ok','rsp_data':{"
				+ "'pay_method_show_type':0,'sorted_pay_methods':" + types
				+ ",'pay_type_info':[{'type_rule':{'999':" + any + ",'301':" + any + "}}]}}"));
	}
}
