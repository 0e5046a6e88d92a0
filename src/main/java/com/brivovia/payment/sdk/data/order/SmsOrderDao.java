package com.brivovia.payment.sdk.data.order;

import android.content.ContentValues;
import android.content.Context;

import com.brivovia.payment.lib.storage.DatabaseManager;

/**
 * SMS orders kept in the SDK database (t_SmsOrder).
 */
public class SmsOrderDao {

    /**
     * The database is the SDK's own (opened with SharedVars.context); context is not needed.
     */
    public static void save(Context context, String tradeId, String orderTime, String extInfo) {
        ContentValues values = new ContentValues();
        values.put("tradeId", tradeId);
        values.put("orderTime", orderTime);
        values.put("extInfo", extInfo);
        // The keys of values are the column names of t_SmsOrder, so renaming one here breaks the
        // insert.
        DatabaseManager.getInstance().getDatabase(1).insert("t_SmsOrder", null, values);
    }
}
