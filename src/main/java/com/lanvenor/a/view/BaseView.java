/*
 * Base for wrappers around a plugin IView that subclass constructors set. Every public method
 * forwards to it and does nothing, or returns false, when the factory gave no view.
 */
package com.lanvenor.a.view;

import com.android.it.IShowListener;
import com.android.it.IView;

public abstract class BaseView {
	protected IView view;
	
	public void close() {
		if (view != null) {
			view.close();
		}
	}

	protected abstract String getClsName();

	public boolean isLoadSuccess() {
		if (view != null) {
			return view.isLoadSuccess();
		}
		return false;
	}

	public void load() {
		if (view != null) {
			view.load();
		}
	}

	public void setShowListener(IShowListener listener) {
		if (view != null && listener != null) {
			view.setShowListener(listener);
		}
	}

	public void show() {
		if (view != null) {
			view.show();
		}
	}
}
