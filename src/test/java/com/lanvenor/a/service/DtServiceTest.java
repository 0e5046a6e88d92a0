/*
 * Checks that creating DtService logs the DtSDK core start line for its package, and that
 * onStartCommand returns START_STICKY, which asks the system to recreate the service after it is
 * killed.
 */
package com.lanvenor.a.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ad SDK's service. */
@RunWith(RobolectricTestRunner.class)
public class DtServiceTest {
	@Test
	public void createStartsCoreAndStartIsSticky() {
		DtService service = Robolectric.buildService(DtService.class).create().get();
		assertTrue(ShadowLog.getLogsForTag("DtSDK").stream()
				.anyMatch(l -> l.msg.equals("core started for " + service.getPackageName())));
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
	}
}
