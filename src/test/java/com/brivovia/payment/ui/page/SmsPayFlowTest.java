/*
 * Drives the SMS payment pages under Robolectric through the PayFlow helpers. Each test opens the
 * pay window for a product, taps texts by their language keys and confirms a dialog. It then feeds
 * a send result for the SMS that the shadow SmsManager captured. confirmedSms and reported bracket
 * each flow: they check the outgoing message and that the game's listener got exactly one
 * response. setUp marks the SIM ready and calls PayFlow.start before every test.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.GOLD;
import static com.brivovia.payment.PayTestSupport.SMALL;
import static com.brivovia.payment.ui.page.PayFlow.dialogText;
import static com.brivovia.payment.ui.page.PayFlow.page;
import static com.brivovia.payment.ui.page.PayFlow.root;
import static com.brivovia.payment.ui.page.PayFlow.sent;
import static com.brivovia.payment.ui.page.PayFlow.sms;
import static com.brivovia.payment.ui.page.PayFlow.tap;
import static com.brivovia.payment.ui.page.PayFlow.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.language.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsPayFlowTest {
	/**
	 * The generic failure code handed to sent() to make a send report fail; the retry test feeds
	 * it four times in a row before resending by hand.
	 */
	private static final int FAILED = SmsManager.RESULT_ERROR_GENERIC_FAILURE;

	@Before
	public void setUp() throws Exception {
		// The SIM state is set before PayFlow.start runs, so anything start reads from telephony
		// already sees a ready SIM.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		PayFlow.start();
	}

	/** Taps the text of key (SMS on the menu, or buy), confirms: the SMS of the order goes out. */
	private static TextSmsParams confirmedSms(Activity window, String key) {
		tap(root(window), key);
		assertTrue(dialogText().contains(LanguageManager.getString("smsOrderCreateDialogTips")));
		tapDialog("dialogContinuePayBtnTxt");
		TextSmsParams sms = sms();
		// 10086 is the sms_port that host.PayServer returns for order/sms, and its sms_cmd is "PAY
		// " followed by the trade id.
		assertEquals("10086", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().startsWith("PAY "));
		return sms;
	}

	/** Page 10003 showed and reported the order of sms to the game. */
	private static void reported(TextSmsParams sms) {
		page(10003);
		// Exactly one response is allowed, so a second report of the same order fails here.
		assertEquals(1, PayTestSupport.payListener.responses.size());
		assertEquals(101, PayTestSupport.payListener.responses.get(0).getType());
		// substring(4) drops the "PAY " prefix checked in confirmedSms, so the reported message
		// must be the trade id alone, e.g. "PAY T1" gives "T1".
		assertEquals(sms.getText().substring(4), PayTestSupport.payListener.responses.get(0).getMessage());
	}

	@Test
	public void itemSmsIsSentAndReported() throws Exception {
		TextSmsParams sms = confirmedSms(PayFlow.open(SMALL), "menuPhoneNoTxt");
		sent(sms, Activity.RESULT_OK);
		reported(sms);
	}

	@Test
	public void failedSendIsRetriedThenResentFromPage10005() throws Exception {
		Activity window = PayFlow.open(SMALL);
		TextSmsParams sms = confirmedSms(window, "menuPhoneNoTxt");
		// Each of three failures is followed by 10 seconds of main-looper time, after which the
		// same text must go out again. The newest capture replaces sms, so the next failure is
		// reported on the latest send.
		for (int retry = 1; retry <= 3; retry++) {
			sent(sms, FAILED);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			TextSmsParams again = sms();
			assertEquals(sms.getText(), again.getText());
			sms = again;
		}
		// The fourth failure ends the retries: page 10005 shows, and nothing has been reported to
		// the game yet.
		sent(sms, FAILED);
		page(10005);
		assertTrue(PayTestSupport.payListener.responses.isEmpty());

		tap(root(window), "sendForMeBtnTxt");
		TextSmsParams resent = sms();
		assertEquals(sms.getText(), resent.getText());
		sent(resent, FAILED);
		// A failed manual resend shows the smsSendFailTips dialog, which is dismissed before the
		// next taps.
		assertTrue(dialogText().contains(LanguageManager.getString("smsSendFailTips")));
		tapDialog("OkBtnTxt");
		// two taps before a result: only the last send's result counts
		tap(root(window), "sendForMeBtnTxt");
		TextSmsParams first = sms();
		tap(root(window), "sendForMeBtnTxt");
		TextSmsParams second = sms();
		sent(first, Activity.RESULT_OK);
		page(10005);
		sent(second, Activity.RESULT_OK);
		// reported(sms) still matches the original order because every resend carried the same
		// text.
		reported(sms);
	}

	@Test
	public void currencyAmountIsChosenOnPage10004() throws Exception {
		Activity window = PayFlow.open(GOLD);
		tap(root(window), "menuPhoneNoTxt");
		page(10004);
		// the amount buttons of the 101 rule (4.99, 0, 0.99, 0, 2.99), sorted, the zeros left out
		PayFlow.amounts(window, "0.99", "2.99", "4.99");
		// Tapping buy before any amount is picked shows amountSelectTips instead of the SMS
		// dialog.
		tap(root(window), "buyBtnTxt");
		assertTrue(dialogText().contains(LanguageManager.getString("amountSelectTips")));
		tapDialog("OkBtnTxt");
		// The view with id 1000001 is clicked, and the order check below then expects 2.99 USD.
		window.findViewById(1000001).performClick();
		TextSmsParams sms = confirmedSms(window, "buyBtnTxt");
		// The trade id after "PAY " is passed to PayFlow.order, whose text must name the chosen
		// amount and currency.
		assertTrue(PayFlow.order(sms.getText().substring(4)).contains("2.99 USD"));
		sent(sms, Activity.RESULT_OK);
		reported(sms);
	}
}
