package com.lanralor.unity;

/**
 * Handed in by the game; gets the bind reply as a JSON string.
 */
public interface GDBindCallback {
	public void onCallback(String msg);
}
