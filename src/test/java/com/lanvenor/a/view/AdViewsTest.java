/*
 * Checks the ad view classes' load, show and close cycle against an activity's content view. It
 * also checks that each class does nothing when its getClsName names a class that is not present.
 * run records one string holding the load state before and after load, what the IShowListener was
 * told, and the child count after show and after close. PasterView and DtNotification are driven
 * step by step instead, since their results are read from their own view and from posted
 * notifications.
 */
package com.lanvenor.a.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.it.IShowListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad views over the plugin stand-ins (com.android.a). */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ViewGroup content = activity.findViewById(android.R.id.content);
	/**
	 * told is shared by the listener and run, so clearing it resets both the listener's record and
	 * run's output.
	 */
	private final StringBuilder told = new StringBuilder();
	private final IShowListener listener = new IShowListener() {
		@Override
		public void onShow() {
			told.append("show;");
		}

		@Override
		public void onClose() {
			told.append("close;");
		}
	};

	/**
	 * Counts the notifications currently posted through the activity's NotificationManager shadow.
	 */
	private int notifications() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).size();
	}

	/** Loads, shows and closes a BaseView: load state, what the listener was told, views in the content. */
	private String run(BaseView view) {
		told.setLength(0);
		view.setShowListener(listener);
		told.append(view.isLoadSuccess()).append(';');
		view.load();
		told.append(view.isLoadSuccess()).append(';');
		view.show();
		told.append(content.getChildCount()).append(';');
		view.close();
		return told.append(content.getChildCount()).toString();
	}

	@Test
	public void viewsLoadShowAndClose() {
		// The trace for a working view reads: not loaded, then loaded, listener told on show, one
		// child added, listener told on close, child removed.
		assertEquals("false;true;show;1;close;0",
				run(new DtView(activity, "full", ViewType.FULLSCREEN, LoadType.ASYNCHRONOUS)));
		assertEquals("false;true;show;1;close;0", run(new BNView(activity, "banner", 1)));

		told.setLength(0);
		PasterView paster = new PasterView(activity, "paster", 0, PasterType.PASTER_TYPE_MIDDLE);
		paster.setShowListener(listener);
		paster.load();
		paster.show();
		assertTrue(paster.isLoadSuccess());
		// On show the paster's view is added straight to the content, and on close it is detached.
		assertEquals(content, paster.getView().getParent());
		paster.close();
		assertNull(paster.getView().getParent());
		assertEquals("show;close;", told.toString());

		told.setLength(0);
		DtNotification notification = new DtNotification(activity, "note");
		notification.setShowListener(listener);
		notification.load();
		// isShowNotification(true) posts one notification and tells the listener show only; no
		// close follows.
		notification.isShowNotification(true);
		assertEquals(1, notifications());
		assertEquals("show;", told.toString());
	}

	@Test
	public void missingPluginClassMakesEveryCallNoOp() {
		// With the class missing, run gives false;false;0;0: load never succeeds, the listener is
		// never told and no view is added.
		assertEquals("false;false;0;0", run(new DtView(activity, "x", ViewType.INSERTSCREEN, LoadType.SYNCHRONOUS) {
			@Override
			protected String getClsName() {
				return "com.android.a.Missing";
			}
		}));

		// Every call here, setCloseVisible included, must return without error and leave the
		// paster unloaded with no view.
		PasterView paster = new PasterView(activity, "x", 0, 1) {
			@Override
			protected String getClsName() {
				return "com.android.a.Missing";
			}
		};
		paster.setShowListener(listener);
		paster.setCloseVisible(View.VISIBLE);
		paster.load();
		paster.show();
		paster.close();
		assertFalse(paster.isLoadSuccess());
		assertNull(paster.getView());

		DtNotification notification = new DtNotification(activity, "x") {
			@Override
			protected String getClsName() {
				return "com.android.a.Missing";
			}
		};
		notification.setShowListener(listener);
		notification.load();
		notification.isShowNotification(true);
		assertEquals(0, notifications());
		// told is not cleared after the first run, so it must still hold run's trace; neither the
		// paster nor the notification told the listener anything.
		assertEquals("false;false;0;0", told.toString());
	}
}
