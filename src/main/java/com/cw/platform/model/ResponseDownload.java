/*
 * Download response naming a remote URL together with a local path and file name, all plain
 * strings set and read through accessors.
 */
package com.cw.platform.model;

public class ResponseDownload extends BaseResponse2 {
	private String url;
	private String path;
	private String filename;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	
}
