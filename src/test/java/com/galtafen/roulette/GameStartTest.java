/*
 * Launches BeautyRoulette under Robolectric and checks the side effects of its start, printing
 * each finding. The content view must be the Cocos2dx surface, and the ad SDK must have saved its
 * settings, started its service and posted its notification. The payment SDK must have run its
 * init, loaded its products and set its init listener, and Vungle's global ad config must be in
 * place. launch is also used by BeautyRouletteTest. It starts PayServer before building the
 * activity, and stopServer stops the server after each test.
 */
package com.galtafen.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.lanvenor.a.service.DtService;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import host.PayServer;

/** The README's start command: launches the game and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	/** Starts the payment server stand-in, launches the game, waits (bounded) for the payment init. */
	static BeautyRoulette launch() throws Exception {
		PayServer.start();
		// setup() takes the activity through create, start and resume before the payment globals
		// are polled.
		BeautyRoulette game = Robolectric.buildActivity(BeautyRoulette.class).setup().get();
		PayTestSupport.waitFor(() -> AppGlobals.initialized);
		return game;
	}

	@After
	public void stopServer() {
		PayServer.stop();
	}

	@Test
	public void gameStarts() throws Exception {
		BeautyRoulette game = launch();

		Object content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Content view: " + content.getClass().getName());
		assertTrue(content instanceof Cocos2dxGLSurfaceView);

		SharedPreferences prefs = game.getSharedPreferences("dt_sdk_config", Context.MODE_PRIVATE);
		System.out.println("Ad SDK settings: " + prefs.getAll());
		long installed = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).firstInstallTime;
		// latent_time must equal the package's first install time; the -1 default makes the check
		// fail when the key is absent.
		assertEquals(installed, prefs.getLong("latent_time", -1));
		assertTrue(prefs.contains("channel"));

		// getNextStartedService takes the oldest started service not yet read, so DtService must
		// be the first one the application started.
		Intent service = shadowOf(game.getApplication()).getNextStartedService();
		System.out.println("Ad SDK service: " + service.getComponent().getClassName());
		assertEquals(DtService.class.getName(), service.getComponent().getClassName());

		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		// Exactly one notification is posted at start. Its text must be the literal
		// YOUR_NOTIFICATION_ID, and String.valueOf makes a missing text fail as "null".
		assertEquals(1, posted.size());
		Object text = posted.get(0).extras.get(Notification.EXTRA_TEXT);
		System.out.println("Notification ad: " + text);
		assertEquals("YOUR_NOTIFICATION_ID", String.valueOf(text));

		// initListener is a static field read by reflection, and it must hold the game activity
		// itself.
		Field listener = UCCallbackListenersSets.class.getDeclaredField("initListener");
		listener.setAccessible(true);
		System.out.println("Payment SDK initialised: " + AppGlobals.initialized + ", products from "
				+ PayServer.BASE_URL + ": " + AppGlobals.products.size() + ", init result to "
				+ listener.get(null).getClass().getSimpleName());
		assertTrue(AppGlobals.initialized);
		// AppGlobals.products must hold four entries after init.
		assertEquals(4, AppGlobals.products.size());
		assertSame(game, listener.get(null));

		AdConfig vungle = BeautyRoulette.vunglePub.getGlobalAdConfig();
		System.out.println("Vungle: sound " + vungle.isSoundEnabled() + ", orientation " + vungle.getOrientation());
		assertTrue(vungle.isSoundEnabled());
		assertEquals(Orientation.autoRotate, vungle.getOrientation());
	}
}
