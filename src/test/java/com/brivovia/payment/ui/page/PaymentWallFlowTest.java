/*
 * Follows the web pay types. Choosing one places an order with the server, and page 10009 loads a
 * WebView at the server's wall address for that trade id; the text the server serves there names
 * the product, price and currency. The item products go straight to the wall. The GOLD currency
 * product first shows amount page 10006, where buttons and a typed amount are checked against the
 * type's range before the order is sent. Orders the server refuses show as localized dialogs.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.GOLD;
import static com.brivovia.payment.PayTestSupport.MEDIUM;
import static com.brivovia.payment.PayTestSupport.SMALL;
import static com.brivovia.payment.ui.page.PayFlow.dialogText;
import static com.brivovia.payment.ui.page.PayFlow.page;
import static com.brivovia.payment.ui.page.PayFlow.root;
import static com.brivovia.payment.ui.page.PayFlow.tap;
import static com.brivovia.payment.ui.page.PayFlow.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.language.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentWallFlowTest {
	private static final String BUY = "buyBtnTxt";

	@Before
	public void setUp() throws Exception {
		PayFlow.start();
	}

	/**
	 * Searches depth first, testing the view itself before its children, and returns the first
	 * match or null when there is none.
	 */
	private static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The wall page 10009 loaded: its address, which the server serves for the order. */
	private static String wall(Activity window) throws Exception {
		page(10009);
		String url = shadowOf(first(root(window), WebView.class)).getLastLoadedUrl();
		// The trade id is everything after the first '=', which is correct because trade_id is the
		// address's only parameter.
		assertTrue(url, url.startsWith(PayServer.BASE_URL + "wall?trade_id="));
		return PayFlow.order(url.substring(url.indexOf('=') + 1));
	}

	@Test
	public void itemWallOrderOpensItsPayUrl() throws Exception {
		Activity window = PayFlow.open(SMALL);
		tap(root(window), "menuCreditCardPayTxt");
		String wall = wall(window);
		assertTrue(wall, wall.contains("Small Pack") && wall.contains("0.99 USD"));
		assertTrue(PayTestSupport.texts(root(window)).contains(LanguageManager.getString("menuCreditCardPayTxt")));
	}

	@Test
	public void currencyAmountIsPickedCheckedAndOrdered() throws Exception {
		Activity window = PayFlow.open(GOLD);
		tap(root(window), "menuDebitCardTxt");
		page(10006);
		// the amount buttons of the 302 rule (10, 0, 2.5, 0.0, 5), sorted, the zeros left out
		PayFlow.amounts(window, "2.5", "5", "10");
		EditText input = first(root(window), EditText.class);
		input.setText("3.14159");
		// The field keeps at most two decimals, so 3.14159 becomes 3.14.
		assertEquals("3.14", input.getText().toString());

		input.setText("");
		tap(root(window), BUY);
		assertTrue(dialogText().contains(LanguageManager.getString("amountSelectTips")));
		tapDialog("OkBtnTxt");

		input.setText("100.01");
		tap(root(window), BUY);
		// The message shows the limits (0.5-100). 100.01 is just above the maximum, and 0.49 below
		// is just under the minimum.
		assertTrue(dialogText(), dialogText().contains(LanguageManager.getString("moneyInvalidTips") + "(0.5-100)"));
		tapDialog("OkBtnTxt");
		input.setText("0.49");
		tap(root(window), BUY);
		assertTrue(dialogText().contains(LanguageManager.getString("moneyInvalidTips")));
		tapDialog("OkBtnTxt");

		// View 1000001 is the second button, "5", and clicking it fills the input field.
		window.findViewById(1000001).performClick();
		assertEquals("5", input.getText().toString());
		tap(root(window), BUY);
		String wall = wall(window);
		assertTrue(wall, wall.contains("Gold") && wall.contains("5 USD"));
	}

	@Test
	public void refusedOrderShowsTheErrorText() throws Exception {
		// 303 lists 0.99 and 4.99 only: the server refuses 2.99
		Activity window = PayFlow.open(MEDIUM);
		tap(root(window), "menuNetBankTxt");
		// The refusal arrives only after the order request, so the dialog is waited for.
		assertTrue(PayTestSupport.waitFor(() -> dialogText().contains(LanguageManager.getString("UNSUPPORT_AMOUNT"))));
		tapDialog("OkBtnTxt");
		// OK on the refusal dialog ends the payment and closes the window.
		assertTrue(window.isFinishing());

		// the same cp_order_id twice
		window = PayFlow.open(GOLD);
		tap(root(window), "menuCreditCardPayTxt");
		first(root(window), EditText.class).setText("5");
		tap(root(window), BUY);
		wall(window);
		// Back from the wall returns to 10006; buying again sends the same order, and the server
		// answers ORDER_EXISTS.
		window.onBackPressed();
		page(10006);
		tap(root(window), BUY);
		assertTrue(PayTestSupport.waitFor(() -> dialogText().contains(LanguageManager.getString("ORDER_EXISTS"))));
	}
}
