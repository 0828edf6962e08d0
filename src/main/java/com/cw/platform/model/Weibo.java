/*
 * Weibo login token data (token, remind and expiry times, user id, timestamp) that can be built
 * from an '&'-joined key=value string, written back to that form by toString, and passed as a
 * Parcelable. The key names read by the constructor match those toString writes.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cw.platform.util.StringUtils;

public class Weibo implements Parcelable {
    private String token;// 微博的token
    private long remindIn;
    private long expiresIn; // 微博的token有效时间
    private long uid; // 微博用户的id信息
    private long timestamp; // 时间戳

    public Weibo() {
    }

    /**
     * Parses for example uid=5&token=abc&expires_in=3600: token becomes abc, expiresIn 3600, and
     * remindIn and timestamp stay 0 because their keys are absent; uid goes through
     * StringUtils.parseLong. A null weiboStr throws NullPointerException at split.
     */
    public Weibo(String weiboStr) {
        String[] arrs = weiboStr.split("&");
        for (String str : arrs) {
            String[] kv = str.split("=");
            // Entries without exactly one '=' are skipped, so a bare key, key= or a value
            // containing '=' is ignored.
            if (kv.length != 2)
                continue;
            // Keys match case-sensitively; remind_in, expires_in and timestamp use Long.parseLong,
            // which throws NumberFormatException on a non-numeric value and ends the constructor.
            if ("uid".equals(kv[0]))
                uid = StringUtils.parseLong(kv[1]);
            else if ("token".equals(kv[0]))
                token = kv[1];
            else if ("remind_in".equals(kv[0]))
                remindIn = Long.parseLong(kv[1]);
            else if ("expires_in".equals(kv[0]))
                expiresIn = Long.parseLong(kv[1]);
            else if ("timestamp".equals(kv[0]))
                timestamp = Long.parseLong(kv[1]);
        }
    }
    
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getRemindIn() {
        return remindIn;
    }

    public void setRemindIn(long remind_in) {
        this.remindIn = remind_in;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expires_in) {
        this.expiresIn = expires_in;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static final Parcelable.Creator<Weibo> CREATOR = new Parcelable.Creator<Weibo>() {

        @Override
        public Weibo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Weibo[] newArray(int size) {
            return createArray(size);
        }

        // Reads token first, then the four longs in the same order writeToParcel writes them.
        public Weibo readFromParcel(Parcel source) {
            Weibo app = new Weibo();
            app.token = source.readString();
            app.remindIn = source.readLong();
            app.expiresIn = source.readLong();
            app.uid = source.readLong();
            app.timestamp = source.readLong();
            return app;
        }

        public Weibo[] createArray(int size) {
            return new Weibo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(remindIn);
        dest.writeLong(expiresIn);
        dest.writeLong(uid);
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        return "uid=" + uid + "&token=" + token + "&remind_in=" + remindIn + "&expires_in=" + expiresIn + "&timestamp=" + timestamp;
    }
}
