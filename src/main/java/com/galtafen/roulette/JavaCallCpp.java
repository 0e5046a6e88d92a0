/*
 * Declares the native calls through which Java reports lifecycle codes, payment results, gifts and
 * exit to the C++ game.
 */
package com.galtafen.roulette;

public class JavaCallCpp {
	
	public static native 	void 		SetGameData(int type);
	public static native 	void 		PayScucess();
	public static native 	void 		PayCancel();
	public static native 	void 		PayFailed();
	public static native    void        GetGift(String buffer);
    public static native    void        ExitGame();
}
