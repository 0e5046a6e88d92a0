/*
 * Checks the log tables of database 1. Business logs are stored, claimed for upload, reset, marked
 * and purged. Crash logs stay unflagged when queried but go through the same marking and deletion.
 * Each test reads the raw isUpload flags to see each step's effect.
 */
package com.brivovia.payment.lib.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.model.BizLog;
import com.brivovia.payment.lib.model.CrashLog;
import com.brivovia.payment.lib.storage.DatabaseManager;
import com.brivovia.payment.sdk.SharedVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LogDaoTest {
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		SharedVars.context = ctx;
		AppGlobals.appContext = ctx;
		// Both tables are emptied so the row counts and flag strings below see only this test's
		// rows.
		DatabaseManager.getInstance().getDatabase(1).execSQL("delete from t_BizAndSysLog");
		DatabaseManager.getInstance().getDatabase(1).execSQL("delete from t_CrashLog");
	}

	/** The isUpload flags of a table, in id order, e.g. "2,0". */
	private static String flags(String table) {
		Cursor c = DatabaseManager.getInstance().getDatabase(1)
				.rawQuery("select isUpload from " + table + " order by rowid", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(sb.length() > 0 ? "," : "").append(c.getInt(0));
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void statLogIsStoredAndQueried() throws Exception {
		Logger.stat("Pay", "pay_click", "pid=7&amt=0.99");
		// The stat write is queued on the log writer's looper; idling it makes the row exist
		// before the query.
		shadowOf(AppGlobals.logWriterHandler.getLooper()).idle();

		ArrayList<BizLog> logs = LogDao.queryUnuploadedBizLogs(ctx, 0);
		assertEquals(1, logs.size());
		assertEquals("pay_click", logs.get(0).logType);
		assertEquals("tag=Pay&ev=pay_click&pid=7&amt=0.99", URLDecoder.decode(logs.get(0).logDetail, "UTF-8"));
		// Querying claims the row: its flag moves from 0 to 2.
		assertEquals("2", flags("t_BizAndSysLog"));
	}

	@Test
	public void bizLogUploadCycle() {
		for (int i = 0; i < 3; i++) {
			LogDao.insertBizLog(ctx, "d" + i, "t");
		}
		ArrayList<BizLog> firstTwo = LogDao.queryUnuploadedBizLogs(ctx, 2);
		assertEquals(2, firstTwo.size());
		// Limit 2 claims the first two rows and leaves the third at 0.
		assertEquals("2,2,0", flags("t_BizAndSysLog"));
		// A limit of 0 returns every remaining unclaimed row, here only d2; once it is claimed, a
		// second query finds none.
		assertEquals("d2", LogDao.queryUnuploadedBizLogs(ctx, 0).get(0).logDetail);
		assertEquals(0, LogDao.queryUnuploadedBizLogs(ctx, 0).size());

		LogDao.resetUploadingLogs(ctx);
		// Reset returns every claimed row, flag 2, to 0.
		assertEquals("0,0,0", flags("t_BizAndSysLog"));
		LogDao.updateLogUploadFlag(ctx, firstTwo, 1);
		LogDao.updateLogUploadFlag(ctx, new ArrayList<BizLog>(), 2);
		// Only the rows passed get flag 1; an empty list changes nothing.
		assertEquals("1,1,0", flags("t_BizAndSysLog"));
		LogDao.deleteUploadedBizLogs();
		// Deleting removes the rows flagged 1 and keeps the one left at 0.
		assertEquals("0", flags("t_BizAndSysLog"));
	}

	@Test
	public void crashLogCycle() throws Exception {
		LogDao.insertCrashLog(ctx, "boom1");
		LogDao.insertCrashLog(ctx, "boom2");
		ArrayList<CrashLog> logs = LogDao.queryUnuploadedCrashLogs(ctx);
		assertEquals(2, logs.size());
		assertEquals("boom1", logs.get(0).logDetail);
		// Unlike business logs, querying crash logs leaves their flags at 0.
		assertEquals("0,0", flags("t_CrashLog"));

		logs.remove(1);
		LogDao.markCrashLogsUploaded(ctx, logs);
		LogDao.markCrashLogsUploaded(ctx, new ArrayList<CrashLog>());
		// Only boom1 is marked; the empty call changes nothing.
		assertEquals("1,0", flags("t_CrashLog"));
		assertEquals("boom2", LogDao.queryUnuploadedCrashLogs(ctx).get(0).logDetail);
		LogDao.deleteUploadedCrashLogs();
		assertEquals("0", flags("t_CrashLog"));
	}
}
