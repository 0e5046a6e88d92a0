/*
 * Builds a confirm dialog from AlertDialogFactory's pieces through ConfirmDialogBuilder: the
 * constructor takes the fixed parts, the setters add options, and build() assembles the panel and
 * records the dialog in a static field. The static setMessage then rewrites the text of that
 * dialog, so it always targets whichever build() ran most recently.
 */
package com.brivovia.payment.lib.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.language.LanguageManager;

/**
 * A message dialog with one button, or two with a negative callback. Built with
 * ConfirmDialogBuilder; the static setMessage changes the message of the dialog built last.
 */
public class ConfirmDialogUtil extends android.app.Dialog {
    /**
     * Set by each build(); setMessage reads it, so at least one build must come first.
     */
    private static ConfirmDialogUtil lastBuilt;

    /**
     * Kept so that setMessage can change the text after the dialog exists.
     */
    private TextView messageView;

    /**
     * Private, so instances come only from the builder.
     */
    private ConfirmDialogUtil(Context ctx) {
        super(ctx);
    }

    public static void setMessage(CharSequence message) {
        lastBuilt.messageView.setText(message);
    }

    public static class ConfirmDialogBuilder {
        private final Context ctx;
        private final String title;
        private final CharSequence message;
        private final String buttonText;
        private final int screenWidth;
        private final ABSCallBack callback;
        private ABSCallBack negativeCallback;
        private boolean cancelable = true;
        /**
         * -1 means keep createMessage's centred gravity; Gravity constants are never negative, so
         * it cannot clash with a real value.
         */
        private int gravity = -1;

        public ConfirmDialogBuilder(Context ctx, String title, CharSequence message, String buttonText,
                int screenWidth, ABSCallBack callback) {
            this.ctx = ctx;
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;
            this.screenWidth = screenWidth;
            this.callback = callback;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /** Adds a second button, "txtNo", before the main one. */
        public void setNegativeCallback(ABSCallBack negativeCallback) {
            this.negativeCallback = negativeCallback;
        }

        /** Gravity of the message text, e.g. Gravity.LEFT or Gravity.RIGHT. */
        public void setStyle(int gravity) {
            this.gravity = gravity;
        }

        public ConfirmDialogUtil build() {
            ConfirmDialogUtil dialog = new ConfirmDialogUtil(ctx);
            LinearLayout root = AlertDialogFactory.createPanel(ctx, screenWidth, title);
            dialog.messageView = AlertDialogFactory.createMessage(ctx, screenWidth, message);
            if (gravity != -1) {
                dialog.messageView.setGravity(gravity);
            }
            root.addView(dialog.messageView);
            LinearLayout buttons = AlertDialogFactory.createButtonRow(ctx, screenWidth);
            // With a negative callback the row holds two buttons: the outlined "txtNo" button
            // first, then the filled main one.
            if (negativeCallback != null) {
                buttons.addView(AlertDialogFactory.createButton(ctx, screenWidth,
                        LanguageManager.getString("txtNo"), false, negativeCallback));
            }
            buttons.addView(AlertDialogFactory.createButton(ctx, screenWidth, buttonText, true, callback));
            root.addView(buttons);
            AlertDialogFactory.setPanel(dialog, root, screenWidth);
            // Cancelable by default, so back or a tap outside dismisses the dialog without calling
            // either callback.
            dialog.setCancelable(cancelable);
            // Replaces the previous dialog as setMessage's target, even if that one is still
            // showing.
            lastBuilt = dialog;
            return dialog;
        }
    }
}
