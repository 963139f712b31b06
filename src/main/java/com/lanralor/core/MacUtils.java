/*
 * Formats the wlan0 hardware address as lowercase colon-separated hex, and falls back to a fixed
 * placeholder when it can't.
 */
package com.lanralor.core;

import java.net.NetworkInterface;

/**
 * 设备 MAC 地址
 */
public class MacUtils {

    /**
     * wlan0 的地址；读不到时为 Android 对应用隐藏地址时给出的 02:00:00:00:00:00
     */
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null && address.length > 0) {
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    // %02x on a byte prints its unsigned value, so byte -86 becomes "aa"; the
                    // colon goes only before the second and later parts.
                    mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
