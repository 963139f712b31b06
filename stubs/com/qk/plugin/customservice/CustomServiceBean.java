// Stand-in for the channel SDK's customer-service plug-in: who asks for help.
package com.qk.plugin.customservice;

public class CustomServiceBean {

    private String uid;
    private String username;
    private String nickNameId;
    private String nickName;
    private String nickNameNote;
    private String vipLevel;
    private String sessionId;
    private String channelCode;
    private String deviceName;
    private String appId;

    public void setUid(String uid) { this.uid = uid; }
    public void setUsername(String username) { this.username = username; }
    public void setNickNameId(String nickNameId) { this.nickNameId = nickNameId; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setNickNameNote(String nickNameNote) { this.nickNameNote = nickNameNote; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setChannelCode(String channelCode) { this.channelCode = channelCode; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setAppId(String appId) { this.appId = appId; }

    @Override
    public String toString() {
        return "角色：" + nickName + "（" + nickNameId + "，" + nickNameNote + "，VIP " + vipLevel + "）\n"
                + "用户：" + username + "（" + uid + "）\n"
                + "会话：" + sessionId + "，渠道：" + channelCode + "，设备：" + deviceName + "，应用：" + appId;
    }
}
