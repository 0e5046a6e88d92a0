package com.brivovia.payment.ui.page;

/**
 * Shown when the purchase failed for a reason other than the user cancelling it.
 */
public class PayFailPage extends ResultPage {

	public PayFailPage() {
		// Id 10008 matches this class's entry in PageMaping.
		super("PayFailPage", 10008, "payFail", false);
	}

	@Override
	protected String getTips() {
		return getStringResource("failPageTips1") + "\n" + getStringResource("failPageTips2");
	}
}
