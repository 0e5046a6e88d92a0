/*
 * Drives the payment window from PayFlow's initialized game. It covers the product list page and
 * its leaving dialogs, layout after rotation, recreation by the system, and closing by exitSDK.
 * Each test opens its own window with pay and inspects it by view ids and language texts.
 */
package com.brivovia.payment.sdk;

import static com.brivovia.payment.PayTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.sdk.core.state.PayContext;
import com.brivovia.payment.ui.page.PageUtil;
import com.brivovia.payment.ui.page.PayFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The payment window, SDKCore.pay to SDKActivity. */
@RunWith(RobolectricTestRunner.class)
public class SDKActivityTest {
	private Activity game;

	@Before
	public void setUp() throws Exception {
		PayFlow.start();
		game = PayFlow.game;
	}

	@Test
	public void windowAndLeavingDialog() throws Exception {
		SDKActivity window = pay(game, null).get();
		// With no product id the window opens on the product list, page 10001.
		assertEquals(10001, PayContext.currentPageId);
		TextView title = window.findViewById(100003);
		assertEquals(LanguageManager.getString("productListPageTitleTxt"), title.getText().toString());
		String body = texts(window.findViewById(100001));
		// The label and price are joined by two spaces, so the match is exact about spacing.
		assertTrue(body, body.contains("Small Pack  0.99 USD"));
		assertTrue(body, body.contains(LanguageManager.getString("sdkFrameFooter")));

		// The close button in the title bar asks; No stays.
		ViewGroup titleBar = (ViewGroup) title.getParent();
		// The title bar's last child is taken as the close button.
		titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
		idle();
		assertTrue(click(root(dialog()), "dialogCancelBtnTxt"));
		assertNull(dialog());
		assertFalse(window.isFinishing());

		// Back on the main page asks too; Yes closes.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The key up follows the key down, so the window sees a whole back press.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		Dialog leaving = dialog();
		assertNotNull(find(root(leaving), LanguageManager.getString("dialogTitle")));
		assertTrue(click(root(leaving), "dialogContinueBtnTxt"));
		// Continue in the leaving dialog finishes the window.
		assertTrue(window.isFinishing());
	}

	@Test
	public void rotationRecreationAndExit() throws Exception {
		ActivityController<SDKActivity> controller = pay(game, null);
		SDKActivity window = controller.get();
		ViewGroup titleBar = (ViewGroup) window.findViewById(100003).getParent();
		int portraitHeight = window.findViewById(100002).getLayoutParams().height;
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		int side = PageUtil.getScreenWidth(window);
		// In landscape the title bar's top margin is 10 scaled by the screen width, and the 100002
		// view's height differs from portrait.
		assertEquals(PageUtil.countIntByScreen(10, side), ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin);
		assertNotEquals(portraitHeight, window.findViewById(100002).getLayoutParams().height);

		// The system recreates the window: the saved globals come back and it closes.
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		String userId = AppGlobals.userId;
		// Changing userId after the save shows that the recreated window restores it from the
		// saved state.
		AppGlobals.userId = "changed";
		SDKActivity recreated = Robolectric.buildActivity(SDKActivity.class, window.getIntent()).create(saved).get();
		assertEquals(userId, AppGlobals.userId);
		// A window recreated from saved state closes at once instead of resuming the payment.
		assertTrue(recreated.isFinishing());
		// started with no extras, it closes
		assertTrue(Robolectric.buildActivity(SDKActivity.class).create().get().isFinishing());

		SDKActivity another = pay(game, null).get();
		SDKCore.exitSDK(game);
		// exitSDK finishes an open window and clears initialized, so a later pay throws SDKError.
		assertTrue(another.isFinishing());
		assertFalse(AppGlobals.initialized);
		try {
			pay(game, null);
			fail("pay after exitSDK");
		} catch (SDKError expected) {
		}
	}
}
