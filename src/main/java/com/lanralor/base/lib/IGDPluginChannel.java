package com.lanralor.base.lib;

/**
 * Channel methods the game calls by request. Each takes the whole request as a JSON string.
 */
public interface IGDPluginChannel {

	public void login(String msgParam);
	public void logout(String msgParam);
	public void exit(String msgParam);
	public void openUserCenter(String msgParam);
	public void updateUserInfo(String param);
	public void setToolBarVisible(String msgParam);

}
