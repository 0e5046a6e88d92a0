/*
 * Exercises CommonUtil's static helpers under Robolectric on an xhdpi screen (density 2). The
 * helpers cover bitmap decoding and scaling, comparing dotted version strings, building icon
 * tiles, launching another package, external storage state, permission checks and the crash
 * handler. Images come from in-memory PNGs or from test assets. Package manager entries and
 * storage state are set in each test through Robolectric shadows, and the process-wide default
 * uncaught exception handler is put back in a finally block.
 */
package com.brivovia.payment.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CommonUtilTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** A PNG image of that size. */
	private static InputStream png(int width, int height) throws Exception {
		// Encodes a black RGB image of the requested size with ImageIO, so the decoders get a real
		// PNG stream without an asset file.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	public void scaleRulesAndMissingImages() throws Exception {
		// The size is the source size × density × scale: 40 × 2 × 0.5 = 40 and 20 × 2 × 0.5 = 20.
		Bitmap half = CommonUtil.createScaledBitmapDrawable(app, png(40, 20), 0.5f).getBitmap();
		assertEquals(40, half.getWidth());
		assertEquals(20, half.getHeight());
		// A null stream gives null rather than an exception.
		assertNull(CommonUtil.decodeScaledStream(app, null, 1f));
		// src/test/assets/tile.png is 10x6: density 2 x the default extra scale 1.1
		Bitmap tile = CommonUtil.getAssetDrawable(app, "tile.png").getBitmap();
		assertEquals(22, tile.getWidth());
		// For a missing asset a drawable is still returned but its bitmap is null, so callers must
		// check the bitmap, not the drawable.
		assertNull(CommonUtil.getAssetDrawable(app, "none.png").getBitmap());
	}

	@Test
	public void versionsCompared() {
		// Parts are compared as integers: "1.10" is greater than "1.9" because 10 > 9, and "2" is
		// less than "10" even though it sorts after it as text.
		assertEquals(0, CommonUtil.compareVersion("1.4.0", "1.4.0"));
		assertEquals(1, CommonUtil.compareVersion("1.10", "1.9"));
		assertEquals(-1, CommonUtil.compareVersion("2", "10"));
		// When all shared parts are equal the longer string is greater, even if its extra part is
		// 0.
		assertEquals(1, CommonUtil.compareVersion("1.2.0", "1.2"));
		assertEquals(-1, CommonUtil.compareVersion("1.2", "1.2.0"));
		// The first differing part decides: 2 < 3, so the 9 is never looked at.
		assertEquals(-1, CommonUtil.compareVersion("1.2.9", "1.3"));
		try {
			// A part that is not a number throws NumberFormatException; there is no fallback
			// value.
			CommonUtil.compareVersion("1.a", "1.2");
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void iconTileIsSquareAndOpaque() {
		// 30x20 at density 2 is 60x40; the tile is 4 px wider than the longer side.
		Bitmap tile = ((android.graphics.drawable.BitmapDrawable) CommonUtil.createIconDrawable(app,
				Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888))).getBitmap();
		// The tile is square, 60 + 4 = 64 on both sides. RGB_565 has no alpha channel, which is
		// why the tile is opaque.
		assertEquals(64, tile.getWidth());
		assertEquals(64, tile.getHeight());
		assertEquals(Bitmap.Config.RGB_565, tile.getConfig());
	}

	@Test
	public void launchAppStartsTheFirstLauncherActivity() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// An uninstalled package returns false and starts nothing.
		assertFalse(CommonUtil.launchApp(game, "com.example.absent"));

		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(pi);
		// An installed package with no launcher activity still returns true but starts no
		// activity.
		assertTrue(CommonUtil.launchApp(game, "com.example.other"));
		assertNull(shadowOf(game).getNextStartedActivity());

		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.example.other";
		ri.activityInfo.name = "com.example.other.Main";
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.other");
		// The launcher intent, scoped to the package, now resolves to Main, so launchApp starts
		// that component.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
		assertTrue(CommonUtil.launchApp(game, "com.example.other"));
		assertEquals(new ComponentName("com.example.other", "com.example.other.Main"),
				shadowOf(game).getNextStartedActivity().getComponent());
	}

	@Test
	public void storagePathOnlyWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
				CommonUtil.getExternalStorageDirPath());
		assertTrue(CommonUtil.isExternalStorageWritable());
		// When unmounted, the path is "" rather than null, and the storage is reported as not
		// writable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", CommonUtil.getExternalStorageDirPath());
		assertFalse(CommonUtil.isExternalStorageWritable());
	}

	@Test
	public void permissionChecked() {
		// Declared in the manifest (granted) vs not declared.
		assertTrue(CommonUtil.hasPermission(app, Manifest.permission.SEND_SMS));
		assertFalse(CommonUtil.hasPermission(app, Manifest.permission.CAMERA));
		// An empty permission name or a null context gives false rather than throwing.
		assertFalse(CommonUtil.hasPermission(app, ""));
		assertFalse(CommonUtil.hasPermission(null, Manifest.permission.SEND_SMS));
	}

	@Test
	public void crashHandlerGoesHome() throws Exception {
		// A one-element array lets the anonymous wrapper hand back the intent it received.
		final Intent[] started = new Intent[1];
		// The default handler is process-wide, so the previous one is saved here and restored
		// after the test.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// The context stops the handler after it starts the home screen, before it exits the process.
			CommonUtil.setUncaughtExceptionHandler(new ContextWrapper(app) {
				@Override
				public void startActivity(Intent intent) {
					started[0] = intent;
					throw new IllegalStateException("stop before exit");
				}
			});
			// The installed handler is called directly with a fake crash. The exception thrown
			// from startActivity does not escape it, since the assertions below still run.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new RuntimeException("crash"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		assertEquals(Intent.ACTION_MAIN, started[0].getAction());
		assertTrue(started[0].hasCategory(Intent.CATEGORY_HOME));
		// The flags must be exactly NEW_TASK | CLEAR_TOP. NEW_TASK is required when an activity is
		// started from a non-activity context.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started[0].getFlags());
	}
}
