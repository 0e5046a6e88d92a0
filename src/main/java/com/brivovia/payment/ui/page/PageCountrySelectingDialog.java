/*
 * Shows a country-picker dialog and, when the user confirms a choice, saves it to the "Init"
 * preferences, publishes it through IShareVarsOperater, hands SDK initialization to TaskRunner and
 * closes the host activity. The dialog is cached in a field between calls and cleared after
 * confirmation.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.core.control.SdkInitializer;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.model.CountryCodes;
import com.brivovia.payment.lib.dialog.AlertDialogFactory;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.util.TaskRunner;

public class PageCountrySelectingDialog  {
	private Dialog selectCountryDialog = null;
	private static final String TAG = "PageCountrySelectingDialog";
	public static PageCountrySelectingDialog getInstance() {
		// Returns a fresh object on every call, so the cached dialog belongs only to the instance
		// the caller keeps.
		return new PageCountrySelectingDialog();
	}

	public void showSelectCountryPage(final Activity activity, int screenWidth) {
		if (selectCountryDialog == null) {
			selectCountryDialog = AlertDialogFactory.createSelectCountryDialog(activity, screenWidth, LanguageManager.getString("selectCountryDialogTitle"), LanguageManager
					.getString("selectCountryDialogTips"), LanguageManager
					.getString("selectCountryDialogOkTxt"), new ABSCallBack() {

				// ps[0] is the chosen country as passed by the dialog factory; it is stored as
				// text and converted with CountryCodes before being set as the shared country
				// code.
				public void call(Object... ps) {
					SharedPreferences preference = activity.getSharedPreferences("Init", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preference.edit();
					editor.putBoolean("hadSetCountryCode", true);
					editor.putString("countryCode", String.valueOf(ps[0]));
					// commit writes synchronously, so the flag and code are saved before SDK
					// initialization is queued.
					editor.commit();
					IShareVarsOperater.setCountrySelected();
					IShareVarsOperater.setCountryCode(CountryCodes.toCountryCode(String.valueOf(ps[0])));
					selectCountryDialog.dismiss();
					TaskRunner.execute(new Runnable() {
						public void run() {
							Logger.info(TAG, "Init SDK");
							SdkInitializer.initSdk();
						}
					});
					// Clearing the field lets a later call on this instance build a new dialog
					// instead of reusing the dismissed one.
					selectCountryDialog = null;
					activity.finish();
				}
			});
		}
		// Keeps a second call from re-showing a dialog that is already visible.
		if (!selectCountryDialog.isShowing()) {
			selectCountryDialog.show();
		}
	}
}
