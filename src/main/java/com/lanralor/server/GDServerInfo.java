/*
 * Static settings shared by the SDK server code: the ids that GDServerConnect adds to each
 * request, the server address, keys, channel details and flags.
 */
package com.lanralor.server;

/**
 * SDK 服务器与渠道的配置，由 channel.properties 和 GoodParam.properties 读入。
 */
public class GDServerInfo {

    /**
     * 解密 GoodParam.properties 中加密字段（publicKey、logPublicKey）的 DES 密钥
     */
    public static final String SECRET_GOODSDK = "Good321!";

    /**
     * Like the other strings here, it is null until set; GDServerConnect sends it as gameId with
     * every request.
     */
    public static String gameId;
    /**
     * 1 单机版（stand），2 网络版（net）；其他值两者都不是
     */
    public static int gameEdition;
    /**
     * SDK 服务器地址，host:port
     */
    public static String serverIP = "";
    public static String publicKey;
    public static String gamelogid;
    public static String logPublicKey;

    public static String sdkVersion;
    public static String platformId;
    public static String channel;
    public static String childChannel;
    public static String payType;
    public static String chargeType;
    public static int adchannel;
    public static String adsubchannel;
    public static boolean isDebugMode = false;

    /**
     * activity 创建时是否与 SDK 服务器握手；GDPluginChannel 会将其关闭
     */
    public static boolean needInitSvr = true;

    /**
     * With gameEdition left at its default 0, neither this nor isNetEdition is true.
     */
    public static boolean isStandEdition() {
        return gameEdition == 1;
    }

    public static boolean isNetEdition() {
        return gameEdition == 2;
    }
}
