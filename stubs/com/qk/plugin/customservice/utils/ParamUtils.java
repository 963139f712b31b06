// Stand-in for the channel SDK's customer-service plug-in: session ids.
package com.qk.plugin.customservice.utils;

import java.util.UUID;

public class ParamUtils {

    public static String getSessionID() {
        return UUID.randomUUID().toString();
    }
}
