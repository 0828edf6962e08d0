// Stand-in for the Weibo share SDK (old API): a request to the Weibo app.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;

	/** The text that the Weibo app is asked to post, or null. */
	abstract String text();
}
