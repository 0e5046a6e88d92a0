package com.brivovia.payment.lib.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scrolling body of the payment window. It fills the viewport, so a short page still
 * stretches its content and the footer stays at the bottom.
 */
public class PageScrollView extends ScrollView {

    public PageScrollView(Context context) {
        super(context);
        setFillViewport(true);
    }
}
