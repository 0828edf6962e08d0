/*
 * Receives either the raw response text with a caller state object, or an error code with its
 * exception.
 */
package com.cw.platform.callback;

/**
 * HTTP 响应监听
 */
public interface ResponseListener {
	void onResponse(String response, Object state);

	void onError(int errorCode, Exception e);
}
