package com.valrato.common;

/**
 * Empty defaults; override what the game needs. VALRATO calls onLogout with "logout" from
 * switchAccount and with msg.obj for handler message 3.
 */
public class UserApiListenerInfo {
	//（登出、重新登录都是该回调）应监听该回调，进入游戏的登录界面，或者重启游戏。

	/**
	 *
	 * 部分详解：
	 * 1、调用SDK登录界面后，玩家点击切换账号按钮，或游戏调用切换账号接口时；（如果点击继续游戏，则不触发）
	 * 2、调用第三方账号界面后，点击跳转注册或玩家在跳转页面主动点击切换账号；
	 * 3、游戏非主动调用AYSDK时，会触发显示SDK界面时，会自动显示登录界面，玩家选择账号时，如果取消偷窥SDK，回不到游戏会自动打开SDK登录界面，当玩家点击继续游戏，不会触发该回调；当玩家点击切换账号，会触发该回调。
	 *
	 * @param logout_msg 曾用的json数据
	 */
	public  void onLogout(Object logout_msg){}

	/**
	 * 实名认证回调
	 *
	 * @param realname_msg 回调数据
	 */

	public void onRealName(Object realname_msg){}

	/**
	 *
	 * 部分详解：
	 * 只用于第三方账号登录后-绑定成功回调
	 *
	 * @param third_msg 回调数据
	 */
	public void onThirdBindSuccess(Object third_msg){}
}
