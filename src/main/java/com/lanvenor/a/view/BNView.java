/*
 * Wraps a plugin IView made for the class name from getClsName and hands it to BaseView, which
 * forwards calls to it. The two constructors differ only in passing a CustomCallBack. Each type in
 * parameterTypes lines up with the value at the same index, with style declared as int.class.
 */
package com.lanvenor.a.view;

import android.content.Context;

import com.android.it.CustomCallBack;
import com.android.it.IView;
import com.lanvenor.b.plugin.PluginFactory;

public class BNView extends BaseView {

	public BNView(Context context, String adId, int style) {
		Class<?>[] parameterTypes = {Context.class, String.class, int.class};
	    Object[] parameterValues = new Object[]{context, adId, style};
	    view = (IView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	public BNView(Context context, String adId, int style, CustomCallBack callBack) {
		Class<?>[] parameterTypes = {Context.class, String.class, int.class, CustomCallBack.class};
	    Object[] parameterValues = new Object[]{context, adId, style, callBack};
	    view = (IView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	@Override
	protected String getClsName() {
		return "com.android.a.BN";
	}

}
