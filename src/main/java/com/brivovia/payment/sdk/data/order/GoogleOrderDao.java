package com.brivovia.payment.sdk.data.order;

import android.content.ContentValues;
import android.content.Context;

import com.brivovia.payment.lib.storage.DatabaseManager;

/**
 * Google billing orders kept in the SDK database (t_GoogleOrder) in case the purchase is cut off.
 */
public class GoogleOrderDao {

    /**
     * The database is the SDK's own (opened with SharedVars.context); context is not needed.
     */
    public static void save(Context context, String tradeId, String extInfo) {
        ContentValues values = new ContentValues();
        values.put("tradeId", tradeId);
        values.put("extInfo", extInfo);
        // The keys of values are the column names of t_GoogleOrder, so renaming one here breaks
        // the insert.
        DatabaseManager.getInstance().getDatabase(1).insert("t_GoogleOrder", null, values);
    }
}
