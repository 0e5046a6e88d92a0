/*
 * Builds the pieces pages share: getDrawable loads an image from the classpath, and each header
 * method starts from createHeader, a LinearLayout laid out from one widget's config, then adds
 * text views styled by that same config. Margins and the icon size are in 720-design units scaled
 * to the screen's shorter side, while width and height are used unscaled.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.sdk.utils.CommonUtil;
import com.brivovia.payment.sdk.utils.StreamUtil;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;

import java.io.InputStream;

/**
 * Images and the header sections the pages share.
 */
public class PageSectionComponent {

	private static final String IMAGE_DIR = "resource/image/";

	private static final int PRICE_COLOR = 0xFFFF720C;

	/**
	 * An image from the classpath folder resource/image/, scaled as CommonUtil scales streams;
	 * null when there is no such image.
	 */
	public static BitmapDrawable getDrawable(Context context, String name) {
		InputStream is = PageSectionComponent.class.getClassLoader().getResourceAsStream(IMAGE_DIR + name);
		// A missing image gives null rather than an exception, so callers must check it, as
		// BasePage's rotating getDrawable does.
		if (is == null) {
			return null;
		}
		try {
			Bitmap bitmap = CommonUtil.decodeStream(context, is);
			// A null bitmap from decodeStream also yields a null drawable.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} finally {
			// The stream is closed whether decoding returns or throws.
			StreamUtil.close(is);
		}
	}

	/**
	 * The game's name, the product and its price text.
	 */
	public static LinearLayout getContentHeaderWithPrice(Context context, String appName, String productName,
			String priceText, BaseWidgetCtrl config) {
		LinearLayout header = createHeader(context, config);
		// Every text in a header shares the config's size and colour.
		header.addView(createText(context, appName, config));
		header.addView(createText(context, productName, config));
		TextView price = createText(context, priceText, config);
		// Set after createText, so this colour replaces the config's textColor for the price line
		// only.
		price.setTextColor(PRICE_COLOR);
		header.addView(price);
		return header;
	}

	/**
	 * The game's name only, for products whose amount is chosen on the page.
	 */
	public static LinearLayout getContentHeaderWithOutPrice(Context context, String appName, BaseWidgetCtrl config) {
		LinearLayout header = createHeader(context, config);
		header.addView(createText(context, appName, config));
		return header;
	}

	/**
	 * An icon beside a title.
	 */
	public static LinearLayout getContentHeaderWithIcon(Context context, String title, Drawable icon,
			BaseWidgetCtrl config) {
		LinearLayout header = createHeader(context, config);
		int size = PageUtil.countIntByScreen(60, PageUtil.getScreenWidth(context));
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
		// The icon is 60 design units square, 90 px on a 1080-wide screen, with a gap of a third
		// of that, 30 px, on its right before the title.
		iconParams.setMargins(0, 0, size / 3, 0);
		ImageView image = new ImageView(context);
		image.setLayoutParams(iconParams);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageDrawable(icon);
		header.addView(image);
		header.addView(createText(context, title, config));
		return header;
	}

	private static LinearLayout createHeader(Context context, BaseWidgetCtrl config) {
		int screenWidth = PageUtil.getScreenWidth(context);
		// Width and height pass through as they are, so -1 and -2 keep their MATCH_PARENT and
		// WRAP_CONTENT meaning; only margins are scaled, e.g. marginLeft 30 becomes 45 px on a
		// 1080-wide screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(config.params.width, config.params.height);
		params.setMargins(PageUtil.countIntByScreen(config.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(config.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(config.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(config.params.marginBottom, screenWidth));
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(params);
		// A config without orientation or gravity gives 0, which is a horizontal row with default
		// gravity.
		header.setOrientation(config.orientation);
		header.setGravity(config.gravity);
		return header;
	}

	private static TextView createText(Context context, String text, BaseWidgetCtrl config) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(config.textSize);
		view.setTextColor(config.textColor);
		// Each text takes the header's gravity, so all lines of one header align the same way.
		view.setGravity(config.gravity);
		return view;
	}
}
