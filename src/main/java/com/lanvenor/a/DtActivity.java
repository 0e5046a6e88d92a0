/*
 * Shows one plugin-made screen picked by the launching intent's extras. onCreate first calls
 * haveRequireArgs, which checks the extras and stores them in the fields, then starts the shop,
 * score or web screen according to type. Each init method asks PluginFactory for an object by the
 * class name from an overridable getter, passes it the activity and the stored fields, and sets
 * its view as the content. Missing required extras finish the activity, and so does a null factory
 * result in the web and score paths.
 */
package com.lanvenor.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.it.IScoreView;
import com.android.it.IShopView;
import com.android.it.IWebView;
import com.lanvenor.a.view.DtShopView;
import com.lanvenor.b.plugin.PluginFactory;

public class DtActivity extends Activity {
	private IWebView webView;
	private IScoreView scoreView;
	private IShopView shopView;
	
	/**
	 * haveRequireArgs fills these from the extras; type and fullScreen are -1 when their extra is
	 * absent.
	 */
	private int type;
	private int fullScreen;
	
	private String adId;
	private String title;
	private String data;
	
	/**
	 * data may be null, because haveRequireArgs does not require KEY_DATA.
	 */
	private void loadWebView() {
		// Each type lines up with the value at the same index, so adding an argument means
		// changing both arrays.
		Class<?>[] parameterTypes = {Context.class, String.class};
		Object[] parameterValues = new Object[]{this, data};
		
		webView = (IWebView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getWebViewClsName());
		if (webView != null) {
			View v = webView.getView();
			if (v != null) {
				setContentView(v);
				webView.show();
			}
		} else {
			finish();
		}
	}

	protected Bundle getArgs() {
		return getIntent().getExtras();
	}

	/**
	 * Subclasses can override these getters to point the factory at other class names.
	 */
	protected String getScoreClsName() {
		return "com.android.a.Sc";
	}

	protected String getShopClsName() {
		return "com.android.a.Sh";
	}

	protected String getWebViewClsName() {
		return "com.android.a.Wb";
	}

	/**
	 * Returns true only when extras exist with a type and non-null adId and title. It also stores
	 * the values in fields, so onCreate must call it before reading them. Example: extras {type=3,
	 * adId="a", title="t"} give true, with fullScreen left at -1.
	 */
	protected boolean haveRequireArgs() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			type = bundle.getInt("type", -1);
			fullScreen = bundle.getInt("full", -1);
			
			adId = bundle.getString(DtShopView.KEY_ADID);
			title = bundle.getString(DtShopView.KEY_TITLE);
			data = bundle.getString(DtShopView.KEY_DATA);
			
			if (type == -1 || adId == null || title == null) {
				return false;
			}
			return true;
		}
		return false;
	}

	protected void initScore() {
		Class<?>[] parameterTypes = {Context.class, String.class, String.class};
	    Object[] parameterValues = new Object[]{this, adId, title};

		scoreView = (IScoreView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getScoreClsName());
		if (scoreView != null) {
			// getInt gives 0 for a missing key, but DtShopView always puts all three styling
			// values.
			scoreView.setCloseBtVisible(getArgs().getInt(DtShopView.KEY_CLOSEBTVISIBLE));
			scoreView.setTitleBg(getArgs().getInt(DtShopView.KEY_TITLEBG));
			scoreView.setTitleTextColor(getArgs().getInt(DtShopView.KEY_TITLETEXTCOLOR));

			View v = scoreView.getView();
			if (v != null) {
				setContentView(v);
				scoreView.show();
			}
		} else {
			finish();
		}
	}

	protected void initShop() {
		Class<?>[] parameterTypes = {Context.class, String.class, String.class};
	    Object[] parameterValues = new Object[]{this, adId, title};
		
		shopView = (IShopView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getShopClsName());
		if (shopView != null) {
			shopView.setCloseBtVisible(getArgs().getInt(DtShopView.KEY_CLOSEBTVISIBLE));
			shopView.setTitleBg(getArgs().getInt(DtShopView.KEY_TITLEBG));
			shopView.setTitleTextColor(getArgs().getInt(DtShopView.KEY_TITLETEXTCOLOR));

			View v = shopView.getView();
			if (v != null) {
				setContentView(v);
				shopView.show();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (haveRequireArgs()) {
			if (fullScreen == 1){
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// A window feature must be requested before setContentView, which the init methods
			// call, so this line has to come first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 2 = shop, 3 = score, 4 = web view
			if (type == 2) {
				initShop();
			} else if (type == 3) {
				initScore();
			} else if (type == 4) {
				loadWebView();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the score view if one exists, otherwise the shop view, before the framework
		// teardown.
		if (scoreView != null) {
			scoreView.onDestroy();
		} else if (shopView != null) {
			shopView.onDestroy();
		}
		super.onDestroy();
	}
	
}
