/*
 * Gives the SDK one shared SQLite database holding business and system logs, crash logs, Google
 * and SMS orders, and purchases; the tables are created when the file is first opened. getInstance
 * hands out the single manager. getDatabase builds the open helper from SharedVars.context on its
 * first call, then returns the writable database on every call, so SharedVars.context must be set
 * before that first call. Both methods are synchronized, so concurrent first calls still build
 * only one manager and one helper.
 */
package com.brivovia.payment.lib.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivovia.payment.sdk.SharedVars;

/**
 * The SDK's own SQLite database (logs, orders, purchases), opened once with SharedVars.context.
 */
public class DatabaseManager {
    private static final String DB_NAME = "brivovia_pay.db";
    private static final int DB_VERSION = 1;

    private static DatabaseManager instance = null;
    private SQLiteOpenHelper helper = null;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * @param mode 1, what every caller asks for: the writable database
     */
    public synchronized SQLiteDatabase getDatabase(int mode) {
        // The helper is made once and reused, so a later change to SharedVars.context does not
        // reach it.
        if (helper == null) {
            helper = new DbHelper(SharedVars.context);
        }
        // The mode argument is not read. The first call creates the file and runs onCreate; later
        // calls reopen the same database.
        return helper.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table t_BizAndSysLog (bsLogId INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " isUpload INTEGER DEFAULT 0, logDetail TEXT, logType TEXT, externInfo TEXT)");
            db.execSQL("create table t_CrashLog (crashLogId INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " isUpload INTEGER DEFAULT 0, logDetail TEXT, externInfo TEXT)");
            db.execSQL("create table t_GoogleOrder (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " tradeId TEXT, extInfo TEXT)");
            db.execSQL("create table t_SmsOrder (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " tradeId TEXT, orderTime TEXT, extInfo TEXT)");
            db.execSQL("create table t_Purchase (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " productId TEXT, tradeId TEXT, response INTEGER, message TEXT, orderId TEXT,"
                    + " purchaseState INTEGER, purchaseData TEXT, signature TEXT, requestCode INTEGER)");
        }

        /**
         * Raising DB_VERSION makes SQLiteOpenHelper call this method on an existing file, leaving
         * its tables as they are, so any schema change has to be written here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists: there is no older schema to migrate.
        }
    }
}
