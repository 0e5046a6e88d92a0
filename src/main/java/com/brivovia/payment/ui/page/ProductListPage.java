/*
 * Lists every product in AppGlobals.products as a tappable row under a prompt. A tap stores the
 * product in the page's data under PRODUCT_INFO_KEY and asks the controller for page 10002 or
 * 10000, depending on the show type in the init reply. The rows are built once, in initLayout,
 * from the list as it is at that moment, with sizes scaled from 720-design units.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.Colors;
import com.brivovia.payment.lib.resource.style.LocaleUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.core.state.PayContext;
import com.brivovia.payment.sdk.model.PayMethodShowType;
import com.brivovia.payment.ui.BasePage;

/**
 * The products the server sells, one row each; a tap pays for that product, through quick pay or
 * the pay type menu as the server's show type says.
 */
public class ProductListPage extends BasePage {

	public ProductListPage() {
		BASE_TAG = "ProductListPage";
		pageId = 10001;
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		// 30 design units, 45 px on a 1080-wide screen; it serves as the outer padding and as each
		// row's side padding.
		int margin = PageUtil.countIntByScreen(30, screenWidth);
		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(margin, margin, margin, margin);

		TextView tips = new TextView(context);
		tips.setText(getStringResource("chooseItemTxt"));
		tips.setTextSize(17);
		tips.setTextColor(Colors.TEXT_COLOR);
		root.addView(tips);

		// An empty product list leaves only the prompt on the page.
		for (final Product product : AppGlobals.products) {
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParams.topMargin = PageUtil.countIntByScreen(12, screenWidth);
			TextView row = new TextView(context);
			row.setLayoutParams(rowParams);
			row.setMinHeight(PageUtil.countIntByScreen(90, screenWidth));
			row.setPadding(margin, 0, margin, 0);
			// Row text starts on the reading side: right for right-to-left locales, left
			// otherwise.
			row.setGravity(Gravity.CENTER_VERTICAL | (LocaleUtil.isRtl() ? Gravity.RIGHT : Gravity.LEFT));
			row.setTextSize(18);
			row.setTextColor(Colors.TEXT_COLOR);
			row.setText(getRowText(product));
			row.setBackgroundDrawable(ButtonDrawables.createStateDrawable(ButtonDrawables.getNormalBackground(),
					ButtonDrawables.getPressedBackground()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(product);
				}
			});
			root.addView(row);
		}
		return root;
	}

	/**
	 * The name, and for an item its price ("Gems  6.00 USD"; the currency first for
	 * right-to-left).
	 */
	private String getRowText(Product product) {
		// Only type 1 shows a price; any other type shows just the name.
		if (product.getType() != 1) {
			return product.getName();
		}
		if (LocaleUtil.isRtl()) {
			return product.getName() + "  " + product.getCurrencyId() + " " + product.getPrice();
		}
		return product.getName() + "  " + product.getPrice() + " " + product.getCurrencyId();
	}

	private void select(Product product) {
		Bundle data = getData();
		// The product goes into this page's own Bundle, which is handed on to the next page, so
		// that page also gets any earlier data this page was given.
		data.putSerializable(AppGlobals.PRODUCT_INFO_KEY, product);
		// The show type arrives as an ordinal: 0 (Default) goes to quick pay, and any other value
		// goes to the menu. Either way this page is the parent, so back returns here.
		if (PayContext.payInitResponse.getRsp_data().getPayMethodShowType() == PayMethodShowType.Default.ordinal()) {
			startPage(10002, data, pageId);
		} else {
			startPage(10000, data, pageId);
		}
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected void setTitleText(TextView titleTextView) {
		titleTextView.setText(getStringResource("productListPageTitleTxt"));
	}

	@Override
	public void onConfigurationChanged(Context context) {
	}
}
