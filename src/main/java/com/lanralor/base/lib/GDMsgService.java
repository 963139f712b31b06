/*
 * Bridges native Android code and the Unity game in both directions. Outgoing messages are strings
 * or JSON objects delivered through UnityPlayer.UnitySendMessage, by default to the GameObject
 * UNITY_RECIVE_OBJ and its method UNITY_RECIVE_METHOD. Incoming selector calls invoke a public
 * method on a class looked up by name. One instance of that class is created on first use and kept
 * in a static map for every later call. Reflection errors are logged or printed and become a null
 * result instead of an exception.
 */
package com.lanralor.base.lib;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * unity与原生沟通类
 */
public class GDMsgService {
	
	public final static String LOG_TAG="Good321";
	
	
	/*
	 *  unity 接收消息的对象和方法
	 */
	private static final String UNITY_RECIVE_OBJ="Main";
	private static final String UNITY_RECIVE_METHOD="GoodSDKtoGameMessage";

	
	/**
	 * Only the JSONObject overload of sendMsgToGame reads this flag, to log each outgoing message.
	 */
	public static boolean isDebug = false;
	
	/**
	 * 向unity发送消息策略
	 * 
	 * GameObject.Find("Main").SendMessage("GoodSDKtoGameMessage", msg.toString());
	 * @param msg
	 */
	public static void sendMsgToGame(JSONObject msg) throws JSONException{
		// A null message is logged and dropped, so nothing is sent to Unity.
		if(msg==null){
			Log.e(LOG_TAG, "sdk 调试日志，发送消息标签消息为空，不可以发送");
			return;
		}
		if(isDebug){
			Log.d(LOG_TAG,"SDK发送给游戏："+msg.toString());
			
		}
		SendMsgToUnity(UNITY_RECIVE_OBJ,UNITY_RECIVE_METHOD,msg.toString());
	}
	
	/**
	 * Sends the raw string unchanged and does no debug logging.
	 */
	public static void sendMsgToGame(String msg){
		if(msg==null){
			Log.e(LOG_TAG, "sdk 调试日志，发送消息标签消息为空，不可以发送");
			return;
		}
		
		SendMsgToUnity(UNITY_RECIVE_OBJ,UNITY_RECIVE_METHOD,msg);
		
	}
	
	/**
	 *  发送给指定obj 和指定的 callback方法
	 * @param sendObj
	 * @param method
	 * @param msg
	 * @throws JSONException
	 */	
	public static void sendMsgToGame(String sendObj,String method,JSONObject msg) throws JSONException{
		// The checks run in order: message, target object, then method. The first null value found
		// is logged, and the send is abandoned.
		if(msg==null){
			Log.e(LOG_TAG, "sdk 调试日志，发送消息标签消息为空，不可以发送");
			return;
		}
		
		if(sendObj==null){
			Log.e(LOG_TAG, "sdk 调试日志，发送消息标签消息为空，目标为空，不可以发送");
			return; 
		}
		
		if(method==null){
			Log.e(LOG_TAG, "sdk 调试日志，发送消息标签消息为空，method为空，不可以发送");
			return; 
		}
		
		
		SendMsgToUnity(sendObj,method,msg.toString());
	}
	
	
	/**
	 * UnitySendMessage delivers msg as the single string argument of the named method on the named
	 * GameObject.
	 */
	public static void SendMsgToUnity(String sendObj,String method,String msg){
		UnityPlayer.UnitySendMessage(sendObj, method, msg);
	}
	
	/**
	 * 通过反射调用指定类的方法
	 */
	public static  void selector(String className, String methodName, Object methodParam){
		// The return value of the reflected call is discarded.
		CallReflection(className, methodName, methodParam);
		
	}

	public static  void selector(String className, String methodName, Object methodParam, Object callback){
		CallReflection(className, methodName, methodParam, callback);
	}





	
	public static  String selectorBackString(String className, String methodName, String methodParam){
		// Returns the result only when the invoked method returned a String. A void method,
		// another return type or any caught reflection error all give null.
		Object strBack = CallReflection(className, methodName, methodParam);
		if (strBack instanceof String) {
			return  (String)strBack;
		}else {
			return null;
		}
		
	}
	
	public static  Boolean selectorBackBool(String className, String methodName, String methodParam){
		// Same as selectorBackString but for Boolean results; anything else, including a caught
		// error, gives null.
		Object boolBack = CallReflection(className, methodName, methodParam);
		if (boolBack instanceof Boolean) {
			return  (Boolean)boolBack;
		}else {
			return null;
		}
		
	}




	/**
	 * 使用反射调用类的方法,类需要单例
	 * @param className
	 * @param methodName
	 * @param methodParam 方法只接受一个参数（数字（int，float，double）、字符串、boolean）
	 */

    private static  HashMap<String, Object> _classInstanceMap = new HashMap<String, Object>();
	
	private static  Object CallReflection(String className, String methodName, Object methodParam){
        return  CallReflection(className, methodName, methodParam,null);
	}

	/**
	 * Chooses the method signature from the runtime type of methodParam and returns whatever that
	 * method returns, or null when the call fails.
	 */
	private static  Object CallReflection(String className, String methodName, Object methodParam, Object callback){
		Object infBack = null;
		if (className != "" && methodName != "") {
			 try {
			
					Object instance = null;
					Method method=null;
					// The first call for a class name creates an instance through its public
					// no-argument constructor and caches it; later calls reuse it, so the target
					// class acts as a singleton here. If construction throws, nothing is cached.
					if (_classInstanceMap.containsKey(className) == false) {
						Class<?> clazz = Class.forName(className);
						instance = clazz.newInstance();
						_classInstanceMap.put(className, instance);
					}else {
						instance = _classInstanceMap.get(className);
					}

				// With no parameter, a public no-argument method is looked up. getMethod only
				// finds public methods, including inherited ones.
				if (methodParam == null) {
					Class<?> instance_class = instance.getClass();
					method = instance_class.getMethod(methodName);
					if(method==null){
						Log.e(LOG_TAG, "反射 getMethod faild "+"className="+className+" methodName="+methodName+" noparam");
						return null;
					}
					infBack = method.invoke(instance);
				}else {
					Class<?> instance_class = instance.getClass();
					// Integer and Boolean map to primitive int and boolean parameters, while Float
					// and Double map to the boxed types. For example, 5 looks up name(int), but
					// 2.5f looks up name(Float) and would not match a method declared with
					// primitive float.
					if (methodParam instanceof Integer) {
						method = instance_class.getMethod(methodName, int.class);						
					} else if(methodParam instanceof Float){
						method = instance_class.getMethod(methodName, Float.class);
					}else if(methodParam instanceof Double){
						method = instance_class.getMethod(methodName, Double.class);
					}else if(methodParam instanceof String){
						// The callback affects the lookup only for String parameters, which then
						// need a (String, Object) signature.
						if(callback!=null){
							method = instance_class.getMethod(methodName, String.class,Object.class);
						}else{
							method = instance_class.getMethod(methodName, String.class);
						}
					}
                    else if(methodParam instanceof Boolean){
                        method = instance_class.getMethod(methodName, boolean.class);
                    }
					else {
						// Other types must match the declared parameter class exactly; a subclass
						// argument will not find a method declared with its superclass.
						method = instance_class.getMethod(methodName, methodParam.getClass());						
					}
					if(method==null){
						Log.e(LOG_TAG, "反射 getMethod faild "+"className="+className+" methodName="+methodName+" paramType="+methodParam.getClass());
						return null;
					}
					if(callback!=null){
						infBack = method.invoke(instance,methodParam,callback);
					}else{
						infBack = method.invoke(instance,methodParam);
					}

				}
			} catch (java.lang.ClassNotFoundException e) {
				Log.e(LOG_TAG,"反射调用出错：找不到类"+className);
				e.printStackTrace();
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Log.e(LOG_TAG,"反射调用出错：原因："+e.getTargetException());
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				// Missing handlers for these two lifecycle names are not logged; any other missing
				// method is reported.
				if (methodName.equals("activity_onWindowFocusChanged") || methodName.equals("activity_onSaveInstanceState")) {
					//去掉错误日志
				}else {
					Log.e(LOG_TAG,"反射调用出错：找不到函数"+methodName+"在类"+className);
					e.printStackTrace();
				}				
			} catch (InstantiationException e) {			
				e.printStackTrace();
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
			}

		}			
		// Reached both after success and after any caught failure; in the failure case infBack is
		// still null.
		return infBack;
	}

}
