package com.brivovia.payment.lib.resource.style;

/**
 * ARGB colours of the payment window: an orange title bar and buttons, a white body with dark
 * grey text, and a dark footer with light text.
 */
public class Colors {
    public static final int WHITE = 0xFFFFFFFF;
    public static final int PRIMARY_COLOR = 0xFFFFA412;
    public static final int TEXT_COLOR = 0xFF333333;
    public static final int INPUT_TEXT_COLOR = 0xFF666666;
    public static final int BUTTON_SECONDARY = 0xFFFFB84D;

    public static final int titleText = WHITE;
    public static final int bodyBackground = WHITE;
    public static final int footerBackground = 0xFF4A4A4A;
    public static final int footerText = 0xFFE6E6E6;
}
