package com.lanvenor.b.plugin;

import com.lanvenor.b.util.LogUtil;

/**
 * Builds the ad plugin's classes by name, so the SDK runs whether or not a plugin is present.
 */
public class PluginFactory {
	private static PluginFactory instance;

	public static PluginFactory getInstance() {
		if (instance == null)
			instance = new PluginFactory();
		return instance;
	}

	/**
	 * Calls the constructor of className whose parameters are exactly parameterTypes. Returns
	 * null when the class or constructor is missing or the constructor fails.
	 */
	public Object create(Class<?>[] parameterTypes, Object[] parameterValues, String className) {
		try {
			// getConstructor finds only public constructors, and parameterTypes must match
			// exactly; a subclass of a declared type does not match.
			return Class.forName(className).getConstructor(parameterTypes).newInstance(parameterValues);
		} catch (Throwable e) {
			LogUtil.error("cannot create " + className + ": " + e);
			return null;
		}
	}
}
