/*
 * Holds the nickname taken from a successful QQ profile reply.
 */
package com.cw.platform.login;

/**
 * QQ 个人信息
 */
public class QqInfo {
	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
