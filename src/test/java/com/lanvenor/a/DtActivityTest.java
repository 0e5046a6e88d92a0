/*
 * Checks DtActivity as the screen that DtShopView and DtScoreView launch, and as a web view for
 * type 4 intents. shown builds the activity from an intent and hands back its first content child.
 * Intents the activity refuses are detected by a null result.
 */
package com.lanvenor.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvenor.a.view.DtScoreView;
import com.lanvenor.a.view.DtShopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop and score screens, and DtActivity's web view. */
@RunWith(RobolectricTestRunner.class)
public class DtActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs DtActivity on the intent; returns the view it shows (null when none). */
	private static ViewGroup shown(Intent intent) {
		DtActivity activity = Robolectric.buildActivity(DtActivity.class, intent).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// A finish during setup gives null whatever the content holds, so callers test for a
		// refused intent with assertNull.
		return activity.isFinishing() ? null : (ViewGroup) content.getChildAt(0);
	}

	@Test
	public void shopAndScoreShowPluginScreenWithTitleBar() {
		DtShopView shop = new DtShopView(app, "shop-1", "Shop");
		shop.setTitleBg(Color.RED);
		shop.setTitleTextColor(Color.WHITE);
		shop.setCloseBtVisible(View.GONE);
		DtShopView[] views = { shop, new DtScoreView(app, "score-1", "Score") };
		// type runs 2 then 3 and indexes views by type - 2, so the shop view must launch type 2
		// and the score view type 3. The new-task flag is needed because the views start the
		// activity from the application context.
		for (int type = 2; type <= 3; type++) {
			views[type - 2].show();
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(DtActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, intent.getIntExtra("type", 0));
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			ViewGroup view = shown(intent);
			// In the shown layout the title is child 0 and the close control is child 1.
			TextView title = (TextView) view.getChildAt(0);
			View close = view.getChildAt(1);
			// The shop gets a yellow background plus the title colours and GONE close set above.
			// The score view, left at its defaults, gets magenta and a visible close.
			if (type == 2) {
				assertEquals(Color.YELLOW, ((ColorDrawable) view.getBackground()).getColor());
				assertEquals("Shop", title.getText().toString());
				assertEquals(Color.RED, ((ColorDrawable) title.getBackground()).getColor());
				assertEquals(Color.WHITE, title.getCurrentTextColor());
				assertEquals(View.GONE, close.getVisibility());
			} else {
				assertEquals(Color.MAGENTA, ((ColorDrawable) view.getBackground()).getColor());
				assertEquals("Score", title.getText().toString());
				assertEquals(View.VISIBLE, close.getVisibility());
			}
		}
	}

	@Test
	public void webViewFromDataAndMissingExtrasFinish() {
		Intent web = new Intent(app, DtActivity.class).putExtra("type", 4).putExtra("adId", "w")
				.putExtra("title", "Web").putExtra("data", "http://127.0.0.1/offer");
		// For type 4 the first child is a WebView, which must load the data extra as its URL.
		WebView webView = (WebView) shown(web).getChildAt(0);
		assertEquals("http://127.0.0.1/offer", shadowOf(webView).getLastLoadedUrl());

		// An intent with no extras, and the web intent without its title, must both make
		// DtActivity finish.
		assertNull(shown(new Intent(app, DtActivity.class)));
		Intent missing = new Intent(web);
		missing.removeExtra("title");
		assertNull(shown(missing));
	}
}
