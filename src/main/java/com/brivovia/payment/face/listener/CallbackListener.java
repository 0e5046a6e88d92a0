package com.brivovia.payment.face.listener;

/**
 * Receives numbered events with an argument and answers with a result (for the payment window:
 * whether the event was consumed).
 */
public interface CallbackListener<R, A> {
	/**
	 * args is untyped; the payment window casts it to Bundle.
	 */
	R callback(int msg, Object args);
}
