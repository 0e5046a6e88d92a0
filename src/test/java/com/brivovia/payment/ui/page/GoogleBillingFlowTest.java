/*
 * Drives the Google pay type through the payment window, with a fake billing service registered
 * for each test. Choosing the menu entry places an order and raises Play's purchase screen as an
 * intent sender request, and Play's answers come back as activity results. Outcomes are checked in
 * three places: the page id in PayContext, the responses collected by the game's pay listener, and
 * the t_Purchase rows of database 1. PayFlow.start gives each test a new server, game and init.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.SMALL;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static com.brivovia.payment.ui.page.PayFlow.dialogText;
import static com.brivovia.payment.ui.page.PayFlow.page;
import static com.brivovia.payment.ui.page.PayFlow.root;
import static com.brivovia.payment.ui.page.PayFlow.tap;
import static com.brivovia.payment.ui.page.PayFlow.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.storage.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.FakeBillingService;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingFlowTest {
	/**
	 * The paid flag of this service decides what the next answer reports.
	 */
	private FakeBillingService billing;

	@Before
	public void setUp() throws Exception {
		PayFlow.start();
		billing = FakeBillingService.register();
	}

	/** Chooses Google on the menu: after the order, Play's purchase screen opens. */
	private static Activity purchaseScreen() throws Exception {
		Activity window = PayFlow.open(SMALL);
		tap(root(window), "menuGoogleWalletPayTxt");
		// The wait is needed because the purchase screen request appears only after the order
		// round trip.
		assertTrue("purchase screen", waitFor(() -> shadowOf(window).getLastIntentSenderRequest() != null));
		return window;
	}

	/** The t_Purchase row of the order as "response,purchaseState", "" when none. */
	private static String purchase(String tradeId) {
		Cursor c = DatabaseManager.getInstance().getDatabase(1).rawQuery(
				"select response, purchaseState from t_Purchase where tradeId = ?", new String[] { tradeId });
		// Only the first row is read. When there is no row the result is "", which never equals an
		// expected "response,state" pair.
		String row = c.moveToFirst() ? c.getInt(0) + "," + c.getString(1) : "";
		c.close();
		return row;
	}

	@Test
	public void unpaidAsksToRetryThenPaidIsRecordedAndReported() throws Exception {
		Activity window = purchaseScreen();
		// The service starts unpaid, so this first answer raises the dialog asking whether to
		// cancel; No keeps the payment open for another try.
		billing.answer(window);
		assertTrue(dialogText().contains(LanguageManager.getString("cancelPaymentTxt")));
		tapDialog("txtNo");
		billing.setPaid(true);
		billing.answer(window);
		page(10007);
		assertEquals(1, PayTestSupport.payListener.responses.size());
		// The single response has type 101, and its message is the trade id, which is then used to
		// find the purchase row.
		assertEquals(101, PayTestSupport.payListener.responses.get(0).getType());
		String tradeId = PayTestSupport.payListener.responses.get(0).getMessage();
		// "0,0" means response 0 and purchaseState "0".
		assertEquals("0,0", purchase(tradeId));
		assertTrue(PayTestSupport.texts(root(window)).contains("Small Pack"));
	}

	@Test
	public void quittingFailingAndUnavailableBillingEndThePayment() throws Exception {
		// unpaid, then Yes: the window closes
		Activity window = purchaseScreen();
		billing.answer(window);
		tapDialog("txtYes");
		// Yes on the unpaid dialog ends the payment and finishes the window.
		assertTrue(window.isFinishing());

		// Play answers an error (7: item already owned): recorded, page 10008, nothing reported
		window = purchaseScreen();
		// Dispatching a result with the same request code as the purchase screen makes the window
		// take it as Play's answer, here with RESPONSE_CODE 7.
		shadowOf(window).internalCallDispatchActivityResult(null, shadowOf(window).getLastIntentSenderRequest().requestCode,
				Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
		page(10008);
		assertTrue(PayTestSupport.texts(root(window)).contains(LanguageManager.getString("failPageTips1")));
		// A failure is stored in t_Purchase but never reaches the listener.
		assertTrue(PayTestSupport.payListener.responses.isEmpty());
		Cursor c = DatabaseManager.getInstance().getDatabase(1).rawQuery("select count(*) from t_Purchase where response = 7", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();

		// Play's service went away after the menu showed Google
		window = PayFlow.open(SMALL);
		// Every bound connection is told the service disconnected after the menu has already
		// listed Google, so the tap finds no service.
		for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
			connection.onServiceDisconnected(null);
		}
		tap(root(window), "menuGoogleWalletPayTxt");
		assertTrue(waitFor(() -> dialogText().contains(LanguageManager.getString("paymentNoCompletedTxt"))));
		tapDialog("backToGameBtnTxt");
		assertTrue(window.isFinishing());
	}
}
