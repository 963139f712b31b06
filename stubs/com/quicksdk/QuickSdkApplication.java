// Stand-in for the channel sign-in/pay SDK: its Application base, kept for Extend's meta-data.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {

    static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
