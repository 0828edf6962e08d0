// Stand-in for the Weibo share SDK (old API).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;
}
