/*
 * Single callback handed a CwLogin object when the login flow reports back.
 */
package com.cw.platform.open;

/**
 * 登录回调监听
 */
public interface CwLoginListener {
	void callback(CwLogin login);
}
