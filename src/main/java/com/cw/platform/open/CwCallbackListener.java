/*
 * Single callback carrying an integer result code from the platform.
 */
package com.cw.platform.open;

/**
 * 平台回调监听(返回码见 CwErrorCode)
 */
public interface CwCallbackListener {
	void callback(int code);
}
