/*
 * Callbacks a plugin implements to receive the application and activity lifecycle events named
 * like GDGameService's forwarding methods, from creation through pause, result delivery, state
 * saving and destruction, plus key and window-focus events.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IGDPluginLifeCircle {

	public void activity_onPause();
	public void activity_onDestroy();
	/**
	 * Takes an Application, whereas GDGameService.application_onCreate accepts any Context.
	 */
	public void application_onCreate(Application application);
	public void activity_onCreate(Activity activity, Bundle savedInstanceState);
	public void activity_onBackPressed();
	public void activity_onStart();
	public void activity_onStop();
	public void activity_onResume();
	public void activity_onRestart();
	public void activity_onActivityResult(int requestCode, int resultCode, Intent data);
	public void activity_onNewIntent(Intent intent);
	public void activity_onSaveInstanceState(Bundle outState);
	public void activity_onLowMemory();
	public void activity_onTrimMemory(int level);
	public void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	public void activity_onRestoreInstanceState(Bundle savedInstanceState);
	/**
	 * Declared with primitive boolean, while GDGameService forwards a boxed Boolean.
	 */
	public void activity_onWindowFocusChanged(boolean windowFocus);
	public void activity_onConfigurationChanged(Configuration newConfig);

	public void activity_onKeyDown(int keyCode, KeyEvent event);

}
