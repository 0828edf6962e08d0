/*
 * Holds one download task: the app it belongs to, its file URL, size, progress and state. DownType
 * names the task states, with a display text for stop, wait and failed and an empty text for the
 * others. Equality and hashing use appId and name only, so id, URL, progress and state never
 * affect whether two tasks match.
 */
package com.cw.platform.model;

/**
 * 下载
 * 
 * 
 */
public class DownLoad {

	/**
	 * 下载的状态
	 * 
	 */
	public enum DownType {
		none(""), finish(""), start(""), stop("已停止"), wait("等待中"), failed("失败");

		private String show;

		DownType(String show) {
			this.show = show;
		}

		public String getShow() {
			return show;
		}

		public static DownType fromString(String enumString) {
			// valueOf is case-sensitive and throws on null or an unknown name; the catch turns
			// both into none, so "stop" gives stop but "Stop" or null gives none.
			DownType fromString = none;
			try {
				fromString = valueOf(enumString);
			} catch (Exception e) {
				fromString = none;
			}
			return fromString;
		}
	}

	// id
	private long id;

	// 图标
	private String iconUrl;

	// 名字
	private String name;

	// 版本
	private String version;

	// 下载地址
	private String downUrl;

	// 文件大小
	private long totalSize;

	// 下载状态
	private DownType downType;

	// 当前进度
	private long curDown;

	// 应用id
	private long appId;

	// 完成时间
	private long finishTime;

	/** 文件已删, 清除已下载的进度; 状态不变, 列表据它移除任务 */
	public void reset() {
		// totalSize and finishTime keep their values; only the progress counter goes back to zero.
		curDown = 0;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public DownType getDownType() {
		return downType;
	}

	public void setDownType(DownType downType) {
		this.downType = downType;
	}

	public long getCurDown() {
		return curDown;
	}

	public void setCurDown(long curDown) {
		this.curDown = curDown;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit appId into an int by XOR of its high and low halves, the same way
		// Long.hashCode does; a null name adds 0.
		result = prime * result + (int) (appId ^ (appId >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownLoad other = (DownLoad) obj;
		if (appId != other.appId)
			return false;
		// Two null names count as equal, and a null name never equals a non-null one.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DownLoad [id=" + id + ", iconUrl=" + iconUrl + ", name=" + name
				+ ", version=" + version + ", downUrl=" + downUrl
				+ ", totalSize=" + totalSize + ", downType=" + downType
				+ ", curDown=" + curDown + ", appId=" + appId + ", finishTime="
				+ finishTime + "]";
	}

}
