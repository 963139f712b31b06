/*
 * Reads the device id once from secure settings into a lazily made shared instance. Static helpers
 * give a short toast, the local IPv4 address, the default-locale language and the package name.
 */
package com.lanralor.core;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备信息与提示
 */
public class GDToolService {

    private static GDToolService instance = null;

    /**
     * 设备号，Init 时读取
     */
    public String ANDROID_ID;

    /**
     * The instance is made on the first call and kept for the process; ANDROID_ID stays null until
     * Init runs.
     */
    public static GDToolService getInstance() {
        if (instance == null) {
            instance = new GDToolService();
        }
        return instance;
    }

    public void Init(Activity activity) {
        ANDROID_ID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showTip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为空串
     */
    public static String getIp(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, so the
            // first non-loopback IPv4 address wins and IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces ends in the empty-string result below.
            e.printStackTrace();
        }
        return "";
    }

    public static String getMobileLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPkName(Context context) {
        return context.getPackageName();
    }
}
