/*
 * Static entry points that forward Android application and activity lifecycle callbacks, and game
 * requests, to GDPluginService. Each lifecycle method passes the callback's name as a string,
 * followed by its arguments. The host activity must call the matching method from each of its own
 * overrides, or that event is never forwarded. Game requests arrive as JSON text, are parsed here
 * and are handed on with an optional callback.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanralor.base.utils.GDPluginService;
import com.lanralor.base.utils.GameRequectCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GDGameService {
	/**
	 * Application周期
	 * @param application
	 */
	public static void application_onCreate(Context application){
		// The event is identified only by this name string, and its arguments are packed into an
		// Object array.
		GDPluginService.doWithLifeCycleMethod("application_onCreate", new Object[]{application});
		
	}
	/**
	 * Activity周期
	 * @param activity 传入Actitity
	 */
	public static void activity_onCreate(final Activity activity ,final Bundle savedInstanceState) throws JSONException{		
		GDPluginService.doWithLifeCycleMethod("activity_onCreate", new Object[]{activity, savedInstanceState});
	}
	public static void activity_onDestroy(){
		// Callbacks without arguments pass null instead of an empty array.
		GDPluginService.doWithLifeCycleMethod("activity_onDestroy", null);
	}
	public static void activity_onPause(){
		GDPluginService.doWithLifeCycleMethod("activity_onPause", null);
	}
	public static void activity_onActivityResult(int requestCode, int resultCode, Intent data){
		GDPluginService.doWithLifeCycleMethod("activity_onActivityResult", new Object[]{requestCode, resultCode, data});
	}
	public static void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		GDPluginService.doWithLifeCycleMethod("activity_onRequestPermissionsResult", new Object[]{requestCode,permissions, grantResults});
	}
	
	public static void activity_onNewIntent(Intent intent){
		// Single-argument callbacks such as this one pass the value itself rather than wrapping it
		// in an Object array.
		GDPluginService.doWithLifeCycleMethod("activity_onNewIntent", intent);
	}
	
	public static void activity_onBackPressed(){
		GDPluginService.doWithLifeCycleMethod("activity_onBackPressed", null);
	}
	public static void activity_onKeyDown(int keyCode, KeyEvent event){
		GDPluginService.doWithLifeCycleMethod("activity_onKeyDown", new Object[]{keyCode, event});
	}
	
	public static void activity_onLowMemory(){
		GDPluginService.doWithLifeCycleMethod("activity_onLowMemory", null);
	}
	
	public static void activity_onStart(){
		GDPluginService.doWithLifeCycleMethod("activity_onStart", null);
	}
	public static void activity_onRestart(){
		GDPluginService.doWithLifeCycleMethod("activity_onRestart", null);
	}
	public static void activity_onResume(){
		GDPluginService.doWithLifeCycleMethod("activity_onResume", null);
	}
	public static void activity_onStop(){
		GDPluginService.doWithLifeCycleMethod("activity_onStop", null);
	}
	public static void activity_onTrimMemory(int level){
		// The int level is autoboxed to an Integer here.
		GDPluginService.doWithLifeCycleMethod("activity_onTrimMemory", level);
	}
	public static void activity_onSaveInstanceState(Bundle bundle){
		GDPluginService.doWithLifeCycleMethod("activity_onSaveInstanceState", bundle);
	}
	public static void activity_onRestoreInstanceState(Bundle bundle){
		GDPluginService.doWithLifeCycleMethod("activity_onRestoreInstanceState", bundle);
	}
	public static void activity_onWindowFocusChanged(boolean windowFocus) {
		// The boolean is boxed explicitly into a Boolean before it is forwarded.
		GDPluginService.doWithLifeCycleMethod("activity_onWindowFocusChanged", Boolean.valueOf(windowFocus));
	}
	public static void activity_onConfigurationChanged(Configuration newConfig) {
		GDPluginService.doWithLifeCycleMethod("activity_onConfigurationChanged", newConfig);
	}
	
	/**
	 * Convenience overload that sends the request with no callback.
	 */
	public static void gameSendMsgToSDKBy(final String jsonObj){

		gameSendMsgToSDKBy(jsonObj, null);
	}


	/**
	 * Parses the JSON text and forwards the resulting object. If parsing fails, the stack trace is
	 * printed and the request is dropped, so this method never invokes gameRequectCallback.
	 */
	public static void gameSendMsgToSDKBy(final String jsonObj,GameRequectCallback gameRequectCallback){

		try {
			JSONObject jsonO = new JSONObject(jsonObj);
			GDPluginService.doWithGameRequest(jsonO, gameRequectCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



}
