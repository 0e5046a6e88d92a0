/*
 * Load mode that DtView sends to its plugin as 1 for ASYNCHRONOUS and 0 otherwise.
 */
package com.lanvenor.a.view;

public enum LoadType {
	ASYNCHRONOUS, SYNCHRONOUS
}
