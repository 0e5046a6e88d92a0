package com.brivovia.payment.ui.page;

/**
 * Shown once the payment SMS has been sent: the operator settles the payment, so it is reported
 * to the game here.
 */
public class SMSPayProgressPage extends ResultPage {

	public SMSPayProgressPage() {
		// The title is passed as the key "payProgressPageTitle", not as display text.
		super("SMSPayProgressPage", 10003, "payProgressPageTitle", true);
	}

	@Override
	protected String getTips() {
		// Tip text comes from a string resource key, so wording changes belong in the resources,
		// not here.
		return getStringResource("progressContentTips");
	}
}
