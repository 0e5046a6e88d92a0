package com.brivovia.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKActivity;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKCore;
import com.brivovia.payment.sdk.SDKError;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the payment tests: a game activity, init against the server stand-in
 * (host.PayServer, started by the test), pay, the payment window and its dialogs.
 */
public final class PayTestSupport {
	/** Catalogue items: 0.99, 2.99, 4.99 USD; GOLD is the currency product (type 2, rate 10). */
	public static final String SMALL = "3b62d6d62a1e497898ead27c192a2cf0";
	public static final String MEDIUM = "fbb6d9ea6a924ea39b8f8d09c7ec67c1";
	public static final String BIG = "80f2990776a64e0099010953288f6234";
	public static final String GOLD = "gold";

	/** Records what the SDK tells the game. */
	public static class Listener implements SDKCallbackListener {
		public final List<Integer> statuses = new ArrayList<Integer>();
		public final List<Response> responses = new ArrayList<Response>();
		public final List<SDKError> errors = new ArrayList<SDKError>();

		@Override
		public void onSuccessful(int status, Response response) {
			statuses.add(status);
			responses.add(response);
		}

		@Override
		public void onErrorResponse(SDKError error) {
			errors.add(error);
		}

		public boolean answered() {
			// Either callback counts as an answer, so a success and an error both end the wait in
			// init.
			return !responses.isEmpty() || !errors.isEmpty();
		}
	}

	/** A started plain activity standing for the game. */
	public static Activity game() {
		// setup drives create, start and resume, so the game is resumed as a foreground game would
		// be.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** An init intent with an app id. */
	public static Intent initIntent() {
		return new Intent().putExtra("app_id", "test-app");
	}

	/** initSDK with initIntent(), waiting for the result. */
	public static Listener init(Activity game) throws SDKError {
		return init(game, initIntent());
	}

	/** initSDK, then waits (bounded) until the listener got an answer. */
	public static Listener init(Activity game, Intent intent) throws SDKError {
		final Listener listener = new Listener();
		SDKCore.initSDK(game, intent, listener);
		// The wait is bounded, so the listener can come back with no answer; callers check its
		// lists.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return listener.answered();
			}
		});
		return listener;
	}

	/** The listener of the last pay call. */
	public static Listener payListener;

	/**
	 * pay for productId (null: from the product list) with a new cp_order_id, then runs the
	 * window it started.
	 */
	public static ActivityController<SDKActivity> pay(Activity game, String productId) throws SDKError {
		// nanoTime makes each cp_order_id distinct, so repeated pays in one test never share an
		// order id.
		Intent intent = new Intent().putExtra("app_name", "Test Game").putExtra("cp_order_id", "cp-" + System.nanoTime());
		if (productId != null) {
			intent.putExtra("product_id", productId);
		}
		// Replaced on every pay, so it holds only the last call's callbacks.
		payListener = new Listener();
		SDKCore.pay(game, intent, payListener);
		return startWindow(game);
	}

	/** Runs the SDKActivity the game started last (null when none) and idles the main looper. */
	public static ActivityController<SDKActivity> startWindow(Activity game) {
		// getNextStartedActivity removes the intent it returns, so the next call sees a later
		// start or null.
		Intent started = shadowOf(game).getNextStartedActivity();
		if (started == null) {
			return null;
		}
		ActivityController<SDKActivity> window = Robolectric.buildActivity(SDKActivity.class, started).setup();
		idle();
		return window;
	}

	/** Runs the main looper and lets worker threads go on until cond holds, at most about 10 s. */
	public static boolean waitFor(BooleanSupplier cond) {
		// 200 rounds of 50 ms give the bound of about 10 s. cond is checked before each round, so
		// a condition that already holds costs no sleep.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// This restores the interrupt flag. Each later sleep then throws at once, and the
				// loop keeps idling without pausing until cond holds or the rounds run out.
				Thread.currentThread().interrupt();
			}
		}
		// A last idle runs work posted during the final sleep before cond is checked.
		idle();
		return cond.getAsBoolean();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog shown last, while it shows; else null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so the isShowing check is what makes dismissal
		// read as null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The root view of a dialog or activity window. */
	public static View root(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	/**
	 * Clicks the clickable view (or parent) under root that shows the language text of key; false
	 * when none shows it.
	 */
	public static boolean click(View root, String key) {
		View view = find(root, LanguageManager.getString(key));
		if (view == null) {
			return false;
		}
		// A text inside a button layout is often not clickable itself, so the click goes to the
		// nearest clickable ancestor.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
		return true;
	}

	/** The first TextView (or subclass) under root whose text is exactly text. */
	public static TextView find(View root, String text) {
		// The search is depth-first with children in index order. The comparison uses plain text,
		// so spans are ignored.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every text under root, in view order, one a line. */
	public static String texts(View root) {
		StringBuilder all = new StringBuilder();
		collect(root, all);
		return all.toString();
	}

	private static void collect(View view, StringBuilder all) {
		if (view instanceof TextView) {
			// Buttons and EditTexts are TextViews too, so their texts are included.
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}
}
