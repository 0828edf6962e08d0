/*
 * Plain mutable holder for the openId, token and username of a logged-in user. It has no
 * validation, so every field stays null until set. toString prints all three values, token
 * included.
 */
package com.cw.platform.open;

/**
 * 登录游戏平台返回用户信息
 *
 */
public class CwLogin {


	// 唯一标识
	private String openId;
	// 用户密钥
	private String token;
	// 用户名
	private String username;
	
	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	@Override
	public String toString() {
		return "CwLogin [openId=" + openId + ",token=" + token + ",username=" + username + "]";
	}
	
	
}
