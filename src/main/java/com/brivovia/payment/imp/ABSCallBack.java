package com.brivovia.payment.imp;

/**
 * A callback with any number of arguments, as each caller documents them.
 */
public abstract class ABSCallBack {
	/**
	 * Arguments arrive untyped; caller and implementer must agree on their order and types.
	 */
	public abstract void call(Object... params);
}
