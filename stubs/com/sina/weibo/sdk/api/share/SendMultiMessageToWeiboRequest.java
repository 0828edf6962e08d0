// Stand-in for the Weibo share SDK (old API).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;

	@Override
	String text() {
		return multiMessage.textObject == null ? null : multiMessage.textObject.text;
	}
}
