/*
 * Runs a Google wallet purchase end to end. PayServer and FakeBillingService are set up before the
 * game is built, so the SDK's billing bind connects to FakeBillingService. Event 30 opens the pay
 * window, the wallet text is tapped and the purchase screen request is awaited. The billing answer
 * is then set paid and delivered, and the engine must log PayScucess.
 */
package com.galtafen.roulette;

import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.ui.page.PayFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.FakeBillingService;
import host.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessToGameTest {
	@Test
	public void paidPurchaseReachesTheEngine() throws Exception {
		PayServer.start();
		FakeBillingService billing = FakeBillingService.register();
		BeautyRoulette game = Robolectric.buildActivity(BeautyRoulette.class).setup().get();
		assertTrue(waitFor(() -> AppGlobals.initialized));
		BeautyRoulette.sendEvent(30);
		PayTestSupport.idle();
		Activity window = PayTestSupport.startWindow(game).get();
		PayFlow.tap(window.getWindow().getDecorView(), "menuGoogleWalletPayTxt");
		assertTrue(waitFor(() -> shadowOf(window).getLastIntentSenderRequest() != null));
		// setPaid must come before answer, which builds the result code and data from the paid
		// flag at that moment; left unpaid, the answer is cancelled.
		billing.setPaid(true);
		billing.answer(window);
		assertTrue(waitFor(() -> BeautyRouletteTest.logs("cocos2dcpp").contains("PayScucess;")));
	}
}
