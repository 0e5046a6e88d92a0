/*
 * Checks the pay type menu, page 10000, against the nine label keys in MENU, whose order is the
 * expected display order. menu() splits the texts under view 100002 into lines and keeps only
 * lines that are menu labels, in the order shown. The first test registers billing and removes the
 * SIM: every label except the phone one appears, the first row carries the hot badge, credit card
 * opens page 10009, and back returns to 10000. The second uses Google-only mode with no billing
 * service, which gives an empty menu and an unavailable dialog that ends the window.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.sdk.SDKActivity;
import com.brivovia.payment.sdk.core.state.PayContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.FakeBillingService;
import host.PayServer;

/** The pay type menu (10000); also back from a page that is not the main one. */
@RunWith(RobolectricTestRunner.class)
public class PayMainPageTest {
	private static final String[] MENU = {"menuGoogleWalletPayTxt", "menuPhoneNoTxt", "menuCreditCardPayTxt",
			"menuDebitCardTxt", "menuNetBankTxt", "menuPayTMTxt", "menuOneCardTxt", "menuCashUTxt",
			"menuBrivoViaTestPayTxt"};

	@Before
	public void setUp() throws Exception {
		PayServer.start();
		AppGlobals.sdkConfig = null;
	}

	private static List<String> labels() {
		List<String> labels = new ArrayList<String>();
		for (String key : MENU) {
			labels.add(LanguageManager.getString(key));
		}
		return labels;
	}

	/** The menu's labels, top down. */
	private static List<String> menu(SDKActivity window) {
		// retainAll keeps the shown order and drops any line that is not a label, such as headings
		// or prices.
		List<String> shown = new ArrayList<String>(Arrays.asList(texts(window.findViewById(100002)).split("\n")));
		shown.retainAll(labels());
		return shown;
	}

	/** The row (its clickable frame) of a menu label. */
	private static ViewGroup row(SDKActivity window, String key) {
		// Two getParent steps go from the label's view up to its clickable row, so this depends on
		// the row layout nesting the label one level down.
		return (ViewGroup) find(window.findViewById(100002), LanguageManager.getString(key)).getParent().getParent();
	}

	@Test
	public void menuOffersAllowedTypesAndStartsOne() throws Exception {
		FakeBillingService.register();
		Activity game = game();
		init(game);
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		SDKActivity window = pay(game, SMALL).get();
		assertEquals(10000, PayContext.currentPageId);
		List<String> expected = labels();
		// remove(Object) drops the phone label from the expected list, leaving the others in
		// order.
		expected.remove(LanguageManager.getString("menuPhoneNoTxt")); // no SIM
		assertEquals(expected, menu(window));
		// Only the first row carries the hot badge.
		assertEquals(2, row(window, MENU[0]).getChildCount());
		assertEquals(1, row(window, MENU[2]).getChildCount());

		row(window, "menuCreditCardPayTxt").performClick();
		assertTrue(waitFor(() -> PayContext.currentPageId == 10009));
		// Back on a page that is not the main one goes to its parent.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// idle lets the page switch triggered by the back key run before the page id is read.
		idle();
		assertEquals(10000, PayContext.currentPageId);
	}

	@Test
	public void noAllowedTypeShowsUnavailableDialog() throws Exception {
		// No FakeBillingService is registered, so in Google-only mode no type remains.
		PayServer.setGooglePayOnly(true); // and Google Play is absent
		Activity game = game();
		init(game);
		SDKActivity window = pay(game, SMALL).get();
		assertTrue(menu(window).isEmpty());
		Dialog unavailable = dialog();
		assertTrue(texts(root(unavailable)).contains(LanguageManager.getString("paymentUnavailableTxt")));
		assertTrue(click(root(unavailable), "backToGameBtnTxt"));
		assertTrue(window.isFinishing());
	}
}
