/*
 * One group of the download list, holding a count and the entries.
 */
package com.cw.platform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表的一组(下载中 / 已完成)
 */
public class DownLoadItem {
	private int count;
	/**
	 * Starts as an empty list, so getDownLoads only returns null after setDownLoads(null). count
	 * is set separately and is not kept in step with the list size.
	 */
	private List<DownLoad> downLoads = new ArrayList<DownLoad>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<DownLoad> getDownLoads() {
		return downLoads;
	}

	public void setDownLoads(List<DownLoad> downLoads) {
		this.downLoads = downLoads;
	}
}
