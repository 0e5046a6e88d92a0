package com.brivovia.payment.ui.page;

import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.entity.PaymentType;

public class UIUtil {

	/**
	 * The language text of a server error code. An amount outside the rule gets the rule's bound
	 * after it, e.g. "The maximum amount cannot exceed 100"; a code without a text gives the
	 * general order failure text. type may be null, and then no bound is added.
	 */
	public static String getMsgByErrorCode(String code, PaymentType type, Product product) {
		String msg = LanguageManager.getString(code);
		if (msg == null) {
			return LanguageManager.getString("orderCreatintgFailTips");
		}
		// Only the two amount codes get a bound appended, so their texts must end where the number
		// goes.
		if (type != null && ("INVALID_AMOUNT_MAX".equals(code) || "INVALID_AMOUNT_MIN".equals(code))) {
			// Assumes the type's rule map has an entry under its own name; a missing entry throws
			// NullPointerException below.
			AuthResponse.ResponseBody.TypeRule rule = type.getType().getType_rule().get(type.getName());
			msg += "INVALID_AMOUNT_MAX".equals(code) ? rule.getMax_value() : rule.getMin_value();
		}
		return msg;
	}
}
