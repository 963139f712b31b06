package com.lanralor.plugin;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Sees GDActivity's key and motion events before Unity. Returning true consumes the event.
 */
public interface IActivityControlListener {

    public boolean dispatchKeyEvent(KeyEvent event);

    public boolean dispatchGenericMotionEvent(MotionEvent event);
}
