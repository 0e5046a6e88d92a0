/*
 * Checks BeautyRoulette's static bridge. It drives the bridge with sendEvent codes and static
 * getters, then reads back what lands in Robolectric's log, view tree, started intents and
 * globals. logs and sent gather messages per log tag. sent clears the log and idles the main
 * looper around a single event, so each result holds only that event's output. Tests that need a
 * running game launch it through GameStartTest.launch, which starts PayServer, and stopServer
 * shuts the server after each test.
 */
package com.galtafen.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import host.PayServer;

/** The game's events, and what the engine asks the game. */
@RunWith(RobolectricTestRunner.class)
public class BeautyRouletteTest {
	@After
	public void stopServer() {
		PayServer.stop();
	}

	/** The messages logged under tag, each followed by ';'. */
	static String logs(String tag) {
		StringBuilder logs = new StringBuilder();
		// Gives the empty string when nothing was logged under the tag; otherwise every message
		// ends with ';', so one message "x" gives "x;".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			logs.append(item.msg).append(';');
		return logs.toString();
	}

	private static String sent(int event, String tag) {
		ShadowLog.clear();
		BeautyRoulette.sendEvent(event);
		// Idling runs any work the event posted to the main thread, so its log lines are in place
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return logs(tag);
	}

	@Test
	public void eventsReachVideoPaymentVungleAndEngine() throws Exception {
		BeautyRoulette game = GameStartTest.launch();
		ViewGroup content = game.findViewById(android.R.id.content);
		// Events 20 to 24 each add a playing VideoView: event 19 + n must leave child n of the
		// content view playing videoN.mp4 from external storage. For example, event 22 plays
		// video3.mp4 as child 3, while child 0 stays the game's own surface view.
		for (int n = 1; n <= 5; n++) {
			sent(19 + n, "cocos2dcpp");
			VideoView video = (VideoView) content.getChildAt(n);
			assertEquals(Environment.getExternalStorageDirectory() + "/com.galtafen.roulette/video" + n + ".mp4",
					shadowOf(video).getVideoPath());
			assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		}
		// Events 30, 35 and 38 must each start SDKActivity carrying a Product whose id is the
		// string paired with the event.
		String[][] pays = { { "30", "3b62d6d62a1e497898ead27c192a2cf0" },
				{ "35", "fbb6d9ea6a924ea39b8f8d09c7ec67c1" }, { "38", "80f2990776a64e0099010953288f6234" } };
		for (String[] pay : pays) {
			sent(Integer.parseInt(pay[0]), "cocos2dcpp");
			Intent intent = shadowOf(game).getNextStartedActivity();
			assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pay[1], ((Product) intent.getSerializableExtra("productInfo")).getId());
		}
		// Event 1 logs playAd under VunglePub, 1001 and 1002 log the two pay results, and 0 logs
		// ExitGame, each compared against a freshly cleared log.
		assertEquals("playAd;", sent(1, "VunglePub"));
		assertEquals("PayScucess;", sent(1001, "cocos2dcpp"));
		assertEquals("PayFailed;", sent(1002, "cocos2dcpp"));
		assertEquals("ExitGame;", sent(0, "cocos2dcpp"));
		// Exiting also logs onKillProcessOrExit first under DCAgent and leaves the payment globals
		// uninitialised.
		assertEquals("onKillProcessOrExit", ShadowLog.getLogsForTag("DCAgent").get(0).msg);
		assertFalse(AppGlobals.initialized);
	}

	@Test
	public void engineLifecycleCallsReachNativeSide() {
		ShadowLog.clear();
		// No activity is launched here. The three calls together must log exactly these three
		// SetGameData lines, in this order.
		BeautyRoulette.gameInit();
		int initLine = BeautyRoulette.getGameLine();
		BeautyRoulette.gameResume();
		int resumeLine = BeautyRoulette.getGameLine();
		BeautyRoulette.gameDestroy();
		assertEquals("SetGameData 204;SetGameData 304;SetGameData 990;", logs("cocos2dcpp"));
		// The test fixes no values for getGameLine, only that it is positive after init and
		// changes after resume and again after destroy.
		assertTrue(initLine > 0);
		assertNotEquals(initLine, resumeLine);
		assertNotEquals(resumeLine, BeautyRoulette.getGameLine());
	}

	@Test
	public void engineQueriesAnswerFromDevice() throws Exception {
		BeautyRoulette game = GameStartTest.launch();
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// The device values are set after launch, so the getters must read them at call time
		// rather than keep values from start.
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSubscriberId("460001234567890");
		ShadowBuild.setModel("Pixel Test");
		ShadowBuild.setVersionRelease("4.4.2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("CMGE", BeautyRoulette.getSdkId());
		// isSDExist answers 1 or 0 rather than a boolean; once storage is removed it gives 0 and
		// getSDPath gives an empty string, not null.
		assertEquals(1, BeautyRoulette.isSDExist());
		assertEquals(Environment.getExternalStorageDirectory().toString(), BeautyRoulette.getSDPath());
		assertEquals("356938035643809", BeautyRoulette.getPhoneIMEI());
		assertEquals("460001234567890", BeautyRoulette.getPhoneIMSI());
		assertEquals("Pixel Test", BeautyRoulette.getPhoneModel());
		assertEquals("4.4.2", BeautyRoulette.getSystemRelease());
		assertEquals(0, BeautyRoulette.isHasActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, BeautyRoulette.isSDExist());
		assertEquals("", BeautyRoulette.getSDPath());
	}
}
