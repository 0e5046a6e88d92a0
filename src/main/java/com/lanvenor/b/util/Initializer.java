/*
 * Keeps one shared instance whose start logs only the first time it is called; later calls do
 * nothing.
 */
package com.lanvenor.b.util;

/**
 * Marks the ad SDK as started, once.
 */
public class Initializer {
	private static Initializer instance;
	private boolean started;

	public static Initializer getInstance() {
		if (instance == null)
			instance = new Initializer();
		return instance;
	}

	public void start() {
		if (!started) {
			started = true;
			LogUtil.debug("initializer started");
		}
	}
}
