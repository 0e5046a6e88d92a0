/*
 * Shows blocking error dialogs that end the payment screen, one for when Google payment did not
 * complete and one for when payment is unavailable. Each show method builds its dialog once per
 * instance and keeps it in a field. It then hands styled title-plus-text from getDialogTips to
 * ConfirmDialogUtil.setMessage and shows the dialog unless it is already showing. The single
 * button dismisses the dialog, records an "Exit Pay" stat with epp and finishes the activity.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.ui.util.SpannableUtil;
import com.brivovia.payment.lib.dialog.ConfirmDialogUtil;

public class PaymentFailDialog {

    private static final String TAG = "PaymentUnAvailableDialog";
    /**
     * Built lazily by the show methods and reused on later calls to the same instance.
     */
    private Dialog paymentUnavailableDialog = null;
    private Dialog googleUnavailableDialog = null;

    /**
     * Builds a two-part span: the title in bold at a size scaled from 28 for screenWidth by
     * PageUtil.countIntByScreen, then the message at a size scaled from 23. Callers prefix the
     * message with two newlines so a blank line separates it from the title.
     */
    private SpannableStringBuilder getDialogTips(String title, String message, int screenWidth) {
        SpannableUtil.SpanSegment spanSegment = new SpannableUtil.SpanSegment();
        spanSegment.spans = new CharacterStyle[]{
                SpannableUtil.sizeSpan(PageUtil.countIntByScreen(28, screenWidth)),
                SpannableUtil.styleSpan(Typeface.BOLD)};
        spanSegment.text = title;

        SpannableUtil.SpanSegment spanSegmentTwo = new SpannableUtil.SpanSegment();
        spanSegmentTwo.spans = new CharacterStyle[]{
                SpannableUtil.sizeSpan(PageUtil.countIntByScreen(23, screenWidth))};
        spanSegmentTwo.text = message;
        return SpannableUtil.buildSpannable(new SpannableUtil.SpanSegment[]{spanSegment, spanSegmentTwo});
    }

    /**
     * Returns a new object on every call, so cached dialogs are shared only by callers that keep
     * the same instance.
     */
    public static PaymentFailDialog getInstance() {
        return new PaymentFailDialog();
    }

    public void showGoogleUnavailableDialog(final Activity activity, final String epp, int screenWidth) {
        // The callback keeps the activity and epp of the call that built the dialog, and later
        // calls with other values reuse it unchanged.
        if (googleUnavailableDialog == null) {
            googleUnavailableDialog = (new ConfirmDialogUtil.ConfirmDialogBuilder(activity, LanguageManager.getString("payError"), LanguageManager.getString("payError") + "\n\n" + LanguageManager.getString("paymentNoCompletedTxt"),
                    LanguageManager.getString("backToGameBtnTxt"), screenWidth, new ABSCallBack() {

                @Override
                public void call(Object... value) {
                    googleUnavailableDialog.dismiss();
                    Logger.stat(TAG, "Exit Pay", "epp=" + epp);
                    activity.finish();
                }

            })).build();
            // Back press and outside taps are disabled, so the button, which finishes the
            // activity, is the only way out.
            googleUnavailableDialog.setCancelable(false);
            googleUnavailableDialog.setCanceledOnTouchOutside(false);
        }
        String title = LanguageManager.getString("payError");
        String message = "\n\n" + LanguageManager.getString("paymentNoCompletedTxt");
        ConfirmDialogUtil.setMessage(getDialogTips(title, message, screenWidth));
        // Keeps repeated calls from showing the same dialog twice.
        if (!googleUnavailableDialog.isShowing()) {
            googleUnavailableDialog.show();
        }

    }

    public void showPaymentUnAvailableDialog(final Activity activity, final String epp, int screenWidth) {
        // Same lazy build as the Google dialog, but with the unavailable-payment text.
        if (paymentUnavailableDialog == null) {
            paymentUnavailableDialog = (new ConfirmDialogUtil.ConfirmDialogBuilder(activity, LanguageManager.getString("payError"), LanguageManager.getString("payError") + "\n\n" + LanguageManager.getString("paymentUnavailableTxt"),
                    LanguageManager.getString("backToGameBtnTxt"), screenWidth, new ABSCallBack() {

                @Override
                public void call(Object... value) {
                    paymentUnavailableDialog.dismiss();
                    Logger.stat(TAG, "Exit Pay", "epp=" + epp);
                    activity.finish();
                }

            })).build();
            paymentUnavailableDialog.setCancelable(false);
            paymentUnavailableDialog.setCanceledOnTouchOutside(false);
        }
        String title = LanguageManager.getString("payError");
        String message = "\n\n" + LanguageManager.getString("paymentUnavailableTxt");
        ConfirmDialogUtil.setMessage(getDialogTips(title, message, screenWidth));
        // Keeps repeated calls from showing the same dialog twice.
        if (!paymentUnavailableDialog.isShowing()) {
            paymentUnavailableDialog.show();
        }

    }

}
