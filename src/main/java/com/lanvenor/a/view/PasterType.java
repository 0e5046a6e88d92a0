/*
 * Paster size that PasterView sends to its plugin as 1, 2 or 3, smallest first.
 */
package com.lanvenor.a.view;

public enum PasterType {
	PASTER_TYPE_SMALL,PASTER_TYPE_MIDDLE,PASTER_TYPE_BIG;
}
