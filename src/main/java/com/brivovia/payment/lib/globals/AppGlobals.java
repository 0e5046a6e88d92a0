/*
 * Holds process-wide SDK state in public static fields: device and app identifiers, session
 * values, language and country resources, feature switches and three handlers. Loading the class
 * starts two background HandlerThreads, one for general async work and one for log writing, next
 * to a handler bound to the main looper. loadDeviceInfo must run with a context before the
 * identifier fields hold values, and it also swaps in a country-code resource picked from the
 * SIM's mobile country code. saveToBundle and restoreFromBundle copy the mutable static fields to
 * and from an Android Bundle by reflection, keyed by field name.
 */
package com.brivovia.payment.lib.globals;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.brivovia.payment.lib.config.SdkConfig;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.model.CountryCodes;
import com.brivovia.payment.lib.model.CountryResource;
import com.brivovia.payment.lib.util.AppUtil;
import com.brivovia.payment.lib.util.ChannelUtil;
import com.brivovia.payment.lib.util.DeviceInfoUtil;
import com.brivovia.payment.lib.util.MccUtil;
import com.brivovia.payment.lib.util.NetworkUtil;
import com.brivovia.payment.lib.util.SimUtil;
import com.brivovia.payment.lib.util.TelephonyUtil;
import com.brivovia.payment.sdk.Product;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

public class AppGlobals {
    private static final String LOG_TAG = "GlobalVars";

    /**
     * Set by loadDeviceInfo and null until then.
     */
    public static Context appContext = null;

    public static final String LANGUAGE_DIR = "resource" + File.separator + "language";

    /**
     * Not final, so restoreFromBundle overwrites it with the saved value, or with null when the
     * bundle lacks the key.
     */
    public static String sdkVersion = "1.4.0";
    public static String simOperator;
    public static String platform = "Android";
    public static String userId = "";
    public static String imei;
    public static String imsi;
    public static String androidId;
    public static String appId;
    public static String macAddress = "";
    public static String networkName;
    public static String subscriberId;
    public static String appKey;
    public static String osVersion;
    public static String carrier = "";
    public static String channelId;
    public static String appVersionCode;
    public static String appVersionName;
    public static boolean sandboxMode = false;
    public static String sessionToken = "";
    public static boolean offlineMode = false;
    public static List<Product> products;
    public static String ipAddress;
    /**
     * Replaced in loadDeviceInfo when an MCC resource name is found; otherwise this default stays.
     */
    public static CountryCodes languageResource = CountryCodes.load("");
    public static CountryResource countryResource = CountryResource.load("");
    public static SdkConfig sdkConfig;

    static public final String SHOW_PRODUCT_LIST_KEY = "show_product_list";
    static public final String SHOW_COUNTRY_CHOICE_KEY = "show_country_choice";
    static public final String PRODUCT_INFO_KEY = "productInfo";

    /**
     * HashMap is Serializable, so saveToBundle and restoreFromBundle carry this whole map.
     */
    static public HashMap<String, Boolean> featureSwitches = new HashMap<String, Boolean>();

    static {
        featureSwitches.put(SHOW_COUNTRY_CHOICE_KEY, false);// hidden by default
        featureSwitches.put(SHOW_PRODUCT_LIST_KEY, true);//default show productList
    }

    /**
     * Runnables posted here run on the main thread.
     */
    static public Handler mainHandler = new Handler(Looper.getMainLooper());
    static public Handler asyncHandler = null;
    static public Handler logWriterHandler = null;

    static public boolean initialized = false;
    static public CallbackList<Callback> callbacks = null;

    static {
        // The thread is started before getLooper is called, because getLooper blocks until the
        // thread's looper exists and returns null for a thread that was never started.
        HandlerThread thread = new HandlerThread("AsyncHandler");
        thread.start();
        asyncHandler = new Handler(thread.getLooper());
    }

    static {
        HandlerThread thread = new HandlerThread("LogWriterHandler");
        thread.start();
        logWriterHandler = new Handler(thread.getLooper());
    }

    /**
     * Stores ctx as appContext and fills the identifier fields through the utility classes; this
     * class reads each value only here and does not refresh it later.
     */
    public static void loadDeviceInfo(Context ctx) {
        appContext = ctx;
        Logger.debug(LOG_TAG, "");

        imei = DeviceInfoUtil.getImei(appContext);
        androidId = DeviceInfoUtil.getAndroidId(appContext);
        appId = DeviceInfoUtil.getAppId(appContext);

        networkName = NetworkUtil.getNetworkName(appContext);
        subscriberId = TelephonyUtil.getSubscriberId(appContext);
        osVersion = DeviceInfoUtil.getOsVersion(appContext);

        imsi = AppUtil.getImsi(appContext);

        ipAddress = NetworkUtil.getIpAddress(appContext);

        appVersionCode = Integer.toString(AppUtil.getVersionCode(appContext));
        appVersionName = AppUtil.getVersionName(appContext);

        // A channelId already set, for example one restored from a bundle, is kept.
        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelUtil.getChannelId(ctx);
        }
        //Get local mcc and load country codes resource file
        simOperator = SimUtil.getSimOperator(ctx);
        // A length of strictly more than 3 is required, so an operator string holding only three
        // digits is rejected; for "310260", substring(0, 3) gives "310" and Integer.valueOf gives
        // 310.
        if ((simOperator != null) && simOperator.length() > 3) {
            try {
                // A non-numeric prefix throws NumberFormatException, which is caught below so
                // languageResource keeps its current value.
                String mcc = MccUtil.getResourceName(Integer.valueOf(simOperator.substring(0, 3)));
                if (mcc == null || "".equalsIgnoreCase(mcc)) {
                    Logger.warn(LOG_TAG, "Unable to get mcc resource");
                } else {
                    languageResource = CountryCodes.load(mcc);
                }
            } catch (Exception ex) {
                Logger.warn(LOG_TAG, "Unable to load country codes: " + ex);
            }
        } else {
            Logger.warn(LOG_TAG, "Unable to get SIM_OPERATOR");
        }
        Logger.debug(LOG_TAG, "");
    }

    /**
     * A null bundle leaves all fields untouched; otherwise each handled field is overwritten, and
     * a missing key sets primitives to 0 or false and String or Serializable fields to null, so
     * restoring from an incomplete bundle clears values.
     */
    static public void restoreFromBundle(Bundle savedInstance) {
        if (savedInstance == null) {
            return;
        }

        try {
            Field[] fields = AppGlobals.class.getDeclaredFields();
            for (Field f : fields) {
                int modifiers = f.getModifiers();
                Class<?> t = f.getType();
                String name = f.getName();

                // Final fields such as the key constants and LOG_TAG are skipped, as Field.set
                // cannot change a static final field.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    if (t.isPrimitive()) {
                        if (t.equals(int.class)) {
                            f.setInt(null, savedInstance.getInt(name, 0));
                        } else if (t.equals(boolean.class)) {
                            f.setBoolean(null, savedInstance.getBoolean(name, false));
                        } else if (t.equals(byte.class)) {
                            f.setByte(null, savedInstance.getByte(name, (byte) 0));
                        } else if (t.equals(char.class)) {
                            f.setChar(null, savedInstance.getChar(name, (char) 0));
                        } else if (t.equals(short.class)) {
                            f.setShort(null, savedInstance.getShort(name, (short) 0));
                        } else if (t.equals(float.class)) {
                            f.setFloat(null, savedInstance.getFloat(name, 0f));
                        } else if (t.equals(double.class)) {
                            f.setDouble(null, savedInstance.getDouble(name, 0.0));
                        } else if (t.equals(long.class)) {
                            f.setLong(null, savedInstance.getLong(name, 0L));
                        }
                    } else if (t.equals(String.class)) {
                        f.set(null, savedInstance.getString(name));
                    } else if (Serializable.class.isAssignableFrom(t)) {
                        f.set(null, savedInstance.getSerializable(name));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The mirror of restoreFromBundle: every static non-final field of a primitive, String or
     * Serializable type, stored under its name.
     */
    static public Bundle saveToBundle() {
        // Keys are field names, so after a field is renamed a bundle saved under the old name no
        // longer restores it.
        Bundle bundle = new Bundle();
        try {
            Field[] fields = AppGlobals.class.getDeclaredFields();
            for (Field f : fields) {
                int modifiers = f.getModifiers();
                Class<?> t = f.getType();
                String name = f.getName();

                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    if (t.isPrimitive()) {
                        if (t.equals(int.class)) {
                            bundle.putInt(name, f.getInt(null));
                        } else if (t.equals(boolean.class)) {
                            bundle.putBoolean(name, f.getBoolean(null));
                        } else if (t.equals(byte.class)) {
                            bundle.putByte(name, f.getByte(null));
                        } else if (t.equals(char.class)) {
                            bundle.putChar(name, f.getChar(null));
                        } else if (t.equals(short.class)) {
                            bundle.putShort(name, f.getShort(null));
                        } else if (t.equals(float.class)) {
                            bundle.putFloat(name, f.getFloat(null));
                        } else if (t.equals(double.class)) {
                            bundle.putDouble(name, f.getDouble(null));
                        } else if (t.equals(long.class)) {
                            bundle.putLong(name, f.getLong(null));
                        }
                    } else if (t.equals(String.class)) {
                        bundle.putString(name, (String) f.get(null));
                    } else if (Serializable.class.isAssignableFrom(t)) {
                        bundle.putSerializable(name, (Serializable) f.get(null));
                    }
                }
            }
        } catch (Exception e) {
            // As in restoreFromBundle: the fields read are public, so access does not fail.
        }
        return bundle;
    }
}
