/*
 * Wraps a plugin IView built from the ad id and two enums turned into ints, with an optional
 * CustomCallBack; BaseView then forwards calls to it.
 */
package com.lanvenor.a.view;

import android.content.Context;

import com.android.it.CustomCallBack;
import com.android.it.IView;
import com.lanvenor.b.plugin.PluginFactory;

public class DtView extends BaseView {

	public DtView(Context context, String adId, ViewType type, LoadType loadType) {
		// FULLSCREEN maps to 1 and anything else, including null, to 0. Likewise ASYNCHRONOUS maps
		// to 1 and SYNCHRONOUS or null to 0. Comparing with == keeps a null enum from throwing.
		int paramType = type == ViewType.FULLSCREEN ? 1 : 0;
		int load = loadType == LoadType.ASYNCHRONOUS ? 1 : 0;
		Class<?>[] parameterTypes = {Context.class, String.class, int.class, int.class};
	    Object[] parameterValues = new Object[]{context, adId, paramType, load};
	    view = (IView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	public DtView(Context context, String adId, ViewType type, LoadType loadType,
			CustomCallBack callBack) {
		int paramType = type == ViewType.FULLSCREEN ? 1 : 0;
		int load = loadType == LoadType.ASYNCHRONOUS ? 1 : 0;
		Class<?>[] parameterTypes = {Context.class, String.class, int.class, int.class, CustomCallBack.class};
	    Object[] parameterValues = new Object[]{context, adId, paramType, load, callBack};
	    view = (IView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	@Override
	protected String getClsName() {
		return "com.android.a.A";
	}
}
