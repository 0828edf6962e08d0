/*
 * Holds a login result: openid, token, expiry and timestamp parsed from an ampersand-joined
 * key=value string, plus state and error fields that only setters or a parcel can fill. toString
 * writes the four parsed fields back in that same format. The parcel carries all seven fields in a
 * fixed order.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 爱上网
 * 
 */
public class IAround implements Parcelable {

	// 爱上网的openid
	private String openid;

	// 登录成功后返回的token
	private String token;

	// 超时
	private long expires;

	// 时间戳
	private long timestamp;

	// 状态
	private String state;

	// 错误代码
	private String error;

	// 错误描述
	private String errorDesc;

	public IAround() {
	}

	/**
	 * Parses "key=value" pairs joined by '&', for example
	 * "openid=a&token=b&expires=3600&timestamp=17". Unknown keys are skipped. A null string
	 * throws.
	 */
	public IAround(String strIAroundToken) {
		// 解析授权信息结果数据
		String iaroundStrs[] = strIAroundToken.split("&");
		for (String str : iaroundStrs) {
			// Without a limit, split drops trailing empty parts and keeps extra '=' pieces, so
			// "token=" (one part) and "token=a=b" (three parts) are both skipped; only exact
			// two-part pairs are used.
			String keyValue[] = str.split("=");
			if (keyValue.length == 2) {
				if ("openid".equals(keyValue[0])) {
					this.openid = keyValue[1];
				}
				if ("token".equals(keyValue[0])) {
					this.token = keyValue[1];
				}
				if ("expires".equals(keyValue[0])) {
					// A non-numeric value throws NumberFormatException out of the constructor. A
					// key that appears twice keeps its last value.
					this.expires = Long.parseLong(keyValue[1]);
				}
				if ("timestamp".equals(keyValue[0])) {
					this.timestamp = Long.parseLong(keyValue[1]);
				}
			}
		}
	}

	/**
	 * Returns openid; getOpenid reads the same field.
	 */
	public String getUserId() {
		return openid;
	}

	public long getExpiresIn() {
		return expires;
	}

	public String getErrorDescription() {
		return errorDesc;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// State and error fields are left out, so handing this string to the string constructor
		// restores only openid, token, expires and timestamp. A null openid or token is written as
		// the text "null".
		builder.append("openid=");
		builder.append(openid);
		builder.append("&token=");
		builder.append(token);
		builder.append("&expires=");
		builder.append(expires);
		builder.append("&timestamp=");
		builder.append(timestamp);
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A parcel is read back by position, so the field order and types here must match
		// readIAround exactly.
		dest.writeString(openid);
		dest.writeString(token);
		dest.writeLong(expires);
		dest.writeLong(timestamp);
		dest.writeString(state);
		dest.writeString(error);
		dest.writeString(errorDesc);
	}

	public static final Parcelable.Creator<IAround> CREATOR = new Parcelable.Creator<IAround>() {
		@Override
		public IAround createFromParcel(Parcel source) {
			return readIAround(source);
		}

		@Override
		public IAround[] newArray(int size) {
			return newIAroundArray(size);
		}

		public IAround readIAround(Parcel in) {
			IAround iaround = new IAround();
			iaround.openid = in.readString();
			iaround.token = in.readString();
			iaround.expires = in.readLong();
			iaround.timestamp = in.readLong();
			iaround.state = in.readString();
			iaround.error = in.readString();
			iaround.errorDesc = in.readString();
			return iaround;
		}

		public IAround[] newIAroundArray(int size) {
			return new IAround[size];
		}
	};
}
