package com.brivovia.payment.ui.config;

/**
 * Layout of the quick pay page (PageQuickPayConfirm.json). The page shows only a dialog, so it
 * reads no widget settings.
 */
public class PageQuickPayConfirmConfig {

	public static PageQuickPayConfirmConfig prase(String json) {
		// The JSON is still parsed, so a malformed file throws here.
		return BaseWidgetCtrl.fill(new PageQuickPayConfirmConfig(), BaseWidgetCtrl.toJson(json));
	}
}
