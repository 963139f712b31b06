/*
 * Sets up the app process on top of the QuickSDK application: it stores itself in
 * GDApplication.Instance, then initializes GDPluginService and GDGameService in that order.
 */
package com.lanralor.plugin;

import com.lanralor.base.lib.GDGameService;
import com.lanralor.base.utils.GDPluginService;
import com.quicksdk.QuickSdkApplication;

public class GDGameApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GDApplication.Instance = this;
        GDPluginService.init(this);
        GDGameService.application_onCreate(this);
    }
}
