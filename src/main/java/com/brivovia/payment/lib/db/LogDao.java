/*
 * Stores business/system log lines and crash log lines in two SQLite tables and moves them through
 * an upload cycle tracked by the isUpload column. queryUnuploadedBizLogs reads rows at 0 and at
 * once marks them 2, so a second call does not return them again. updateLogUploadFlag then writes
 * the status the caller gives, deleteUploadedBizLogs removes rows at 1, and resetUploadingLogs
 * puts rows still at 2 back to 0. Crash logs skip the middle state: they are read at 0, set to 1
 * by markCrashLogsUploaded and then deleted. Every method except the two query methods catches and
 * logs its own failures instead of throwing.
 */
package com.brivovia.payment.lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.model.BizLog;
import com.brivovia.payment.lib.model.CrashLog;
import com.brivovia.payment.lib.storage.DatabaseManager;
import com.brivovia.payment.lib.util.AppUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

public class LogDao {

    /**
     * Tag passed to every Logger.error call in this class.
     */
    private static String logTag = "";

    /**
     * The values are bound as parameters, so quotes or commas in logDetail need no escaping; a
     * failure is logged and never reaches the caller.
     */
    public static void insertBizLog(Context context, String logDetail, String logType) {
        String sql = "";
        SQLiteDatabase db = null;
        String decodedLog = "";
        String additionalDetail = "";
        try {
            sql = "insert into t_BizAndSysLog (logDetail,logType) values (?,?)";
            db = DatabaseManager.getInstance().getDatabase(1);
            db.execSQL(sql, new Object[]{logDetail, logType});
        } catch (Exception ex) {
            // Builds extra context for the error message, the database file path and the
            // URL-decoded log text, so the lost entry can still be read from the log output.
            try {
                if (db != null) {
                    additionalDetail += ",DBPath:" + db.getPath();
                }
                // URLDecoder.decode throws IllegalArgumentException on a malformed escape such as
                // a lone %, and the inner catch swallows that so the outer error is still logged.
                decodedLog = URLDecoder.decode(logDetail);
                additionalDetail += ",Missng log:" + AppUtil.formatLogText(decodedLog);
            } catch (Exception e) {
                // The db object may be invalid or the log may fail to decode.
            }
            Logger.error(logTag, "Insert log fail:" + ex.getMessage() + additionalDetail);
        }
    }

    /**
     * Claims up to logCount pending rows, or all of them when logCount is 0 or negative, and
     * returns them; exceptions are not caught here, so a database failure reaches the caller.
     */
    public static ArrayList<BizLog> queryUnuploadedBizLogs(Context context, int logCount) {
        ArrayList<BizLog> bizLogsArrayList = new ArrayList<BizLog>();
        BizLog bsLog = null;
        Cursor cursor = null;
        String sql = "";

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);

        if (logCount > 0) {
            sql = "select * from t_BizAndSysLog where isUpload = 0 "
                    + " limit " + logCount + ";";
        } else {
            sql = "select * from t_BizAndSysLog where isUpload = 0 ";
        }
        cursor = db.rawQuery(sql, null);

        String bizLogIds = "";
        // Columns are looked up by name, so their order in the table does not matter.
        while (cursor.moveToNext()) {
            int bsLogId = cursor.getInt(cursor.getColumnIndex("bsLogId"));
            bsLog = new BizLog(bsLogId,
                    cursor.getInt(cursor.getColumnIndex("isUpload")),
                    cursor.getString(cursor.getColumnIndex("logDetail")),
                    cursor.getString(cursor.getColumnIndex("logType")),
                    cursor.getString(cursor.getColumnIndex("externInfo")));
            bizLogsArrayList.add(bsLog);
            // Builds a comma list of ids; for example ids 3, 7 and 9 give "3,7,9," before the
            // trailing comma is cut.
            bizLogIds += bsLogId + ",";
        }

        cursor.close();

        // update isUpload status to '2'
        if (bizLogIds.endsWith(",")) {
            bizLogIds = bizLogIds.substring(0, bizLogIds.length() - 1);
        }
        // An empty list means no row was read, and then no update is run.
        if (!"".equalsIgnoreCase(bizLogIds)) {
            // Status 2 marks the rows as taken, so later calls skip them until resetUploadingLogs
            // returns them to 0.
            sql = "update t_BizAndSysLog set isUpload = " + 2
                    + " where bsLogId in (" + bizLogIds + ");";
            db.execSQL(sql);
        }

        return bizLogsArrayList;
    }

    /**
     * Writes status into isUpload for all the given logs with one update keyed by their ids; an
     * empty list does nothing, and a null list throws an exception that is caught and logged.
     */
    public static void updateLogUploadFlag(Context context, ArrayList<BizLog> bizLogs, int status) {
        try {
            String sql = "";
            String logIds = "";
            if (bizLogs.size() > 0) {
                for (int i = 0; i < bizLogs.size(); i++) {
                    logIds = logIds + bizLogs.get(i).id + ",";
                }
                if (logIds.endsWith(",")) {
                    logIds = logIds.substring(0, logIds.length() - 1);
                }
                // With logs 5 and 6 and status 1 this builds "update t_BizAndSysLog set isUpload =
                // 1 where bsLogId in (5,6);".
                sql = "update t_BizAndSysLog set isUpload = " + status
                        + " where bsLogId in (" + logIds + ");";
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);
                db.execSQL(sql);
            }
        } catch (Exception ex) {
            Logger.error(logTag, "updateLogUploadFlag fail:" + ex.getMessage());
        }
    }

    /**
     * Removes only rows at status 1; rows at 0 or 2 are kept.
     */
    public static void deleteUploadedBizLogs() {
        try {
            String sql = "delete from t_BizAndSysLog where isUpload = 1;";
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);
            db.execSQL(sql);
        } catch (Exception ex) {
            Logger.error(logTag, "deleteUpLoadedBizAndSysLog fail:" + ex.getMessage());
        }
    }

    /**
     * Returns rows left at status 2 by queryUnuploadedBizLogs to 0, so the next query picks them
     * up again.
     */
    public static void resetUploadingLogs(Context context) {
        try {
            String sql = "update t_BizAndSysLog set isUpload = 0 where isUpload = 2";
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);
            db.execSQL(sql);
        } catch (Exception ex) {
            Logger.error(logTag, "resetUploadingLog fail:" + ex.getMessage());
        }
    }

    /**
     * Exceptions from the insert are caught and logged here rather than passed to the caller.
     */
    public static void insertCrashLog(Context context, String logDetail) throws Exception {
        String sql = "";
        try {
            sql = "insert into t_CrashLog (logDetail) values (?)";
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);
            db.execSQL(sql, new Object[]{logDetail});
        } catch (Exception ex) {
            Logger.error(logTag, "insertCrashLog fail:" + ex.getMessage());
        }
    }

    /**
     * Returns every crash log at status 0 without changing its status, so repeated calls return
     * the same rows until markCrashLogsUploaded runs; exceptions reach the caller.
     */
    public static ArrayList<CrashLog> queryUnuploadedCrashLogs(Context context) {
        ArrayList<CrashLog> crashLogList = new ArrayList<CrashLog>();
        CrashLog crashLog = null;
        Cursor cursor = null;
        String sql = "";
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);

        sql = "select * from t_CrashLog where isUpload = 0 ";

        cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            crashLog = new CrashLog(cursor.getInt(cursor.getColumnIndex("crashLogId")),
                    cursor.getInt(cursor.getColumnIndex("isUpload")),
                    cursor.getString(cursor.getColumnIndex("logDetail")),
                    cursor.getString(cursor.getColumnIndex("externInfo")));
            crashLogList.add(crashLog);

        }

        cursor.close();

        return crashLogList;
    }

    public static void markCrashLogsUploaded(Context context, ArrayList<CrashLog> crashLogs) {
        try {
            String sql = "";
            String logIds = "";
            if (crashLogs.size() > 0) {
                for (int i = 0; i < crashLogs.size(); i++) {
                    logIds = logIds + crashLogs.get(i).id + ",";
                }
                if (logIds.endsWith(",")) {
                    logIds = logIds.substring(0, logIds.length() - 1);
                }
                // Crash logs go straight from 0 to 1, which is the status deleteUploadedCrashLogs
                // removes.
                sql = "update t_CrashLog set isUpload = 1 where crashLogId in (" + logIds + ");";
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);
                db.execSQL(sql);
            }
        } catch (Exception ex) {
            Logger.error(logTag, "updateCrashLogUploadFlag fail:" + ex.getMessage());
        }
    }

    public static void deleteUploadedCrashLogs() {
        try {
            String sql = "delete from t_CrashLog where isUpload = 1;";
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(1);
            db.execSQL(sql);
        } catch (Exception ex) {
            Logger.error(logTag, "deleteUpLoadedCrashLog fail:" + ex.getMessage());
        }
    }
}
