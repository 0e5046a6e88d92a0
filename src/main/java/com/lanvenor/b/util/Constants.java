package com.lanvenor.b.util;

public class Constants {
	private static final String CONFIG_NAME = "dt_sdk_config";

	/**
	 * Name of the SharedPreferences file the SDK keeps its settings in.
	 */
	public static String getConfigName() {
		// Renaming this file leaves settings already saved under the old name unread.
		return CONFIG_NAME;
	}
}
