package com.brivovia.payment.face;

import android.os.Bundle;

import com.brivovia.payment.face.listener.CallbackListener;

/**
 * An Activity that forwards its lifecycle and input events to one listener.
 */
public interface IActivityControl {
	/**
	 * attach passes the payment window's listener here; events arrive as numbered messages with a
	 * Bundle.
	 */
	void setListener(CallbackListener<Boolean, Bundle> listener);
}
