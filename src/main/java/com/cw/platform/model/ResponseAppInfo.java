/*
 * Response carrying an app id and a URL alongside the status and error inherited from
 * BaseResponse2.
 */
package com.cw.platform.model;

public class ResponseAppInfo extends BaseResponse2 {
	private int appId;
	private String url;
	
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
