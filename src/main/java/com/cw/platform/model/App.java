/*
 * Plain bean for one recommended app, with a numeric id, a name, a description, download and icon
 * addresses, and a version string. The accessors do no checks, so unset fields read back as 0 or
 * null.
 */
package com.cw.platform.model;

/**
 * 推荐应用
 */
public class App {
	private int id;
	private String name;
	private String description;
	private String downloadUrl;
	private String iconUrl;
	private String version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
