package com.brivovia.payment.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Null-tolerant closing that never throws, so it can run inside finally blocks.
 */
public class StreamUtil {

	/**
	 * Closes the stream if there is one; a failure to close is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// Nothing left to do with a stream that cannot be closed.
		}
	}
}
