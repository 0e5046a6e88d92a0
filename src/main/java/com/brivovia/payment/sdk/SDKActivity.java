package com.brivovia.payment.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivovia.payment.core.control.PayWebViewController;
import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.globals.AppGlobals;

/**
 * The payment window. PayWebViewController builds its content and receives its events through
 * the listener: 1 start, 2 destroy, 11 key down, 12 configuration change, 13 activity result,
 * 14 back.
 */
public class SDKActivity extends Activity implements IActivityControl {

	private CallbackListener<Boolean, Bundle> listener;

	@Override
	public void setListener(CallbackListener<Boolean, Bundle> listener) {
		this.listener = listener;
	}

	private boolean forward(int msg, Bundle args) {
		return listener != null && listener.callback(msg, args);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window recreated by the system gets its saved globals back and closes; a new one
		// shows what the intent's extras ask for.
		Bundle data;
		if (savedInstanceState != null && savedInstanceState.containsKey("state")) {
			data = savedInstanceState;
		} else {
			data = getIntent().getExtras();
		}
		PayWebViewController.getInstance().attach(this).show(data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		forward(1, null);
	}

	@Override
	protected void onDestroy() {
		forward(2, null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Bundle args = new Bundle();
		args.putInt("keyCode", keyCode);
		args.putParcelable("keyEvent", event);
		boolean consumed = forward(11, args);
		// The listener has handled BACK; the default handling would report it again through
		// onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return consumed || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		forward(12, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putInt("resultCode", resultCode);
		args.putParcelable("data", data);
		forward(13, args);
	}

	@Override
	public void onBackPressed() {
		// The pages decide where back goes, so the window is not finished here.
		forward(14, null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("state", AppGlobals.saveToBundle());
	}
}
