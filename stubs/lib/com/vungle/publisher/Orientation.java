/*
 * Stand-in for the Vungle SDK's Orientation (com.vungle.publisher): the values the game names.
 */
package com.vungle.publisher;

public enum Orientation {
	autoRotate
}
