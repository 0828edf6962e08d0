/*
 * Holds a region's id, name and server list, and carries the id and name across Android parcels.
 * Equality and hashing look only at areaId, so two areas sharing an id compare equal whatever
 * their names or servers.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 区域
 * 
 */
public class Area implements Parcelable {

	// 区ID
	private int areaId;

	// 名称
	private String name;

	// 服务器
	private List<Server> servers;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Server> getServers() {
		return servers;
	}

	public void setServers(List<Server> servers) {
		this.servers = servers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readArea: the int id first, then the name. Servers are not
		// written, so an Area read back from a parcel has null servers.
		dest.writeInt(areaId);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel source) {
			return readArea(source);
		}

		@Override
		public Object[] newArray(int size) {
			return newAreaArray(size);
		}

		public Area readArea(Parcel in) {
			Area area = new Area();
			area.areaId = in.readInt();
			area.name = in.readString();
			return area;
		}

		public Area[] newAreaArray(int size) {
			return new Area[size];
		}
	};

	@Override
	public String toString() {
		return "Area [areaId=" + areaId + ", name=" + name + ", servers="
				+ servers + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses areaId alone to stay consistent with equals; for areaId 5 the result is 31 * 1 + 5
		// = 36.
		result = prime * result + areaId;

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
		Area other = (Area) obj;
		// Name and servers play no part in the comparison.
		if (areaId != other.areaId)
			return false;

		return true;
	}

}
