/*
 * Holds QQ login credentials (openid, access token, key and expiry) and carries all four across
 * Android parcels.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QQ OpenId
 * 
 */
public class QQ implements Parcelable {

	// qq的openid
	private String openid;

	// qq的access_token
	private String accessToken;

	// qq的key
	private String key;

	// qq的expires_in
	private long expiresIn;

	public QQ(){

	}

	/**
	 * Reads the same field as getOpenid.
	 */
	public String getOpenId() {
		return openid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	@Override
	public String toString() {
		// The labels use access_token and expires_in rather than the field names.
		return "QQ [openid=" + openid + ", access_token=" + accessToken
				+ ", key=" + key + ", expires_in=" + expiresIn + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel is read back by position, so this order (three strings, then a long) must
		// match readQQ. Adding a field means changing both places.
		dest.writeString(openid);
		dest.writeString(accessToken);
		dest.writeString(key);
		dest.writeLong(expiresIn);
	}

	public static final Parcelable.Creator<QQ> CREATOR = new Parcelable.Creator<QQ>() {
		@Override
		public QQ createFromParcel(Parcel source) {
			return readQQ(source);
		}

		@Override
		public QQ[] newArray(int size) {
			return newQQArray(size);
		}

		public QQ readQQ(Parcel in) {
			// Uses the no-argument constructor and assigns the fields directly, without going
			// through the setters.
			QQ qq = new QQ();
			qq.openid = in.readString();
			qq.accessToken = in.readString();
			qq.key = in.readString();
			qq.expiresIn = in.readLong();
			return qq;
		}

		public QQ[] newQQArray(int size) {
			return new QQ[size];
		}
	};
}
