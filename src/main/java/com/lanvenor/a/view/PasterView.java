/*
 * Wraps a plugin IPView made for the class name from getClsName from a context, an ad id, a close
 * setting and a size, with or without a CustomCallBack. The size comes either as a raw int or as a
 * PasterType turned into 1, 2 or 3 before the same factory call. Each method forwards to the
 * plugin view and does nothing when the factory returned null. close and show also need the plugin
 * to expose a non-null view.
 */
package com.lanvenor.a.view;

import android.content.Context;
import android.view.View;

import com.android.it.CustomCallBack;
import com.android.it.IPView;
import com.android.it.IShowListener;
import com.lanvenor.b.plugin.PluginFactory;

public class PasterView{
	private IPView pasterView;
	
	/**
	 * The int type is passed unchecked, so values outside 1 to 3 reach the plugin as given.
	 */
	public PasterView(Context context, String adId, int close, int type) {
		Class<?>[] parameterTypes = {Context.class, String.class, int.class, int.class};
	    Object[] parameterValues = new Object[]{context, adId, close, type};
	    pasterView = (IPView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	public PasterView(Context con, String adId, int close, int type, CustomCallBack callback) {
		Class<?>[] parameterTypes = {Context.class, String.class, int.class, int.class, CustomCallBack.class};
	    Object[] parameterValues = new Object[]{con, adId, close, type, callback};
	    pasterView = (IPView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}

	/**
	 * type must not be null, because a switch on a null enum throws NullPointerException. The
	 * default branch only matters if PasterType gains constants, which would then map to 1.
	 */
	public PasterView(Context context, String adId, int close, PasterType type) {
		int types = 1;
		switch (type) {
		case PASTER_TYPE_SMALL:
			types = 1;
			break;
		case PASTER_TYPE_MIDDLE:
			types = 2;
			break;
		case PASTER_TYPE_BIG:
			types = 3;
			break;
		default:
			types = 1;
			break;
		}
		Class<?>[] parameterTypes = {Context.class, String.class, int.class, int.class};
	    Object[] parameterValues = new Object[]{context, adId, close, types};
	    pasterView = (IPView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	public PasterView(Context context, String adId, int close, PasterType type, CustomCallBack callback) {
		int types = 1;
		switch (type) {
		case PASTER_TYPE_SMALL:
			types = 1;
			break;
		case PASTER_TYPE_MIDDLE:
			types = 2;
			break;
		case PASTER_TYPE_BIG:
			types = 3;
			break;
		default:
			types = 1;
			break;
		}
		Class<?>[] parameterTypes = {Context.class, String.class, int.class, int.class, CustomCallBack.class};
	    Object[] parameterValues = new Object[]{context, adId, close, types, callback};
	    pasterView = (IPView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	public void close() {
		if (pasterView != null && pasterView.getView() != null) {
			pasterView.close();
		}
	}

	protected String getClsName() {
		return "com.android.a.P";
	}

	public View getView() {
		if (pasterView != null) {
			return pasterView.getView();
		}
		return null;
	}

	public boolean isLoadSuccess() {
		if (pasterView != null) {
			return pasterView.isLoadSuccess();
		}
		return false;
	}

	public void load() {
		if (pasterView != null) {
			pasterView.load();
		}
	}

	public void setCloseVisible(int visible) {
		if (pasterView != null) {
			pasterView.setCloseVisible(visible);
		}
	}

	public void setShowListener(IShowListener listener) {
		// A null listener is ignored, so this cannot clear a listener that is already set.
		if (pasterView != null && listener != null) {
			pasterView.setShowListener(listener);
		}
	}

	public void show() {
		if (pasterView != null && pasterView.getView() != null) {
			pasterView.show();
		}
	}
}
