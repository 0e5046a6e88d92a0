/*
 * Persists SDK state as typed values in one private SharedPreferences file, keyed by the string
 * constants below. Accessors first open the file lazily through initPrefs, using
 * SharedVars.context's application context. They then either write one key through an editor and
 * commit, or read it with a fixed default. All of them share the single static prefs handle, so
 * the first call from any accessor opens the file for every other one. Most setters are
 * synchronized on the class while no getter is, and most getters fall back to their default when
 * the file could not be opened.
 */
package com.brivovia.payment.sdk.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.sdk.SharedVars;

public class SdkPreference {
    private static final String TAG = "SdkPreference";

    /**
     * Key names inside the one file PREF_NAME; renaming any of them leaves values already stored
     * on devices under the old key unread.
     */
    private static final String LAST_UPDATE_TIME = "cn.uc.gamesdk.rex.lastupdatetime";
    private static final String IS_DOWNLOADING = "cn.uc.gamesdk.rex.isdownloading";
    private static final String PREF_NAME = "cn.uc.gamesdk.pref";
    private static final String CMCC_PAY_LOGIN_RESULT = "cn.uc.gamesdk.cmcc.pay.loginresult";
    private static final String CMCC_DOWNLOAD_AUTH_TIME = "cn.uc.gamesdk.cmcc.download.authentication.time";
    private static final String SI = "cn.uc.gamesdk.si";
    private static final String APP_CACHE_POLICY = "cn.uc.gamesdk.appcachepolicy";
    private static final String LAST_REX_PROJ_DIR_SIZE = "cn.uc.gamesdk.lastrexprojdirsize";
    private static final String USER_ACCOUNT_TYPE = "cn.uc.gamesdk.useraccounttype";
    private static final String REX_DEFAULT_PACKAGE_LAST_PACK_TIME = "cn.uc.gamesdk.rexDefaultPackageLastPackTime";
    private static final String REX_CONFIG_OPTION = "cn.uc.gamesdk.rexconfigoption";
    private static final String ORIENT = "cn.uc.gamesdk.orient";
    private static final String CHANNEL_ID = "cn.uc.gamesdk.channelid";
    private static final String PACKFILE_MD5 = "cn.uc.gamesdk.setting.packfile.md5";

    private static final String LAST_LOGIN_UC_ACCOUNT = "cn.uc.gamesdk.lastLoginUCAccount";
    private static final String LAST_LOGIN_GAME_ACCOUNT = "cn.uc.gamesdk.lastLoginGameAccount";
    private static final String AUTO_LOGIN_STATE = "cn.uc.gamesdk.autoLoginState";
    private static final String FORCE_SHOW_LOGIN = "cn.uc.gamesdk.forceShowLogin";

    private static final String SYSTEM_CONFIG_MD5 = "cn.uc.gamesdk.systemConfigFile.md5";

    private static final String VERIFY_CODE = "cn.uc.gamesdk.verifyCode";
    private static final String RESET_UI = "cn.uc.gamesdk.resetui";
    private static final String REX_PROJ = "cn.uc.gamesdk.rexProj";

    /**
     * Null until initPrefs succeeds; every accessor except getEditor checks it and triggers
     * initialization on first use.
     */
    private static SharedPreferences prefs = null;

    /**
     * Synchronized on the class, like most setters, so the write cannot interleave with initPrefs
     * or another synchronized setter.
     */
    public static synchronized void setUserAccountType(int value) {
        if (prefs == null) {
            initPrefs();
        }
        // commit writes to disk synchronously on the calling thread, so each setter blocks until
        // its key is stored; the boolean it returns is ignored.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(USER_ACCOUNT_TYPE, value);
        editor.commit();
    }

    public static synchronized void setLastUpdateTime(long value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_UPDATE_TIME, value);
        editor.commit();
    }

    public static synchronized void setRexDefaultPackageLastPackTime(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REX_DEFAULT_PACKAGE_LAST_PACK_TIME, value);
        editor.commit();
    }

    /**
     * The flag persists across process restarts, so a stored true stays until
     * setIsDownloading(false) is called.
     */
    public static synchronized void setIsDownloading(boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_DOWNLOADING, value);
        editor.commit();
    }

    /**
     * The second null check means that when initPrefs could not open the file, the getter returns
     * its default (false here) instead of failing.
     */
    public static boolean isDownloading() {
        boolean result = false;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getBoolean(IS_DOWNLOADING, false);
        }

        return result;
    }

    public static String getRexDefaultPackageLastPackTime() {
        String result = null;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            // An absent key yields an empty string; null is returned only when the file could not
            // be opened.
            result = prefs.getString(REX_DEFAULT_PACKAGE_LAST_PACK_TIME, "");
        }

        return result;
    }

    /**
     * The int is stored as given, with no range check against any policy values.
     */
    public static void setAppCachePolicy(int value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(APP_CACHE_POLICY, value);
        editor.commit();
    }

    public static synchronized void setCmccDownloadAuthTime(long value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(CMCC_DOWNLOAD_AUTH_TIME, value);
        editor.commit();
    }

    public static synchronized void setCmccPayLoginResult(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CMCC_PAY_LOGIN_RESULT, value);
        editor.commit();
    }

    public static synchronized void setAutoLoginState(boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AUTO_LOGIN_STATE, value);
        editor.commit();
    }

    public static long getLastUpdateTime() {
        long result = 0;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getLong(LAST_UPDATE_TIME, 0);
        }
        return result;
    }

    public static synchronized void setResetUi(int value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RESET_UI, value);
        editor.commit();
    }

    public static void setLastRexProjDirSize(long value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_REX_PROJ_DIR_SIZE, value);
        editor.commit();
    }

    public static synchronized void setSi(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SI, value);
        editor.commit();
    }

    public static synchronized void setForceShowLogin(boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FORCE_SHOW_LOGIN, value);
        editor.commit();
    }

    /**
     * Does not call initPrefs, so it returns null until some other accessor has opened the file;
     * edits made through the returned editor are stored only once the caller commits or applies
     * them.
     */
    public static SharedPreferences.Editor getEditor() {
        return prefs == null ? null : prefs.edit();
    }

    public static synchronized void setChannelId(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CHANNEL_ID, value);
        editor.commit();
    }

    public static long getCmccDownloadAuthTime() {
        long result = 0;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getLong(CMCC_DOWNLOAD_AUTH_TIME, 0);
        }

        return result;
    }

    public static synchronized void setRexConfigOption(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REX_CONFIG_OPTION, value);
        editor.commit();
    }

    public static String getCmccPayLoginResult() {
        String result = null;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            // Defaults to null, not an empty string, so callers can tell a missing login result
            // from a stored empty one.
            result = prefs.getString(CMCC_PAY_LOGIN_RESULT, null);
        }

        return result;
    }

    public static void setOrient(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ORIENT, value);
        editor.commit();
    }

    public static String getSi() {
        String result = null;
        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getString(SI, null);
        }
        return result;
    }

    public static synchronized void setPackfileMd5(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PACKFILE_MD5, value);
        editor.commit();
    }

    public static long getLastRexProjDirSize() {
        long result = 0;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getLong(LAST_REX_PROJ_DIR_SIZE, 0);
        }

        return result;
    }

    public static synchronized void setLastLoginUcAccount(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LAST_LOGIN_UC_ACCOUNT, value);
        editor.commit();
    }

    public static synchronized void setLastLoginGameAccount(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LAST_LOGIN_GAME_ACCOUNT, value);
        editor.commit();
    }

    /**
     * Uses contains rather than a read, because getLastRexProjDirSize returns 0 both for a missing
     * key and for a stored zero.
     */
    public static boolean hasLastRexProjDirSize() {
        boolean result = false;
        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.contains(LAST_REX_PROJ_DIR_SIZE);
        }

        return result;
    }

    public static String getChannelId() {
        if (prefs == null) {
            initPrefs();
        }
        String result = null;
        // Returns null when the key is absent but an empty string when the file could not be
        // opened, so callers can get two different "no value" results.
        if (prefs != null) {
            result = prefs.getString(CHANNEL_ID, null);
        } else {
            result = "";
        }
        return result;
    }

    public static synchronized void setSystemConfigFileMd5(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SYSTEM_CONFIG_MD5, value);
        editor.commit();
    }

    public static String getRexConfigOption() {
        if (prefs == null) {
            initPrefs();
        }
        String result = null;
        // Same split as getChannelId: null for a missing key, empty string when prefs is
        // unavailable.
        if (prefs != null) {
            result = prefs.getString(REX_CONFIG_OPTION, null);
        } else {
            result = "";
        }

        return result;
    }

    public static synchronized void setVerifyCode(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(VERIFY_CODE, value);
        editor.commit();
    }

    public static synchronized void setRexProj(String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REX_PROJ, value);
        editor.commit();
    }

    /**
     * Checks presence only, so a stored orientation can be told apart from one that was never
     * written by setOrient.
     */
    public static boolean hasOrient() {
        boolean result = false;
        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.contains(ORIENT);
        }

        return result;
    }

    public static String getPackfileMd5() {
        String result = null;
        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getString(PACKFILE_MD5, null);
        }
        return result;
    }

    public static String getLastLoginUcAccount() {
        if (prefs == null) {
            initPrefs();
        }
        String result = null;
        if (prefs != null) {
            // Once the file is open, a missing account name comes back as an empty string rather
            // than null.
            result = prefs.getString(LAST_LOGIN_UC_ACCOUNT, "");
        }
        return result;
    }

    public static String getLastLoginGameAccount() {
        if (prefs == null) {
            initPrefs();
        }
        String result = null;
        if (prefs != null) {
            result = prefs.getString(LAST_LOGIN_GAME_ACCOUNT, "");
        }
        return result;
    }

    public static boolean getAutoLoginState() {
        boolean result = true;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            // Auto-login defaults to true both when the key was never written and when the file
            // could not be opened.
            result = prefs.getBoolean(AUTO_LOGIN_STATE, true);
        }
        return result;
    }

    public static boolean getForceShowLogin() {
        boolean result = false;

        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getBoolean(FORCE_SHOW_LOGIN, false);
        }
        return result;
    }

    public static String getSystemConfigFileMd5() {
        String result = null;
        if (prefs == null) {
            initPrefs();
        }
        if (prefs != null) {
            result = prefs.getString(SYSTEM_CONFIG_MD5, null);
        }
        return result;
    }

    public static String getVerifyCode() {
        if (prefs == null) {
            initPrefs();
        }
        String result = null;
        if (prefs != null) {
            result = prefs.getString(VERIFY_CODE, "");
        }
        return result;
    }

    public static int getResetUi() {
        if (prefs == null) {
            initPrefs();
        }
        // Reads prefs with no second null check, so this getter requires initPrefs to have opened
        // the file.
        return prefs.getInt(RESET_UI, 0);
    }

    public static String getRexProj() {
        if (prefs == null) {
            initPrefs();
        }
        // Same precondition as getResetUi; an unset key yields an empty string.
        return prefs.getString(REX_PROJ, "");
    }

    /**
     * Synchronized and re-checks prefs, so concurrent first calls open the file only once; the
     * lock is the class, so a synchronized setter calling in re-enters it. SharedVars.context must
     * already be set. If getApplicationContext returns null, prefs stays null and the next
     * accessor tries again. MODE_PRIVATE limits the file to this app.
     */
    private static synchronized void initPrefs() {
        if (prefs == null) {
            if (SharedVars.context.getApplicationContext() != null) {
                prefs = SharedVars.context.getApplicationContext()
                        .getSharedPreferences(PREF_NAME,
                                Context.MODE_PRIVATE);
            }
        }
    }
}
