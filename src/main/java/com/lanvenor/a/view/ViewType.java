/*
 * Display mode that DtView sends as 1 for FULLSCREEN and 0 otherwise.
 */
package com.lanvenor.a.view;

public enum ViewType {
	FULLSCREEN, INSERTSCREEN
}
