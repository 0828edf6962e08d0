/*
 * Weibo profile result: a non-zero id on success, otherwise the reply's error text, or null when
 * the reply had none.
 */
package com.cw.platform.login;

/**
 * 微博个人信息: id 为 0 时 error 说明原因
 */
public class WeiboInfo {
	private long id;
	private String error;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
