/*
 * Checks how AppGlobals.loadDeviceInfo fills the global device, app, network, channel and country
 * fields from the phone and settings. Also checks how saveToBundle and restoreFromBundle carry
 * those globals through a parceled bundle. setUp resets the country and channel globals, so each
 * test sees only loadDeviceInfo's own choices.
 */
package com.brivovia.payment.lib.globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivovia.payment.lib.model.CountryCodes;
import com.brivovia.payment.sdk.SharedVars;
import com.brivovia.payment.sdk.setting.SdkPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppGlobalsTest {
	private Application app;
	private ShadowTelephonyManager phone;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SharedVars.context = app;
		phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// The phone-state permission is granted so loadDeviceInfo may read the IMEI and IMSI set
		// below.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		AppGlobals.languageResource = CountryCodes.load("");
		// A null channel lets loadDeviceInfo take the stored one, as deviceInfoLoaded expects.
		AppGlobals.channelId = null;
	}

	@Test
	public void deviceInfoLoaded() {
		phone.setSimOperator("40410");
		phone.setSubscriberId("404100123456789");
		phone.setDeviceId("355000111222333");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		SdkPreference.setChannelId("ch7");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the shadow leaves the name unset
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

		AppGlobals.loadDeviceInfo(app);

		assertEquals("355000111222333", AppGlobals.imei);
		assertEquals("404100123456789", AppGlobals.imsi);
		assertEquals("a1b2", AppGlobals.androidId);
		// The app id is the package name of the test application.
		assertEquals("com.galtafen.roulette", AppGlobals.appId);
		assertEquals(Build.VERSION.RELEASE, AppGlobals.osVersion);
		assertEquals("1", AppGlobals.appVersionCode);
		assertEquals("1.0", AppGlobals.appVersionName);
		assertEquals("WIFI", AppGlobals.networkName);
		assertEquals("ch7", AppGlobals.channelId);
		// Operator 40410 must give country code IN.
		assertEquals("IN", AppGlobals.languageResource.getCode());
	}

	@Test
	public void simCountryAndChannelRules() {
		// A channel already set must survive loading, even with a different one stored.
		AppGlobals.channelId = "kept";
		SdkPreference.setChannelId("stored");
		for (String operator : new String[]{"404", "99901", "x1234"}) {
			phone.setSimOperator(operator);
			AppGlobals.loadDeviceInfo(app);
			// Each operator must leave an empty country code; the operator is the failure message,
			// naming the case that broke.
			assertEquals(operator, "", AppGlobals.languageResource.getCode());
		}
		assertEquals("kept", AppGlobals.channelId);
	}

	@Test
	public void savedBundleRestoresFields() {
		AppGlobals.imei = "355000111";
		AppGlobals.initialized = true;
		AppGlobals.languageResource = CountryCodes.load("SA");
		AppGlobals.featureSwitches.put(AppGlobals.SHOW_PRODUCT_LIST_KEY, false);
		Bundle saved = AppGlobals.saveToBundle();
		// Writing the bundle into a parcel and reading it back means only values that survive
		// marshalling can pass.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle recreated = parcel.readBundle(AppGlobals.class.getClassLoader());
		parcel.recycle();

		// The fields are changed before the restore, so the asserts below pass only if
		// restoreFromBundle puts the saved values back.
		AppGlobals.imei = null;
		AppGlobals.initialized = false;
		AppGlobals.languageResource = CountryCodes.load("");
		AppGlobals.featureSwitches.put(AppGlobals.SHOW_PRODUCT_LIST_KEY, true);
		AppGlobals.restoreFromBundle(recreated);

		assertEquals("355000111", AppGlobals.imei);
		assertTrue(AppGlobals.initialized);
		assertEquals("SA", AppGlobals.languageResource.getCode());
		assertEquals(false, AppGlobals.featureSwitches.get(AppGlobals.SHOW_PRODUCT_LIST_KEY));
	}
}
