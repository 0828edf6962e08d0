/*
 * Response holding one page of App entries and the total page count; the setter stores the
 * caller's list itself, without copying.
 */
package com.cw.platform.model;

import java.util.List;

public class ResponseAppList extends BaseResponse2 {
	private int totalPage;
	private List<App> apps;
	
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public List<App> getApps() {
		return apps;
	}
	public void setApps(List<App> apps) {
		this.apps = apps;
	}
	
	
}
