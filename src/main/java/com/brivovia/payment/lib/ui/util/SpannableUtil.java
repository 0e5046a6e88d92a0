package com.brivovia.payment.lib.ui.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/** Builds styled text from segments, each a piece of text with its own spans. */
public class SpannableUtil {

    public static class SpanSegment {
        public CharacterStyle[] spans;
        public String text;
    }

    /** Text size in pixels. */
    public static AbsoluteSizeSpan sizeSpan(int px) {
        return new AbsoluteSizeSpan(px);
    }

    public static ForegroundColorSpan colorSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    /** A android.graphics.Typeface style, e.g. Typeface.BOLD. */
    public static StyleSpan styleSpan(int style) {
        return new StyleSpan(style);
    }

    /** Appends the segments in order; each segment's spans cover only its own text. */
    public static SpannableStringBuilder buildSpannable(SpanSegment[] segments) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (SpanSegment segment : segments) {
            int start = ssb.length();
            ssb.append(segment.text);
            for (CharacterStyle span : segment.spans) {
                ssb.setSpan(span, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }
}
