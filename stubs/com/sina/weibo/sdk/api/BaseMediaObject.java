// Stand-in for the Weibo share SDK (old API): what a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
