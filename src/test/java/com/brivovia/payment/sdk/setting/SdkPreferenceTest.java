/*
 * Checks the static SdkPreference store against the Robolectric application. Each setter's value
 * is read back through its getter, or straight from the shared preferences file when there is no
 * getter, and each getter's default is checked before anything is written. setUp points
 * SharedVars.context at the test application and clears the cached prefs field by reflection, so
 * each test opens the preferences afresh instead of reusing the handle an earlier test left.
 */
package com.brivovia.payment.sdk.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.sdk.SharedVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkPreferenceTest {
	/**
	 * 2^40 is 1099511627776, above Integer.MAX_VALUE, so a long value stored or read back as an
	 * int would fail the comparisons.
	 */
	private static final long BIG = 1L << 40;

	@Before
	public void setUp() {
		// This has to come before any SdkPreference call, because the preferences are opened from
		// this context.
		SharedVars.context = RuntimeEnvironment.getApplication();
		// Without this reset, prefs cached by an earlier test would still be in use, and the
		// defaults test would see that test's values.
		ReflectionHelpers.setStaticField(SdkPreference.class, "prefs", null);
	}

	@Test
	public void valuesStoredAndReadBack() {
		// Each long gets its own offset (BIG+1, +2, +3), so two setters that write the same key
		// show up as a wrong value.
		SdkPreference.setLastUpdateTime(BIG + 1);
		SdkPreference.setCmccDownloadAuthTime(BIG + 2);
		SdkPreference.setLastRexProjDirSize(BIG + 3);
		SdkPreference.setResetUi(4);
		SdkPreference.setIsDownloading(true);
		SdkPreference.setAutoLoginState(false);
		SdkPreference.setForceShowLogin(true);
		SdkPreference.setRexDefaultPackageLastPackTime("t1");
		SdkPreference.setCmccPayLoginResult("t2");
		SdkPreference.setSi("t3");
		SdkPreference.setChannelId("t4");
		SdkPreference.setRexConfigOption("t5");
		SdkPreference.setPackfileMd5("t6");
		SdkPreference.setLastLoginUcAccount("t7");
		SdkPreference.setLastLoginGameAccount("t8");
		SdkPreference.setSystemConfigFileMd5("t9");
		SdkPreference.setVerifyCode("t10");
		SdkPreference.setRexProj("t11");
		SdkPreference.setUserAccountType(12);
		SdkPreference.setAppCachePolicy(13);
		SdkPreference.setOrient("land");

		assertEquals(BIG + 1, SdkPreference.getLastUpdateTime());
		assertEquals(BIG + 2, SdkPreference.getCmccDownloadAuthTime());
		assertEquals(BIG + 3, SdkPreference.getLastRexProjDirSize());
		assertEquals(4, SdkPreference.getResetUi());
		assertTrue(SdkPreference.isDownloading());
		assertFalse(SdkPreference.getAutoLoginState());
		assertTrue(SdkPreference.getForceShowLogin());
		// All eleven strings are joined with spaces into one comparison; a getter that reads a
		// neighbour's key moves a token, giving for example "t2 t2 t3 …".
		assertEquals("t1 t2 t3 t4 t5 t6 t7 t8 t9 t10 t11", SdkPreference.getRexDefaultPackageLastPackTime()
				+ " " + SdkPreference.getCmccPayLoginResult() + " " + SdkPreference.getSi()
				+ " " + SdkPreference.getChannelId() + " " + SdkPreference.getRexConfigOption()
				+ " " + SdkPreference.getPackfileMd5() + " " + SdkPreference.getLastLoginUcAccount()
				+ " " + SdkPreference.getLastLoginGameAccount() + " " + SdkPreference.getSystemConfigFileMd5()
				+ " " + SdkPreference.getVerifyCode() + " " + SdkPreference.getRexProj());
		// Those without a getter, read from the file under their stored keys.
		SharedPreferences file = RuntimeEnvironment.getApplication()
				.getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE);
		// The fallback 0 differs from the stored 12 and 13, so a value written under another key
		// fails instead of matching by chance.
		assertEquals(12, file.getInt("cn.uc.gamesdk.useraccounttype", 0));
		assertEquals(13, file.getInt("cn.uc.gamesdk.appcachepolicy", 0));
		assertEquals("land", file.getString("cn.uc.gamesdk.orient", null));
	}

	@Test
	public void defaultsWhenNeverStored() {
		// With the cache cleared and nothing written, getEditor gives null; after the setters
		// below it returns a working editor.
		assertNull(SdkPreference.getEditor());
		assertEquals(0, SdkPreference.getLastUpdateTime());
		assertEquals(0, SdkPreference.getCmccDownloadAuthTime());
		assertEquals(0, SdkPreference.getLastRexProjDirSize());
		assertEquals(0, SdkPreference.getResetUi());
		assertFalse(SdkPreference.isDownloading());
		// Auto login is the only boolean here that defaults to true.
		assertTrue(SdkPreference.getAutoLoginState());
		assertFalse(SdkPreference.getForceShowLogin());
		// These six getters default to null. The five concatenated below default to "", because a
		// null among them would add the text "null" to the joined string.
		for (String s : new String[]{SdkPreference.getCmccPayLoginResult(), SdkPreference.getSi(),
				SdkPreference.getChannelId(), SdkPreference.getRexConfigOption(),
				SdkPreference.getPackfileMd5(), SdkPreference.getSystemConfigFileMd5()}) {
			assertNull(s);
		}
		assertEquals("", SdkPreference.getRexDefaultPackageLastPackTime() + SdkPreference.getLastLoginUcAccount()
				+ SdkPreference.getLastLoginGameAccount() + SdkPreference.getVerifyCode() + SdkPreference.getRexProj());

		assertFalse(SdkPreference.hasOrient());
		assertFalse(SdkPreference.hasLastRexProjDirSize());
		// has… reports whether the key exists, not whether the value is non-empty, so storing ""
		// or 0 makes both true.
		SdkPreference.setOrient("");
		SdkPreference.setLastRexProjDirSize(0);
		assertTrue(SdkPreference.hasOrient());
		assertTrue(SdkPreference.hasLastRexProjDirSize());

		// A value committed through the raw editor under the key "cn.uc.gamesdk.si" is returned by
		// getSi, so that getter reads the same key.
		SdkPreference.getEditor().putString("cn.uc.gamesdk.si", "viaEditor").commit();
		assertEquals("viaEditor", SdkPreference.getSi());
	}
}
