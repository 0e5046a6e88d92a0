package com.brivovia.payment.lib.log;

import android.content.Context;
import android.util.Log;

import com.brivovia.payment.lib.db.LogDao;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.util.AppUtil;

import java.net.URLEncoder;

/**
 * Message logs go to android.util.Log. Event logs (stat) are logged too and stored as business
 * logs in t_BizAndSysLog, written on the log writer thread.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Stores "tag=<tag>&ev=<event>&<detail>" URL-encoded as one string (LogDao decodes it the
     * same way when the insert fails), with the event as the log type.
     */
    public static void stat(String tag, final String event, String detail) {
        String text = "tag=" + tag + "&ev=" + event + "&" + detail;
        Log.i(tag, AppUtil.formatLogText(text));

        final Context context = AppGlobals.appContext;
        final String logDetail = URLEncoder.encode(text);
        AppGlobals.logWriterHandler.post(new Runnable() {
            public void run() {
                LogDao.insertBizLog(context, logDetail, event);
            }
        });
    }
}
