/*
 * Static helpers for version comparison, bitmap loading and scaling, app launching, storage and
 * permission checks, and a crash handler. Images flow from assets or streams into a Bitmap, which
 * scaleBitmap resizes by the display density times a scale factor before it is wrapped in a
 * BitmapDrawable. That factor is DEFAULT_SCALE when the caller gives none. Asset helpers build on
 * loadAssetDrawable through getAssetBitmapUnscaled, and missing or undecodable images surface as
 * null bitmaps rather than exceptions. The class keeps no mutable state.
 */
package com.brivovia.payment.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

public class CommonUtil {
	private static final String TAG = "CommonUtil";
	/**
	 * Extra factor applied on top of display density by the default-scale helpers, so a 100 px
	 * image on a density-2 screen becomes 220 px.
	 */
	private final static float DEFAULT_SCALE = 1.1f;

	/**
	 * 
	 * @Description:比较两个版本号
	 * 
	 *                               类别 字段名 含义 类型 备注<br>
	 *                               入参/审核 version1 版本号1 String<br>
	 *                               入参/审核 version2 版本号2 String<br>
	 *                               返回值 <0 version1<version2 int<br>
	 *                               返回值 ＝0 version1＝version2 int<br>
	 *                               返回值 >0 version1>version2 int<br>
	 */
	public static int compareVersion(String version1, String version2) {
		// Splits on literal dots and compares each part as an integer, so "1.10" is greater than
		// "1.9"; a non-numeric part throws NumberFormatException and a null argument throws
		// NullPointerException.
		String[] v1 = version1.split("\\.");
		String[] v2 = version2.split("\\.");
		int len = v1.length <= v2.length ? v1.length : v2.length;
		for (int i = 0; i < len; i++) {
			if (Integer.valueOf(v1[i]) > Integer.valueOf(v2[i])) {
				return 1;
			} else if (Integer.valueOf(v1[i]) < Integer.valueOf(v2[i])) {
				return -1;
			}
		}

		// All shared parts are equal, so the version with more parts wins: "1.2.0" against "1.2"
		// returns 1, even though the extra part is zero.
		if (v1.length > v2.length) {
			return 1;
		} else if (v1.length < v2.length) {
			return -1;
		}

		return 0;
	}

	private static Bitmap scaleBitmapByDensity(Bitmap raw, Context context) {
		int width = raw.getWidth();
		int height = raw.getHeight();

		float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel: a 25 px edge at density 1.5
		// gives 37.5 + 0.5, cast to 38.
		return Bitmap.createScaledBitmap(raw, (int) (width * scale + 0.5F),
				(int) (height * scale + 0.5F), true);
	}

	private static Bitmap scaleBitmap(Bitmap raw, Context context, float scale) {
		int width = raw.getWidth();
		int height = raw.getHeight();

		float density = context.getResources().getDisplayMetrics().density;

		// Target size is raw size times density times scale, rounded: 100 px at density 2 and
		// scale 1.1 gives about 220.5, cast to 220.
		return Bitmap.createScaledBitmap(raw,
				(int) (width * density * scale + 0.5F),
				(int) (height * density * scale + 0.5F), true);
	}

	public static BitmapDrawable createBitmapDrawable(Context context,
			InputStream is) {
		// When the stream is null or cannot be decoded, this wraps a null bitmap instead of
		// returning null.
		return new BitmapDrawable(decodeScaledStream(context, is, DEFAULT_SCALE));
	}

	public static BitmapDrawable createScaledBitmapDrawable(Context context,
			InputStream is, float scale) {
		return new BitmapDrawable(decodeScaledStream(context, is, scale));
	}

	public static BitmapDrawable getScaledAssetDrawable(Context context,
			String assetsName, float scale) {
		return new BitmapDrawable(decodeScaledAsset(context, assetsName, scale));
	}

	public static Drawable createIconDrawable(Context context, Bitmap bitmap) {
		Bitmap scaledBm = scaleBitmapByDensity(bitmap, context);

		int imgWidth = scaledBm.getWidth();
		int imgHeight = scaledBm.getHeight();
		// The square side is the longer edge plus 4: a 72x48 scaled image gives size 76 and is
		// drawn at offset (2, 14).
		int size = ((imgWidth > imgHeight) ? imgWidth : imgHeight) + 4;

		// RGB_565 has no alpha channel, so transparent source pixels end up over the opaque white
		// fill drawn below.
		Bitmap iconbmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);

		Canvas iconcanvas = new Canvas(iconbmp);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);

		Paint lineP = new Paint(Paint.ANTI_ALIAS_FLAG);
		lineP.setStyle(Paint.Style.STROKE);
		lineP.setStrokeWidth(0f); // fine
		lineP.setColor(Color.BLACK);
		lineP.setPathEffect(null);

		iconcanvas.drawColor(Color.WHITE);
		Rect iconBounds = new Rect(0, 0, size, size);
		RectF rectf = new RectF(iconBounds);
		// A stroke width of 0 draws a one-pixel hairline, so inset is 0 and the outline spans the
		// whole canvas.
		float inset = lineP.getStrokeWidth() * 0.5f;
		rectf.set(0.0f + inset, 0.0f + inset, size - inset, size - inset);
		iconcanvas.drawRoundRect(rectf, 0.5f, 0.5f, lineP);
		iconcanvas.drawBitmap(scaledBm, (size - imgWidth) / 2,
				(size - imgHeight) / 2, p);
		iconcanvas.save();
		return new BitmapDrawable(iconbmp);
	}

	public static void setUncaughtExceptionHandler(final Context context) {
		// Replaces the process-wide default handler for every thread. After logging the stack
		// trace it waits 3 seconds, brings up the home screen and ends the process.
		// FLAG_ACTIVITY_NEW_TASK lets the given context be a non-Activity. Any exception raised
		// along the way is only logged.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					StringWriter writer = new StringWriter();
					PrintWriter printWriter = new PrintWriter(writer);
					ex.printStackTrace(printWriter);
					printWriter.close();
					writer.close();
					Log.e("uncaughtException", "Program occur error\n" + writer);
					Thread.sleep(3000);
					// back to home screen
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					System.exit(0);
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception de) {
					Log.e("uncaughtException", de.getLocalizedMessage());
				}
			}
		});
	}

	public static boolean isExternalStorageWritable() {
		File directory = Environment.getExternalStorageDirectory();
		// True only when storage is mounted and the directory itself reports that it can be
		// written.
		return (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
				&& directory.canWrite();
	}

	/**
	 * 打开其他app
	 */
	public static boolean launchApp(Context context, String packageName) {
		// Returns false only when the package is not installed; it returns true even when the
		// package has no launcher activity and nothing is started.
		PackageInfo pi;
		PackageManager pm = context.getPackageManager();
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;

		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
		Iterator<ResolveInfo> et = apps.iterator();
		String packagenameString = null;
		String className = null;
		ResolveInfo ri;
		// only the first launcher activity is started
		while (et.hasNext()) {
			ri = et.next();
			if (ri != null) {
				packagenameString = ri.activityInfo.packageName;
				className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packagenameString, className);
				intent.setComponent(cn);
				context.startActivity(intent);
			}
			break;
		}
		return true;
	}

	public static Bitmap decodeStream(Context context, InputStream is) {
		return decodeScaledStream(context, is, DEFAULT_SCALE);
	}

	public static Bitmap decodeScaledStream(Context context, InputStream is,
			float scale) {
		Bitmap result = null;
		// A null stream, or one that does not decode, yields null; the stream is not closed here,
		// so the caller still owns it.
		if (is != null) {
			Drawable dr = BitmapDrawable.createFromStream(is, null);
			if (dr != null) {
				Bitmap bm = ((BitmapDrawable) dr).getBitmap();
				result = scaleBitmap(bm, context, scale);
			}
		}
		return result;
	}

	public static Bitmap decodeScaledAsset(Context context, String assetsName,
			float scale) {
		Bitmap bm = getAssetBitmapUnscaled(context, assetsName);
		// A missing or unreadable asset returns null before scaleBitmap, which would dereference
		// the bitmap.
		if (bm == null) {
			return null;
		}
		return scaleBitmap(bm, context, scale);
	}

	public static BitmapDrawable loadAssetDrawable(Context context,
			String assetsName) {
		InputStream is = null;
		BitmapDrawable bmDrawable = null;
		// A failure to open the asset is printed and leaves the result null; the stream is passed
		// to StreamUtil.close in every case, including failure.
		try {
			is = context.getAssets().open(assetsName);
			bmDrawable = new BitmapDrawable(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(is);
		}
		return bmDrawable;
	}

	/**
	 * 
	 * @return 外部存储目录的文件夹路径，可能为空
	 */
	public static String getExternalStorageDirPath() {
		File directory;
		// Empty string, not null, when storage is not mounted or not writable; these are the same
		// two checks as isExternalStorageWritable.
		String dir = "";
		directory = Environment.getExternalStorageDirectory();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& directory.canWrite()) {
			dir = directory.getAbsolutePath();
		}
		return dir;
	}

	public static BitmapDrawable getAssetDrawable(Context context,
			String assetsName) {
		// When the asset cannot be loaded, decodeScaledAsset returns null and this wraps a null
		// bitmap instead of returning null.
		return new BitmapDrawable(decodeScaledAsset(context, assetsName,
				DEFAULT_SCALE));
	}

	public static Bitmap getAssetBitmap(Context context, String assetsName) {
		return decodeScaledAsset(context, assetsName, DEFAULT_SCALE);
	}

	public static Bitmap getAssetBitmapUnscaled(Context context,
			String assetsName) {
		Bitmap bm = null;
		// A null asset name returns null without opening anything.
		if (assetsName != null) {
			BitmapDrawable bd = CommonUtil.loadAssetDrawable(context,
					assetsName);
			if (bd != null) {
				bm = bd.getBitmap();
			}
		}
		return bm;
	}

	public static boolean hasPermission(Context context, String permission) {
		boolean result = false;
		// An empty or null permission is logged and reported as not granted, as is a null context.
		if (TextUtils.isEmpty(permission)) {
			Log.d("hasPermission", "输入的permission为空");
		} else {
			// Checks the permission against this app's own package name.
			if (null != context
					&& context.getPackageManager().checkPermission(permission,
							context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}

}
