package com.lanralor.plugin;

import android.app.Application;

/**
 * The running application, for code that has no activity at hand (GDLog's local records).
 */
public class GDApplication {

    /**
     * Set by GDGameApplication.onCreate before any plug-in starts.
     */
    public static Application Instance;
}
