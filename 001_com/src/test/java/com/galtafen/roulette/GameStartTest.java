package com.galtafen.roulette;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.PayServer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void gameStarts() throws Exception {
		PayServer.start();
		BeautyRoulette game = Robolectric.buildActivity(BeautyRoulette.class).setup().get();
		for (int i = 0; i < 50 && !com.brivovia.payment.lib.globals.AppGlobals.initialized; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(com.brivovia.payment.lib.globals.AppGlobals.initialized);
	}
}
