package com.brivovia.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.iab.IabUtil;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.ui.page.PageSectionComponent;
import com.brivovia.payment.ui.page.PageUtil;

/**
 * One page of the payment window. PageController creates it through its no-argument
 * constructor, calls init once, then shows its view; the page asks the controller for other pages
 * and dialogs through messages on mHandler.
 */
public abstract class BasePage {

	/**
	 * Not final: each subclass sets its own tag, which getPageTag returns and exitSDK sends as
	 * EXIT_TAG for the exit log.
	 */
	protected String BASE_TAG = "BasePage";

	/** The id PageMaping knows the page by. */
	protected int pageId;

	/** The page that back leads to. */
	protected int parentPage;

	protected Context baseContext;

	/** The shorter side of the screen; sizes are scaled from a 720-wide design by it. */
	protected int screenWidth;

	/** The view initLayout built. */
	protected View page;

	/** PageController's handler. */
	protected Handler mHandler;

	private Bundle data;

	/**
	 * Order matters. Data and screenWidth are set before the hooks that read them. initLayout runs
	 * after initData so it can use what was loaded, and initListener runs last so the views it
	 * wires exist.
	 */
	public void init(Context context, Handler handler, Bundle data) {
		this.baseContext = context;
		this.mHandler = handler;
		this.data = data;
		screenWidth = PageUtil.getScreenWidth(context);
		initData(context);
		page = initLayout(context);
		initListener(context);
	}

	protected abstract void initData(Context context);

	protected abstract View initLayout(Context context);

	protected abstract void initListener(Context context);

	protected abstract void setTitleText(TextView titleTextView);

	public abstract void onConfigurationChanged(Context context);

	public View getPage() {
		return page;
	}

	public int getPageId() {
		return pageId;
	}

	public String getPageTag() {
		return BASE_TAG;
	}

	public int getParentPageId() {
		return parentPage;
	}

	public void setParentPageId(int parentPage) {
		this.parentPage = parentPage;
	}

	public Bundle getData() {
		return data;
	}

	public void setData(Bundle data) {
		this.data = data;
	}

	/**
	 * Fills the window's title bar for this page: the title text, then the logo area at its side.
	 */
	public void initTitleBar(TextView titleTextView, LinearLayout logoLayout) {
		setTitleText(titleTextView);
		setLogoLayout(logoLayout);
	}

	/**
	 * By default the logo area stays empty; pages with a way back put getTitleBackImage there.
	 */
	protected void setLogoLayout(LinearLayout logo) {
		logo.removeAllViews();
	}

	/**
	 * A back image that presses the window's back, as the back key does.
	 */
	protected View getTitleBackImage(Context context) {
		int size = PageUtil.countIntByScreen(42, screenWidth);
		ImageView back = new ImageView(context);
		back.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		back.setScaleType(ImageView.ScaleType.FIT_CENTER);
		back.setImageDrawable(getDrawable(context, "back_arrow.png"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) baseContext).onBackPressed();
			}
		});
		return back;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityStart() {
	}

	public void onPagePrepare() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * @return true when the page handled back itself; false lets the controller go to the parent
	 *         page (or leave, on the main page)
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * @return true when the page handled the close button itself
	 */
	public boolean onCloseBtnClick() {
		return false;
	}

	/**
	 * Asks the controller to show page id with data; parentId is where back leads from there
	 * (0 keeps the page's earlier parent and data).
	 */
	protected void startPage(int id, Bundle data, int parentId) {
		Message msg = new Message();
		// id must not be 1000 or 1001, which the controller treats as exit and failure messages
		// rather than page ids. A parentId of -1 restarts the flow.
		msg.what = id;
		msg.arg1 = parentId;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * Leaves the payment window, after the leaving dialog when confirm is true.
	 */
	protected void exitSDK(boolean confirm) {
		Message msg = new Message();
		msg.what = 1000;
		msg.arg1 = confirm ? 1 : 0;
		Bundle bdl = new Bundle();
		bdl.putString("EXIT_TAG", BASE_TAG);
		msg.setData(bdl);
		mHandler.sendMessage(msg);
	}

	/**
	 * Shows text in the controller's failure dialog, which OK just closes.
	 */
	protected void showFailDialog(String text) {
		Message msg = new Message();
		msg.what = 1001;
		msg.obj = text;
		// With arg1 0, OK only closes the dialog. The controller would exit for 1000, or go to any
		// other value as a page id.
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}

	protected void finish() {
		((Activity) baseContext).finish();
	}

	protected String getStringResource(String key) {
		return LanguageManager.getString(key);
	}

	protected Drawable getDrawable(Context context, String name) {
		return PageSectionComponent.getDrawable(context, name);
	}

	/**
	 * The image turned by degrees (clockwise), or null when there is no such image.
	 */
	protected Drawable getDrawable(Context context, String name, float degrees) {
		BitmapDrawable drawable = PageSectionComponent.getDrawable(context, name);
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = drawable.getBitmap();
		Matrix matrix = new Matrix();
		// Rotation is about the origin and createBitmap fits the turned bounds. So 90 degrees
		// turns a 100x50 image into 50x100, and 45 degrees enlarges it.
		matrix.postRotate(degrees);
		return new BitmapDrawable(context.getResources(),
				Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	protected IabUtil getGooglePlayAPI() {
		return (IabUtil) AppGlobals.sdkConfig;
	}

	/**
	 * The root of the payment window (title bar and body).
	 */
	protected View getParentRootLayout() {
		// 100001 is the same root id PageController.initView looks up.
		return ((Activity) baseContext).findViewById(100001);
	}
}
