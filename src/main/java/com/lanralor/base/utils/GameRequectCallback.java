package com.lanralor.base.utils;

/**
 * Handed in by the game with a request; it reaches the plug-in method as its second parameter.
 */
public interface GameRequectCallback {

}
