/*
 * Builds the payment window's dialogs in code, with no layout resources. createPanel,
 * createMessage, createButtonRow and createButton make the pieces, and setPanel puts the finished
 * panel into a Dialog. The three public builders assemble them in the same order: title, message,
 * an optional country list, then the button row. ConfirmDialogUtil reuses the package-level
 * helpers for its own dialog. Every size goes through PageUtil.countIntByScreen with the caller's
 * screenWidth, so all pieces of one dialog must get the same screenWidth to stay in proportion.
 */
package com.brivovia.payment.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.model.CountryCodes;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.Colors;
import com.brivovia.payment.ui.page.PageUtil;

/**
 * Plain dialogs of the payment window: a white rounded panel with a title, a message and a row
 * of buttons, sized in units of a 720-wide design. The dialogs are returned unshown; a button
 * only calls its callback, which decides whether to dismiss.
 */
public class AlertDialogFactory {
    /**
     * Fill colour of a primary button while pressed; PRESSED_SECONDARY plays the same part for an
     * outlined button.
     */
    private static final int PRESSED_PRIMARY = 0xFFEB9307;
    private static final int PRESSED_SECONDARY = 0xFFFFF1DC;
    /**
     * Number of rows shown before the country list scrolls; a shorter country list gives a shorter
     * view.
     */
    private static final int COUNTRY_ROWS_VISIBLE = 6;

    /** One button. */
    public static Dialog createAlertDialog(Context ctx, int screenWidth, String title, String message,
            String okText, ABSCallBack callback) {
        Dialog dialog = new Dialog(ctx);
        LinearLayout root = createPanel(ctx, screenWidth, title);
        root.addView(createMessage(ctx, screenWidth, message));
        // The single button takes the whole row, because its layout weight is the only one in it.
        LinearLayout buttons = createButtonRow(ctx, screenWidth);
        buttons.addView(createButton(ctx, screenWidth, okText, true, callback));
        root.addView(buttons);
        setPanel(dialog, root, screenWidth);
        return dialog;
    }

    /** Two buttons, in the given order; each text has its callback. */
    public static Dialog createConfirmDialog(Context ctx, int screenWidth, String title, String message,
            String firstText, String secondText, ABSCallBack firstCallback, ABSCallBack secondCallback) {
        Dialog dialog = new Dialog(ctx);
        LinearLayout root = createPanel(ctx, screenWidth, title);
        root.addView(createMessage(ctx, screenWidth, message));
        LinearLayout buttons = createButtonRow(ctx, screenWidth);
        // The first button is outlined and the second filled, so the second is the emphasised
        // choice; the two share the row equally.
        buttons.addView(createButton(ctx, screenWidth, firstText, false, firstCallback));
        buttons.addView(createButton(ctx, screenWidth, secondText, true, secondCallback));
        root.addView(buttons);
        setPanel(dialog, root, screenWidth);
        return dialog;
    }

    /**
     * The countries of CountryCodes.getNames() as a single-choice list, the first one chosen. OK
     * calls back with the chosen name as the first argument. Back does not close it: the choice
     * is required.
     */
    public static Dialog createSelectCountryDialog(Activity activity, int screenWidth, String title, String tips,
            String okText, final ABSCallBack callback) {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = createPanel(activity, screenWidth, title);
        root.addView(createMessage(activity, screenWidth, tips));

        // One RadioGroup keeps exactly one country checked: checking a button unchecks the others,
        // and tapping a checked RadioButton does not uncheck it. The first button is checked right
        // after the loop, so OK always finds a choice; this relies on getNames being non-empty,
        // and it holds seven names.
        final RadioGroup group = new RadioGroup(activity);
        int rowHeight = PageUtil.countIntByScreen(70, screenWidth);
        String[] names = CountryCodes.getNames();
        for (String name : names) {
            RadioButton rb = new RadioButton(activity);
            rb.setText(name);
            rb.setTextColor(Colors.TEXT_COLOR);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, PageUtil.countIntByScreen(28, screenWidth));
            // Every row gets the fixed rowHeight, and the list height below is a multiple of it.
            group.addView(rb, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        }
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        ScrollView list = new ScrollView(activity);
        list.addView(group);
        // The height shows at most six rows. With the seven names of CountryCodes the list is 6 ×
        // rowHeight tall and the seventh name is reached by scrolling; with three names it would
        // be 3 × rowHeight and would not scroll.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.min(names.length, COUNTRY_ROWS_VISIBLE) * rowHeight);
        listParams.topMargin = PageUtil.countIntByScreen(20, screenWidth);
        root.addView(list, listParams);

        LinearLayout buttons = createButtonRow(activity, screenWidth);
        // Wraps the caller's callback so that it receives the chosen name, instead of the empty
        // argument list that createButton passes.
        buttons.addView(createButton(activity, screenWidth, okText, true, new ABSCallBack() {
            @Override
            public void call(Object... params) {
                // Looks up the checked button by the id the RadioGroup reports. RadioGroup gives a
                // generated id to each button added without one, so the lookup works even though
                // no id is set here.
                RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
                // Passes the displayed text, e.g. "Egypt", which CountryCodes.toCountryCode turns
                // into "EG". The dialog stays open unless the callback dismisses it.
                callback.call(checked.getText().toString());
            }
        }));
        root.addView(buttons);
        setPanel(dialog, root, screenWidth);
        // The back key and taps outside do nothing, so OK is the only way out.
        dialog.setCancelable(false);
        return dialog;
    }

    /** The vertical white panel with the title on top. */
    static LinearLayout createPanel(Context ctx, int screenWidth, String title) {
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        // The same padding on all four sides, in design units.
        int padding = PageUtil.countIntByScreen(30, screenWidth);
        root.setPadding(padding, padding, padding, padding);
        // The rounded white background is what is visible, since setPanel makes the window itself
        // transparent.
        root.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.WHITE,
                PageUtil.countIntByScreen(16, screenWidth)));
        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextColor(Colors.TEXT_COLOR);
        // The size is in pixels (COMPLEX_UNIT_PX) rather than sp. The value from countIntByScreen
        // is therefore used as is, and the system font scale does not enlarge it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PageUtil.countIntByScreen(34, screenWidth));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The message is full width, centred and set off from the title by a top margin; callers may
     * change the gravity afterwards, as ConfirmDialogBuilder does.
     */
    static TextView createMessage(Context ctx, int screenWidth, CharSequence message) {
        TextView messageView = new TextView(ctx);
        messageView.setText(message);
        messageView.setTextColor(Colors.TEXT_COLOR);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PageUtil.countIntByScreen(28, screenWidth));
        // Multiplies the line height by 1.2 and adds no extra pixels.
        messageView.setLineSpacing(0, 1.2f);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = PageUtil.countIntByScreen(20, screenWidth);
        messageView.setLayoutParams(lp);
        return messageView;
    }

    /**
     * A horizontal row with no weightSum, so buttons with weight 1 split its width evenly.
     */
    static LinearLayout createButtonRow(Context ctx, int screenWidth) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = PageUtil.countIntByScreen(30, screenWidth);
        row.setLayoutParams(lp);
        return row;
    }

    /** A button sharing the row's width; primary is filled orange, the other outlined. */
    static Button createButton(Context ctx, int screenWidth, String text, boolean primary, final ABSCallBack callback) {
        Button button = new Button(ctx);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, PageUtil.countIntByScreen(30, screenWidth));
        int radius = PageUtil.countIntByScreen(40, screenWidth);
        if (primary) {
            button.setTextColor(Colors.WHITE);
            button.setBackgroundDrawable(ButtonDrawables.createStateDrawable(
                    ButtonDrawables.createRoundRect(Colors.PRIMARY_COLOR, radius),
                    ButtonDrawables.createRoundRect(PRESSED_PRIMARY, radius)));
        } else {
            button.setTextColor(Colors.PRIMARY_COLOR);
            button.setBackgroundDrawable(ButtonDrawables.createStateDrawable(
                    ButtonDrawables.createRoundRect(Colors.WHITE, Colors.PRIMARY_COLOR, 2, radius),
                    ButtonDrawables.createRoundRect(PRESSED_SECONDARY, Colors.PRIMARY_COLOR, 2, radius)));
        }
        // Width 0 with weight 1 gives each button an equal share of the row: two buttons get half
        // each, minus their side margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, PageUtil.countIntByScreen(80, screenWidth), 1);
        int side = PageUtil.countIntByScreen(10, screenWidth);
        // The horizontal margins keep adjacent buttons apart and also inset a lone button from the
        // panel edge.
        lp.setMargins(side, 0, side, 0);
        button.setLayoutParams(lp);
        // A click only forwards to the callback, with no arguments; it never dismisses the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.call();
            }
        });
        return button;
    }

    /** Puts the panel in a title-less dialog with a transparent window, 600 design units wide. */
    static void setPanel(Dialog dialog, View panel, int screenWidth) {
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The panel width is fixed at 600 design units, and its height follows the content.
        dialog.setContentView(panel, new ViewGroup.LayoutParams(PageUtil.countIntByScreen(600, screenWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The transparent window background hides the dialog's default frame, so only the rounded
        // panel shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
