/*
 * Reads network facts about the device and sends form-encoded POST requests to the payment server.
 * request is the main path. It reads the server address from the app's manifest meta-data and
 * merges client and device parameters from SharedVars, AppGlobals and CommonConst with the
 * caller's parameters. It then encodes them through toForm and hands the body to post, trying
 * again when no 200 reply comes back. Each try is blocking network I/O, which Android refuses on
 * the main thread.
 */
package com.brivovia.payment.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.sdk.SharedVars;
import com.brivovia.payment.sdk.common.CommonConst;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    private static final String SERVER_URL_KEY = "PAY_SERVER_URL";
    /**
     * In milliseconds: one try can spend 15 s connecting, plus up to 30 s for each stalled read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), or null when none is connected.
     */
    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        return info.getTypeName();
    }

    /**
     * The first IPv4 address of an interface other than loopback, or null when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when there are no interfaces, hence the null
            // check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Loopback and IPv6 addresses are skipped. The first IPv4 address found wins,
                    // in the order the platform lists interfaces.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.warn(TAG, "Unable to list network interfaces: " + e.getMessage());
        }
        return null;
    }

    /**
     * Posts the parameters, with the client parameters added, as a form to the payment server
     * (manifest meta-data PAY_SERVER_URL + path). A request that gets no answer is tried
     * CommonConst.NETWORK_REQUEST_RETRY_COUNT more times.
     *
     * @return the server's JSON reply, or null when no answer came or it was not JSON
     */
    public static JSONObject request(String path, Map<String, String> params) {
        String url;
        try {
            url = getServerUrl() + path;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "No server address: " + e.getMessage());
            return null;
        }
        // A LinkedHashMap keeps insertion order, so the form lists the client parameters first and
        // the caller's after them. putAll lets a caller key such as country_code replace the
        // computed value while keeping its first position.
        Map<String, String> all = new LinkedHashMap<String, String>();
        all.put("app_id", SharedVars.appId);
        all.put("os", CommonConst.CLIENT_PARAM_KEY_OS);
        all.put("ve", CommonConst.CLIENT_PARAM_KEY_VE);
        all.put("fr", CommonConst.CLIENT_PARAM_KEY_FR);
        all.put("ex_model", CommonConst.CLIENT_PARAM_KEY_EX_MODEL);
        all.put("imei", AppGlobals.imei);
        all.put("imsi", AppGlobals.imsi);
        all.put("android_id", AppGlobals.androidId);
        all.put("country_code", getCountryCode());
        all.putAll(params);
        String body = toForm(all);

        // The loop runs NETWORK_REQUEST_RETRY_COUNT + 1 times: with a count of 2, a server
        // answering 500 three times gets three posts, and request returns null. Only a missing or
        // non-200 reply is tried again.
        for (int i = 0; i <= CommonConst.NETWORK_REQUEST_RETRY_COUNT; i++) {
            String reply = post(url, body);
            if (reply != null) {
                try {
                    return new JSONObject(reply);
                } catch (JSONException e) {
                    Logger.error(TAG, "Unreadable reply from " + path + ": " + e.getMessage());
                    return null;
                }
            }
        }
        return null;
    }

    private static String getServerUrl() throws PackageManager.NameNotFoundException {
        Context context = SharedVars.context;
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(SERVER_URL_KEY);
    }

    /**
     * The country the user chose, else the SIM's country, else "".
     */
    private static String getCountryCode() {
        // A null or empty chosen country code falls back to the code of languageResource.
        String code = AppGlobals.countryResource.getCode();
        if (TextUtils.isEmpty(code)) {
            code = AppGlobals.languageResource.getCode();
        }
        return code;
    }

    private static String toForm(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value, such as an IMEI that could not be read, is sent as an empty value
                // rather than the text null.
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Keys and values are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c" and
                // cannot break the & separators.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /**
     * @return the reply body, or null when the request failed or the status was not 200
     */
    private static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] data = body.getBytes("UTF-8");
            // Fixed-length mode sends a Content-Length header and streams the bytes without
            // buffering. It must be set before getOutputStream, and data.length counts UTF-8
            // bytes, not characters.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as no answer.
            if (status != HttpURLConnection.HTTP_OK) {
                Logger.warn(TAG, "Request " + url + " answered " + status);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until the end of the stream, then decodes the whole reply as
            // UTF-8 at once, so a multibyte character split across two chunks is still decoded
            // correctly.
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Logger.warn(TAG, "Request " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
