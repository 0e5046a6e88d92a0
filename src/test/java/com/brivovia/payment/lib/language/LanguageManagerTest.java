/*
 * Checks which text set LanguageManager loads for the default locale and network name, and that a
 * null context is refused.
 */
package com.brivovia.payment.lib.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.text.ArabicStrings;
import com.brivovia.payment.lib.text.PayStrings;
import com.brivovia.payment.sdk.SDKError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
	@Before
	public void setUp() {
		// Clearing the singleton makes each test's getInstance build a new manager.
		LanguageManager.instance = null;
	}

	/** Loads the texts afresh for that locale and network, and returns the buy button's text. */
	private static String buyText(Locale locale, String networkName) throws SDKError {
		// The default locale is process-wide, so each call sets it again before loading.
		Locale.setDefault(locale);
		AppGlobals.networkName = networkName;
		LanguageManager.getInstance(RuntimeEnvironment.getApplication()).loadLocaleStrings();
		return LanguageManager.getString("buyBtnTxt");
	}

	@Test
	public void englishTextsForEnglish() throws Exception {
		assertEquals("Buy", buyText(Locale.US, "MOBILE"));
		assertEquals("Payment", LanguageManager.getString("title"));
	}

	@Test
	public void localeAndNetworkChooseTexts() throws Exception {
		assertEquals(PayStrings.texts.get("buyBtnTxt"), buyText(Locale.SIMPLIFIED_CHINESE, null));
		// Only simplified Chinese gets the Chinese texts; traditional Chinese and French fall back
		// to English.
		assertEquals("Buy", buyText(Locale.TRADITIONAL_CHINESE, null));
		assertEquals("Buy", buyText(Locale.FRANCE, null));
		assertEquals(ArabicStrings.texts.get("buyBtnTxt"), buyText(new Locale("ar", "SA"), null));
		assertEquals(ArabicStrings.texts.get("buyBtnTxt"), buyText(new Locale("ar", "EG"), "WIFI"));
		// Arabic texts come for an Arabic locale with no network name or with WIFI, but a 2.5G
		// network gives English.
		assertEquals("Buy", buyText(new Locale("ar", "SA"), "2.5G"));
	}

	@Test
	public void noContextIsRefused() {
		try {
			LanguageManager.getInstance(null).loadLocaleStrings();
			fail();
		} catch (SDKError e) {
			// A null context ends in SDKError 4101 rather than another exception.
			assertEquals(4101, e.getCode());
		}
	}
}
