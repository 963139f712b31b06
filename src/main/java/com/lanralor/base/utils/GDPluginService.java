package com.lanralor.base.utils;

import android.content.Context;
import android.util.Log;

import com.lanralor.base.lib.GDMsgService;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 插件管理：读取 plugin.properties 中的插件列表，把生命周期和游戏请求分发给各插件。
 * The file names the plug-ins in order ("plugins"), each one's class (its name as key) and the
 * "type" of each of its methods (name.method).
 */
public class GDPluginService {

	private static final String PLUGIN_CONFIG = "plugin.properties";

	/** plug-in name -> class name, in the order of the file */
	private static final LinkedHashMap<String, String> _pluginClassMap = new LinkedHashMap<String, String>();
	/** "type" -> class name and method name */
	private static final HashMap<String, String[]> _requestMap = new HashMap<String, String[]>();
	/** plug-in name + "." + method name -> "type" */
	private static final HashMap<String, String> _methodIDMap = new HashMap<String, String>();

	public static void init(Context context){
		_pluginClassMap.clear();
		_requestMap.clear();
		_methodIDMap.clear();
		Properties properties = new Properties();
		try {
			properties.load(context.getAssets().open(PLUGIN_CONFIG));
		} catch (IOException e) {
			Log.e(GDMsgService.LOG_TAG, "no " + PLUGIN_CONFIG + " file");
			return;
		}
		for (String plugin : properties.getProperty("plugins", "").split(",")) {
			plugin = plugin.trim();
			String className = properties.getProperty(plugin);
			if (className == null) {
				continue;
			}
			className = className.trim();
			_pluginClassMap.put(plugin, className);
			for (String key : properties.stringPropertyNames()) {
				if (key.startsWith(plugin + ".")) {
					String type = properties.getProperty(key).trim();
					_methodIDMap.put(key, type);
					_requestMap.put(type, new String[]{className, key.substring(plugin.length() + 1)});
				}
			}
		}
	}

	/**
	 * Calls the method on every plug-in in order; arg follows GDGameService's rules.
	 */
	public static void doWithLifeCycleMethod(String method, Object arg){
		for (String className : _pluginClassMap.values()) {
			GDMsgService.selector(className, method, arg);
		}
	}

	/**
	 * The request's "type" names the plug-in method, which gets the whole request as its String
	 * parameter. A type that no plug-in has is logged and dropped.
	 */
	public static void doWithGameRequest(JSONObject request, GameRequectCallback callback){
		String type = request.optString("type");
		String[] target = _requestMap.get(type);
		if (target == null) {
			Log.e(GDMsgService.LOG_TAG, "没有处理该消息的插件方法，type=" + type);
			return;
		}
		if (callback != null) {
			GDMsgService.selector(target[0], target[1], request.toString(), callback);
		} else {
			GDMsgService.selector(target[0], target[1], request.toString());
		}
	}

	/**
	 * The "type" of a plug-in method, or null when the file does not list it.
	 */
	public static String getPluginMethodID(String plugin, String method){
		return _methodIDMap.get(plugin + "." + method);
	}
}
