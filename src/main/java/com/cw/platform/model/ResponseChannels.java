/*
 * Server-selection response holding a default server's id, area and name, the currently chosen
 * area and server, and the list of all areas. Several accessors are aliases over the same field,
 * so code reading the id through any of them sees one value.
 */
package com.cw.platform.model;

import java.util.List;

/**
 * 区服模型
 */
public class ResponseChannels extends BaseResponse2 {
	private String defaultServerId;
	private String defaultServerArea;
	private String defaultServerName;
	private Area curArea;
	private Server curServer;
	private List<Area> areas;

	/**
	 * getServerId, getChannelId, getAppId and getDefaultServerId all return defaultServerId;
	 * setServerId and setDefaultServerId both write it.
	 */
	public String getServerId() {
		return defaultServerId;
	}

	public String getChannelId() {
		return defaultServerId;
	}

	public String getAppId() {
		return defaultServerId;
	}

	public void setServerId(String serverId) {
		this.defaultServerId = serverId;
	}

	public String getDefaultServerId() {
		return defaultServerId;
	}

	public void setDefaultServerId(String defaultServerId) {
		this.defaultServerId = defaultServerId;
	}
	
	public String getDefaultServerArea() {
		return defaultServerArea;
	}

	public void setDefaultServerArea(String defaultServerArea) {
		this.defaultServerArea = defaultServerArea;
	}

	public String getDefaultServerName() {
		return defaultServerName;
	}

	public void setDefaultServerName(String defaultServerName) {
		this.defaultServerName = defaultServerName;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public Area getCurArea() {
		return curArea;
	}

	public void setCurArea(Area curArea) {
		this.curArea = curArea;
	}

	/**
	 * Alias of getCurServer; both return curServer.
	 */
	public Server getCurrentServer() {
		return curServer;
	}

	public Server getCurServer() {
		return curServer;
	}

	public void setCurServer(Server curServer) {
		this.curServer = curServer;
	}

	@Override
	public String toString() {
		return "ResponseChannels [defaultServerId=" + defaultServerId + ", defaultServerArea=" + defaultServerArea + ", defaultServerName="
				+ defaultServerName + ", curArea=" + curArea + ", curServer=" + curServer + ", areas=" + areas + ", getStatus()="
				+ getStatus() + ", getError()=" + getError() + "]";
	}
}
