/*
 * Launch trampoline that chooses the first game screen and then finishes itself. A relaunch that
 * only brings the existing task to the front ends here. Otherwise, if metadata use.good.splash is
 * true, the splash activity is loaded by class name; when it is not, GDActivity is used. The
 * incoming intent is forwarded when that is allowed.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GDSplash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flags, written as a decimal string, equal the fixed value 809500672, the
        // brought-to-front check is skipped. Otherwise an intent with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this activity without starting anything.
        if (!String.valueOf(getIntent().getFlags()).equals("809500672")){
            if((getIntent().getFlags() &  Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
                finish();
                return;
            }
        }

        Class clazz = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing metadata bundle or class makes this throw; the catch leaves clazz null, so
            // launch falls back to GDActivity.
            if (appInfo!=null && appInfo.metaData.containsKey("use.good.splash")){
                if(appInfo.metaData.getBoolean("use.good.splash")){
                    clazz = Class.forName("com.lanralor.splash.activity.GDGameActivity");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        if(clazz!=null ){
            //使用splash的activity启动
            if(getIntent()!=null){
                intent = getIntent();
            }
            intent.setClass(this, clazz);
        }else{
            if(getIntent()!=null && getIntent().getData()!=null){
                intent = getIntent();
            }
            //直接启动UnityPlayer的activity
            intent.setClass(this, GDActivity.class);
        }
        // Finishing right after the launch keeps the trampoline out of the back stack.
        startActivity(intent);
        finish();
    }
}
