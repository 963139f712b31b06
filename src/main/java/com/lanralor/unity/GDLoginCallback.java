package com.lanralor.unity;

/**
 * Handed in by the game; gets the login reply as a JSON string.
 */
public interface GDLoginCallback {
	public void onCallback(String msg);
}
