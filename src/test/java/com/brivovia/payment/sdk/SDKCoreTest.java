/*
 * Checks SDKCore.initSDK against the PayServer started for each test. It covers the game's answer
 * on success and the errors for bad input, refusal and no server. It also covers the country
 * choice window, which is asked once and then remembered.
 */
package com.brivovia.payment.sdk;

import static com.brivovia.payment.PayTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.model.CountryResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.PayServer;

/** SDKCore.initSDK. */
@RunWith(RobolectricTestRunner.class)
public class SDKCoreTest {
	@Before
	public void setUp() throws Exception {
		PayServer.start();
		// The country switch is off so init answers without opening a window; the last test asks
		// for it by extra.
		AppGlobals.featureSwitches.put(AppGlobals.SHOW_COUNTRY_CHOICE_KEY, false);
	}

	@Test
	public void initTellsTheGame() throws Exception {
		Listener listener = init(game());
		assertEquals(1, (int) listener.statuses.get(0));
		assertEquals(100, listener.responses.get(0).getType());
		assertTrue(AppGlobals.initialized);
		// Four products arrive, as many as the catalogue constants in PayTestSupport.
		assertEquals(4, AppGlobals.products.size());
	}

	@Test
	public void initFailures() throws Exception {
		try {
			// An empty app_id throws SDKError from initSDK itself, not through the listener.
			SDKCore.initSDK(game(), new Intent().putExtra("app_id", ""), new Listener());
			fail("empty app_id accepted");
		} catch (SDKError expected) {
		}
		PayServer.setRefusal("INVALID_APP_ID");
		Listener refused = init(game());
		assertTrue(refused.responses.isEmpty());
		assertNotNull(refused.errors.get(0).getMessage());
		// A refusal reaches onErrorResponse with the language text of the server's code.
		assertEquals(LanguageManager.getString("INVALID_APP_ID"), refused.errors.get(0).getMessage());
		PayServer.stop();
		Listener unanswered = init(game());
		// With the server stopped, the error carries the NETWORK_ERROR text.
		assertEquals(LanguageManager.getString("NETWORK_ERROR"), unanswered.errors.get(0).getMessage());
	}

	@Test
	public void countryChoiceIsAskedSavedAndRestored() throws Exception {
		Activity game = game();
		Listener listener = new Listener();
		SDKCore.initSDK(game, initIntent().putExtra("show_country_choice", true), listener);
		Intent started = shadowOf(game).getNextStartedActivity();
		// Work type 0 is the window that shows the country choice dialog.
		assertEquals(0, started.getIntExtra("activity_work_type", -1));
		SDKActivity window = Robolectric.buildActivity(SDKActivity.class, started).setup().get();
		Dialog dialog = dialog();
		// Its texts are there before any init loaded them.
		assertNotNull(find(root(dialog), LanguageManager.getString("selectCountryDialogTitle")));
		find(root(dialog), "Egypt").performClick();
		assertTrue(click(root(dialog), "selectCountryDialogOkTxt"));
		waitFor(listener::answered);
		assertEquals(100, listener.responses.get(0).getType());
		assertTrue(window.isFinishing());
		SharedPreferences prefs = game.getSharedPreferences("Init", Activity.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("hadSetCountryCode", false));
		// The choice is saved in the Init preferences and sent as country_code.
		assertEquals("EG", PayServer.lastRequest().get("country_code"));

		// The next start: the saved choice, no dialog.
		AppGlobals.countryResource = CountryResource.load("");
		// The country resource was reset just above, so EG below can only come from the saved
		// choice.
		Listener again = init(game, initIntent().putExtra("show_country_choice", true));
		// Loading the saved choice starts no activity at all.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(100, again.responses.get(0).getType());
		assertEquals("EG", PayServer.lastRequest().get("country_code"));
	}
}
