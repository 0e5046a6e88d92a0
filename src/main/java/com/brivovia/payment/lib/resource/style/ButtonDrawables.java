package com.brivovia.payment.lib.resource.style;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables built in code for buttons, sections and the title bar. Radii and stroke widths are
 * in pixels.
 */
public class ButtonDrawables {
    private static final int BORDER_COLOR = 0xFFDDDDDD;
    private static final int PRESSED_COLOR = 0xFFF2F2F2;

    /** Shows pressed while the view is pressed, normal otherwise. */
    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
        sld.addState(new int[0], normal);
        return sld;
    }

    public static GradientDrawable createRoundRect(int color, int radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(radius);
        return gd;
    }

    public static GradientDrawable createRoundRect(int fill, int stroke, int strokeWidth, int radius) {
        GradientDrawable gd = createRoundRect(fill, radius);
        gd.setStroke(strokeWidth, stroke);
        return gd;
    }

    /** The background of a page section: white with a light grey border. */
    public static GradientDrawable createBackground() {
        return createRoundRect(Colors.WHITE, BORDER_COLOR, 1, 8);
    }

    public static GradientDrawable titleBarBackground() {
        return createRoundRect(Colors.PRIMARY_COLOR, 12);
    }

    /** A menu row at rest. */
    public static GradientDrawable getNormalBackground() {
        return createBackground();
    }

    /** A menu row while pressed. */
    public static GradientDrawable getPressedBackground() {
        return createRoundRect(PRESSED_COLOR, Colors.PRIMARY_COLOR, 1, 8);
    }
}
