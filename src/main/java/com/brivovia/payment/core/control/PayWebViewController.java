/*
 * Runs a payment screen inside a host Activity through one process-wide controller. attach()
 * registers an event listener on an Activity that implements IActivityControl, and show() builds
 * the view tree in code and hands pages to a PageController. The Activity forwards page start,
 * stop, key, configuration-change and activity-result events to the listener as numbered messages.
 * The listener routes them to the PageController and to the shared billing helper in
 * AppGlobals.sdkConfig, and passes most of them on to an optional result listener. Layout sizes
 * are scaled from the shorter screen side, and closing goes through finish(), which a pending
 * close callback can defer, or through the acquire()/release() count.
 */
package com.brivovia.payment.core.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.globals.ResultCallback;
import com.brivovia.payment.lib.iab.IabUtil;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.Colors;
import com.brivovia.payment.lib.resource.style.LayoutUtil;
import com.brivovia.payment.lib.resource.style.LocaleUtil;
import com.brivovia.payment.lib.widget.PageScrollView;
import com.brivovia.payment.ui.PageController;
import com.brivovia.payment.ui.page.PageSectionComponent;
import com.brivovia.payment.ui.page.PageUtil;

public class PayWebViewController {

	/**
	 * Created lazily by getInstance(), so every caller shares this controller and the Activity it
	 * holds.
	 */
	private static PayWebViewController instance = null;

	private static final String TAG = "SdkWebViewCtrl";

	private Activity activity = null;

	private PageController pageController = null;

	/**
	 * Number of acquire() calls not yet matched by release(); acquire and release change it inside
	 * synchronized(this), and finish() sets it back to zero.
	 */
	private Integer refCount = 0;

	private LinearLayout rootLayout;
	private LinearLayout.LayoutParams contentLayoutParams;
	private RelativeLayout contentLayout;
	/**
	 * Created by createTitleBar and createBodyView and changed in place on message 12, so message
	 * 12 needs a screen already built by show() with work type 1.
	 */
	LinearLayout.LayoutParams titleParams;
	LinearLayout.LayoutParams contentParams;

	private LinearLayout scrollContent;
	private int titleHeight;
	private int footerHeight;
	/**
	 * Holds the shorter screen side rather than the horizontal width, so scaled sizes stay the
	 * same after rotation.
	 */
	private int screenWidth;
	private int screenHeight;
	ResultCallback<Object> closeCallback;

	/**
	 * @return 单例引用
	 */
	public static synchronized PayWebViewController getInstance() {
		if (instance == null) {
			instance = new PayWebViewController();
		}
		return instance;
	}

	private PayWebViewController() {
	}

	/**
	 * A close tap is handed to the PageController instead of finishing here, so the page
	 * controller decides what closing means.
	 */
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pageController.onCloseBtnClick();
		}
	};

	private CallbackListener<Boolean, Bundle> listener = new CallbackListener<Boolean, Bundle>() {
		@Override
		public Boolean callback(int msg, Object args) {
			// args is cast to Bundle, so any other argument type throws ClassCastException.
			return handleEvent(msg, (Bundle) args);
		}

		@SuppressLint("NewApi")
		public Boolean handleEvent(int msg, Bundle data) {
			switch (msg) {
			case 1:
				if (pageController != null) {
					pageController.pageStart();
				}
				break;
			// Stops the pages and disposes the global billing helper, then clears it so that a
			// later show() with work type 1 creates a new IabUtil; errors from dispose are logged
			// and swallowed.
			case 2:
				if (pageController != null) {
					pageController.stopController();
				}
				try {
					if (AppGlobals.sdkConfig != null) {
						AppGlobals.sdkConfig.dispose();
						AppGlobals.sdkConfig = null;
					}
				} catch (Exception e) {
					Logger.warn(TAG, "Close Google In-App Billing Service occur error.");
				}
				break;
			// Only the back key is acted on, and the method returns false at once, so the result
			// listener never receives message 11.
			case 11:
				if (data != null) {
					int key = data.getInt("keyCode");
					if (key == KeyEvent.KEYCODE_BACK) {
						if (pageController != null) {
							pageController.onBackPressed();
						}
					}
				}

				return false;
			// Configuration change: margins and content height are worked out again from the
			// current display size and orientation.
			case 12:
				screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
				screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

				// For example, a 1920x1080 landscape display gives screenWidth 1080 and
				// screenHeight 1080, the same width as in portrait.
				if (screenWidth > screenHeight) {
					screenWidth = screenHeight;
				}

				int margin_10_base = PageUtil.countIntByScreen(10, screenWidth);
				int margin_15_base = PageUtil.countIntByScreen(15, screenWidth);
				int margin_40_base = PageUtil.countIntByScreen(40, screenWidth);
				{

					// Height is recalculated only when the country choice is not shown; this fails
					// if the switch is absent.
					if (!AppGlobals.featureSwitches.get(AppGlobals.SHOW_COUNTRY_CHOICE_KEY)) {
						pageController.getCurrentPage().onConfigurationChanged(activity.getApplicationContext());

						View pageView = pageController.getCurrentPage().getPage();
						int height = 0;
						if (pageView != null) {
							pageView.measure(0, 0);
							height = pageView.getMeasuredHeight();
						}

						// The minimum height is the measured page height plus bottom room: 100
						// scaled units for page 10003 and 25 units for every other page.
						int limitHeight = height;
						if (pageController.getCurrentPage().getPageId() == 10003) {
							limitHeight = limitHeight + PageUtil.countIntByScreen(100, screenWidth);
						} else {
							limitHeight = limitHeight + PageUtil.countIntByScreen(25, screenWidth);
						}

						int expectedHeight = 0;
						if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							// In landscape the outer margins are 10 units above and below; in
							// portrait they are 40 units each, as in the branch below.
							expectedHeight = screenHeight - titleHeight - footerHeight - PageUtil.countIntByScreen(10, screenWidth) * 2;
							titleParams.setMargins(margin_10_base, margin_10_base, margin_10_base, 0);
							contentParams.setMargins(margin_10_base, 0, margin_10_base, margin_15_base);
						} else {
							expectedHeight = screenHeight - titleHeight - footerHeight - margin_40_base * 2;
							titleParams.setMargins(margin_10_base, margin_40_base, margin_10_base, 0);
							contentParams.setMargins(margin_10_base, 0, margin_10_base, margin_40_base);
						}

						// The larger value wins. For example, screenHeight 1920, title 120, footer
						// 100 and a margin_40_base of 80 give an expected height of 1540; a page
						// measuring 1600 with 25 units of room gives a larger limit, and the
						// content grows to that height inside the scroll view.
						int realHeight = expectedHeight > limitHeight ? expectedHeight : limitHeight;

						contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, realHeight);

						contentLayout.setLayoutParams(contentLayoutParams);
					}

				}
				break;
			case 13:
				// Expects a Bundle holding requestCode, resultCode and the result Intent under
				// "data"; the page controller sees the result before the billing helper.
				int requestCode = data.getInt("requestCode");
				int resultCode = data.getInt("resultCode");
				Intent intent = data.getParcelable("data");

				pageController.onPageResult(requestCode, resultCode, intent);
				// Returns false when there is no helper or the helper handled the result, and true
				// when the helper declined it; in both cases the result listener is skipped.
				if (AppGlobals.sdkConfig == null || AppGlobals.sdkConfig.handleActivityResult(requestCode, resultCode, intent)) {
					Logger.debug(TAG, "onActivityResult handled by IABUtil.");
				} else {
					return true;
				}
				return false;
			case 14:
				if (pageController != null) {
					pageController.onBackPressed();
				}
				break;

			}
			// Messages that reach the end of the switch (1, 2, 12, 14 and any unknown code) are
			// passed on with their original bundle.
			if (resultListener != null) {
				resultListener.callback(msg, data);
			}
			return false;
		}
	};

	/**
	 * Needs activity and screenWidth set first, and stores titleHeight and titleParams for message
	 * 12. It builds a centred title, a language slot on the start side and a close button on the
	 * end side, and the sides swap in right-to-left locales.
	 */
	private View createTitleBar() {
		titleHeight = LayoutUtil.titleBarHeight(screenWidth);

		titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);

		int margin_10_base = PageUtil.countIntByScreen(10, screenWidth);
		int margin_40_base = PageUtil.countIntByScreen(40, screenWidth);

		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleParams.setMargins(margin_10_base, margin_10_base, margin_10_base, 0);
		} else {
			titleParams.setMargins(margin_10_base, margin_40_base, margin_10_base, 0);
		}

		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setLayoutParams(titleParams);

		// A named drawable is preferred, and a generated title background is used when that lookup
		// returns null.
		Drawable drawable = PageSectionComponent.getDrawable(activity, "uc.9game.titlebar.9.png");
		if (drawable != null) {
			titleLayout.setBackgroundDrawable(drawable);
		} else {
			titleLayout.setBackgroundDrawable(ButtonDrawables.titleBarBackground());
		}

		// Title
		RelativeLayout.LayoutParams title_layout_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_layout_param.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleText = new TextView(activity);
		titleText.setId(100003);
		titleText.setLayoutParams(title_layout_param);
		titleText.setTextColor(Colors.titleText);
		titleText.setText(LanguageManager.getString("sdkFrameTitle"));
		titleText.setTextSize(18.5f);
		titleLayout.addView(titleText);

		// Language
		RelativeLayout.LayoutParams languageParams = new RelativeLayout.LayoutParams(PageUtil.countIntByScreen(84, screenWidth), PageUtil.countIntByScreen(42, screenWidth));

		if (LocaleUtil.isRtl() == false) {
			languageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			languageParams.setMargins(PageUtil.countIntByScreen(27, screenWidth), 0, 0, 0);
		} else {
			languageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			languageParams.setMargins(0, 0, PageUtil.countIntByScreen(27, screenWidth), 0);
		}

		languageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		LinearLayout selectLanguageLayout = new LinearLayout(activity);
		selectLanguageLayout.setId(100004);
		if (LocaleUtil.isRtl() == false) {
			selectLanguageLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else {
			selectLanguageLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		selectLanguageLayout.setLayoutParams(languageParams);
		titleLayout.addView(selectLanguageLayout);

		// Close
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(PageUtil.countIntByScreen(80, screenWidth), LayoutParams.MATCH_PARENT);

		if (LocaleUtil.isRtl() == false) {
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.setMargins(0, 0, 0, 0);
		LinearLayout closeItem = new LinearLayout(activity);
		closeItem.setGravity(Gravity.CENTER);
		closeItem.setLayoutParams(closeParams);
		LinearLayout.LayoutParams cbtnParams = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(25, screenWidth), PageUtil.countIntByScreen(25, screenWidth));
		ImageView minCloseItem = new ImageView(activity);
		minCloseItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		minCloseItem.setLayoutParams(cbtnParams);
		minCloseItem.setBackgroundDrawable(PageSectionComponent.getDrawable(activity, "uc.9game.close.png"));
		// The listener is set on the container, so taps anywhere in the 80-unit area close the
		// screen.
		closeItem.setOnClickListener(closeClickListener);
		closeItem.addView(minCloseItem);
		titleLayout.addView(closeItem);

		return titleLayout;
	}

	/**
	 * The scroll view has weight 1, so it takes the height left below the title bar. It holds a
	 * vertical column made of contentLayout, which hosts pages and is resized on message 12,
	 * followed by the footer. footerHeight is recorded here for that resizing.
	 */
	private View createBodyView() {
		int margin_10_base = PageUtil.countIntByScreen(10, screenWidth);
		int margin_15_base = PageUtil.countIntByScreen(15, screenWidth);
		int margin_40_base = PageUtil.countIntByScreen(40, screenWidth);

		contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			contentParams.setMargins(margin_10_base, 0, margin_10_base, margin_15_base);
		} else {
			contentParams.setMargins(margin_10_base, 0, margin_10_base, margin_40_base);
		}

		contentParams.weight = 1;

		PageScrollView container = new PageScrollView(activity);
		container.setId(100006);
		container.setLayoutParams(contentParams);

		container.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.bodyBackground, 12));
		container.setVerticalScrollBarEnabled(false);

		scrollContent = new LinearLayout(activity);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParam.weight = 1;
		contentLayout = new RelativeLayout(activity);
		contentLayout.setId(100002);
		scrollContent.addView(contentLayout, layoutParam);

		footerHeight = LayoutUtil.footerHeight(screenWidth);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		footerParams.setMargins(0, 0, 0, 0);
		TextView footerView = new TextView(activity);
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.footerBackground, 12));
		footerView.setText(LanguageManager.getString("sdkFrameFooter"));
		footerView.setTextColor(Colors.footerText);
		footerView.setTextSize(17f);
		footerView.setLayoutParams(footerParams);
		scrollContent.addView(footerView);

		container.addView(scrollContent);

		return container;
	}

	/**
	 * 在销毁订单状态前先回调，处理订单状态
	 */
	private boolean checkBeforeFinish() {
		// If a close callback is set, the first finish only notifies it with code -2 and clears
		// it, and the Activity stays open; the next finish() really closes it.
		boolean result = true; // 是否可以关闭界面

		if (closeCallback == null) {
			result = true;
		} else {
			Log.d("checkBeforeFinish", "处理关闭前的回调事件");
			closeCallback.onResult(-2, null);
			closeCallback = null;
			result = false;
		}

		return result;
	}

	/**
	 * 关联Activity与页面控制器
	 */
	public PayWebViewController attach(Activity activity) {
		// Any other Activity is ignored and the earlier one stays attached; the singleton is
		// returned either way so calls can be chained.
		if (activity != null && activity instanceof IActivityControl) {
			((IActivityControl) activity).setListener(listener);
			this.activity = activity;
		}
		return PayWebViewController.instance;
	}

	/**
	 * 显示支付界面
	 */
	public void show(Bundle data) {
		Log.d("show", "==activity show==");

		// attach() must have succeeded first; otherwise show does nothing.
		if (this.activity == null) {
			return;
		}

		// When saved state is present, the globals are restored and the screen is closed instead
		// of being rebuilt.
		if (data != null && data.containsKey("state")) { // 如果有历史存储，先恢复数据
			AppGlobals.restoreFromBundle(data.getBundle("state"));
			finish();
		} else if (data == null) { // Nothing to show: the window closes.
			finish();
		} else { // 首次建立
			// A missing key reads as 0; values other than 0 and 1 create a controller but set no
			// content view.
			int work_type = data.getInt("activity_work_type");
			WindowManager wm = activity.getWindowManager();

			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();

			if (screenWidth > screenHeight) {
				screenWidth = screenHeight;
			}

			// Each show() replaces the PageController that message handling and close taps use.
			pageController = new PageController();

			Intent intent = new Intent();
			intent.putExtras(data);
			pageController.initController(activity, intent);

			rootLayout = new LinearLayout(activity);
			rootLayout.setId(100001);
			rootLayout.setGravity(Gravity.CENTER);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setBackgroundColor(2063597568);

			switch (work_type) {
			// Country selection uses only the bare root layout; the controller supplies that page.
			case 0:
				activity.setContentView(rootLayout);
				pageController.showSelectCountryPage(screenWidth);
				break;
			case 1:
				// In offline mode the Activity finishing is requested here, but the setup below
				// still runs.
				if (AppGlobals.offlineMode) {
					activity.finish();
				}

				// Errors in billing setup are logged, and the payment UI is still built.
				try {
					if (AppGlobals.sdkConfig == null) {
						AppGlobals.sdkConfig = new IabUtil(activity);
					}
					AppGlobals.sdkConfig.setup();
				} catch (Exception e) {
					Logger.error(TAG, "Can't not Initliaze Google In-App billing.");
				}

				rootLayout.addView(createTitleBar());
				rootLayout.addView(createBodyView());

				Logger.info(TAG, "Start Pay");
				activity.setContentView(rootLayout);

				pageController.initView();
				pageController.initPageContent();
				break;
			}
		}
	}

	/**
	 * Click Event Filter
	 */
	public void onClick2(View view) {
		if (activity != null && AppGlobals.initialized) {
		}
	}

	/**
	 * 结果监听器
	 */
	CallbackListener<Boolean, Bundle> resultListener;

	/**
	 * 设置结果监听器，以消息的形式返回监听结果
	 */
	public void setResultListener(CallbackListener<Boolean, Bundle> listener) {
		this.resultListener = listener;
	}

	/**
	 * 以回调形式获取attach的Activity
	 */
	public synchronized void withActivity(ResultCallback<Activity> callback) {
		if (activity != null) {
			// The callback is called right away with code -2 only while an Activity is attached;
			// otherwise it is never called.
			callback.onResult(-2, activity);
		}
	}

	/**
	 * 按键事件处理，由匹配到的Activity调用
	 */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		Log.d("onKeyEvent", "==onKeyEvent==");
		if (activity != null) {
			// Sends the key back into the Activity's own onKeyDown, which may in turn forward it
			// to the listener as message 11.
			return activity.onKeyDown(keyCode, event);
		} else {
			return false;
		}
	}

	/**
	 * 获取关联的Activity对象
	 * 
	 * @return 关联的Activity对象
	 */
	public Activity getActivity() {

		return activity;
	}

	/**
	 * 设定处理关闭订单的回调接口
	 */
	public void setCloseCallback(ResultCallback<Object> callback) {
		closeCallback = callback;
	}

	/**
	 * 检查Activity是否还存在
	 */
	public boolean isActive() {
		return activity != null && activity.isFinishing() == false;
	}

	/**
	 * 主动关闭支付界面
	 */
	public void finish() {
		Log.d("finish", "==finish==");
		// The count is cleared even when a close callback defers the actual finish.
		refCount = 0;

		// activity is cleared only after a real finish, so a deferred close leaves the controller
		// attached and usable.
		if (activity != null && checkBeforeFinish()) {
			activity.finish();
			activity = null;
		}
	}

	/**
	 * Controller 内部引用计数，使用该方法增加引用
	 */
	public void acquire() {
		synchronized (this) {
			// Clamping keeps a release() made without an acquire() from pushing later counts below
			// zero.
			if (refCount < 0) {
				refCount = 0;
			}
			refCount++;
		}
	}

	/**
	 * Controller 内部引用计数，使用该方法移除引用
	 */
	public void release() {
		synchronized (this) {
			// For example, two acquires and one release leave 1 and the screen stays open; the
			// next release reaches 0 and calls finish(). A release with no acquire also finishes
			// the screen.
			refCount--;
			if (refCount <= 0) {
				refCount = 0;
				this.finish();
			}
		}
	}
}
