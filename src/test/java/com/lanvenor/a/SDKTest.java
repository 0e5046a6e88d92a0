/*
 * Checks SDK.init and the order in which the SDK resolves its app id and channel. fresh resets
 * SDK's static instance by reflection before each getInstance, so every call resolves again on a
 * new object. The tests edit the package's meta-data Bundle between calls to step through the
 * sources one by one.
 */
package com.lanvenor.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvenor.a.service.DtService;
import com.lanvenor.b.core.CoreManager;
import com.lanvenor.b.util.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** SDK.init, and where the app id and channel come from. */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clears the static field named instance, so the next getInstance cannot reuse an object from
	 * an earlier test or call.
	 */
	private static void forget(Class<?> singleton) throws Exception {
		Field instance = singleton.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A new SDK (the singleton forgotten), initialised on the application. */
	private SDK fresh(String appId) throws Exception {
		forget(SDK.class);
		SDK sdk = SDK.getInstance();
		sdk.setAppId(appId);
		sdk.init(app);
		return sdk;
	}

	private Bundle metaData() {
		// The tests rely on edits to this Bundle being seen by the SDK's later meta-data reads.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
	}

	@Test
	public void initSavesSettingsAndStartsServiceAndCore() throws Exception {
		forget(SDK.class);
		// CoreManager is reset too, so the core start log line checked below must come from this
		// init.
		forget(CoreManager.class);
		SDK sdk = SDK.getInstance();
		sdk.setAppId("A1");
		sdk.setChannel("ch");
		sdk.setCustomLabel("label");
		sdk.setNotifyStatusIcon(7);
		sdk.setLatentTime(1234L);
		sdk.init(app);
		SharedPreferences prefs = app.getSharedPreferences("dt_sdk_config", Context.MODE_PRIVATE);
		assertEquals("A1", prefs.getString("app_id", null));
		assertEquals("ch", prefs.getString("channel", null));
		assertEquals("label", prefs.getString("custom_label", null));
		assertEquals(7, prefs.getInt("notify_status_icon", 0));
		assertEquals(1234L, prefs.getLong("latent_time", 0));
		assertEquals(DtService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("DtSDK").stream()
				.anyMatch(l -> l.msg.equals("core started for " + app.getPackageName())));
	}

	@Test
	public void appIdComesFromSetIdThenSavedConfigThenMetaData() throws Exception {
		Bundle meta = metaData();
		meta.putString("APP_ID", "APPID 3 ");
		meta.putInt("DT_A_ID", 2);
		meta.putString("DOT_A_ID", "1");
		// Expected precedence: an id set before init wins; with none, the saved config is used;
		// then DOT_A_ID "1"; then DT_A_ID, stored as the int 2 but returned as "2"; then APP_ID
		// "APPID 3 ", which gives "3".
		assertEquals("set", fresh("set").getAppId());
		SDK sdk = fresh(null);
		// The id is saved after init, yet getAppId on the same object returns it, so the saved
		// config is read when getAppId is called.
		new SdkConfig(app, "dt_sdk_config").setAppId("saved");
		assertEquals("saved", sdk.getAppId());
		assertEquals("1", fresh(null).getAppId());
		meta.remove("DOT_A_ID");
		assertEquals("2", fresh(null).getAppId());
		meta.remove("DT_A_ID");
		assertEquals("3", fresh(null).getAppId());
	}

	@Test
	public void channelComesFromMetaDataInKeyOrder() throws Exception {
		// Each key holds its own name padded with spaces, and keys are removed front to back. Each
		// round must therefore report the first remaining key trimmed: once DOT_CHANNEL_ID and
		// channel are gone, DT_CHANNEL_ID is expected.
		String[] keys = { "DOT_CHANNEL_ID", "channel", "DT_CHANNEL_ID", "DC_CHANNEL", "UMENG_CHANNEL" };
		Bundle meta = metaData();
		for (String key : keys)
			meta.putString(key, " " + key + " ");
		for (String key : keys) {
			assertEquals(key, fresh(null).getChannelId());
			meta.remove(key);
		}
		// With no key left, the channel is the empty string rather than null.
		assertEquals("", fresh(null).getChannelId());
	}
}
