/*
 * Holds a process-wide cache from integer protocol numbers to URL strings, filled through setUrl,
 * read through getUrl and emptied by clearCache. The constants are plain int keys: six group
 * values that are multiples of 10000, and individual numbers whose first two digits match one of
 * the groups. Nothing here sets a URL, so getUrl returns an empty string for each key until setUrl
 * has stored one.
 */
package com.cw.platform.util;

import android.util.SparseArray;

/** 协议地址缓存 */
public class ProtocolUrls {

	/**
	 * Group values are keys in their own right; getUrl on a group reads only that group's entry,
	 * never those of its numbered members.
	 */
	public static final int PROTOCOL_GROUP_100000 = 100000;
	public static final int PROTOCOL_GROUP_110000 = 110000;
	public static final int PROTOCOL_GROUP_120000 = 120000;
	public static final int PROTOCOL_GROUP_130000 = 130000;
	public static final int PROTOCOL_GROUP_200000 = 200000;
	public static final int PROTOCOL_GROUP_320000 = 320000;

	/**
	 * The values are not contiguous: 110005 and 110006 are listed between 100004 and 100007, yet
	 * their first two digits match group 110000, not 100000.
	 */
	public static final int PROTOCOL_100001 = 100001;
	public static final int PROTOCOL_100002 = 100002;
	public static final int PROTOCOL_100003 = 100003;
	public static final int PROTOCOL_100004 = 100004;
	public static final int PROTOCOL_110005 = 110005;
	public static final int PROTOCOL_110006 = 110006;
	public static final int PROTOCOL_100007 = 100007;
	public static final int PROTOCOL_100008 = 100008;
	public static final int PROTOCOL_100009 = 100009;
	public static final int PROTOCOL_100010 = 100010;
	public static final int PROTOCOL_100011 = 100011;
	public static final int PROTOCOL_100012 = 100012;
	public static final int PROTOCOL_100013 = 100013;
	public static final int PROTOCOL_100014 = 100014;
	public static final int PROTOCOL_100015 = 100015;
	public static final int PROTOCOL_100016 = 100016;
	public static final int PROTOCOL_100017 = 100017;
	public static final int PROTOCOL_100018 = 100018;
	public static final int PROTOCOL_100019 = 100019;
	public static final int PROTOCOL_100020 = 100020;
	public static final int PROTOCOL_110023 = 110023;
	public static final int PROTOCOL_110024 = 110024;
	public static final int PROTOCOL_110025 = 110025;
	public static final int PROTOCOL_110026 = 110026;
	public static final int PROTOCOL_120020 = 120020;
	public static final int PROTOCOL_120029 = 120029;
	public static final int PROTOCOL_320003 = 320003;
	public static final int PROTOCOL_320004 = 320004;
	public static final int PROTOCOL_320005 = 320005;
	public static final int PROTOCOL_320006 = 320006;

	public static final int PROTOCOL_130001 = 130001;
	public static final int PROTOCOL_130002 = 130002;
	public static final int PROTOCOL_130003 = 130003;
	public static final int PROTOCOL_130004 = 130004;
	public static final int PROTOCOL_130005 = 130005;
	public static final int PROTOCOL_130006 = 130006;
	public static final int PROTOCOL_130007 = 130007;
	public static final int PROTOCOL_130008 = 130008;
	public static final int PROTOCOL_130009 = 130009;
	public static final int PROTOCOL_130011 = 130011;
	public static final int PROTOCOL_130012 = 130012;
	
	public static final int PROTOCOL_200001 = 200001;
	public static final int PROTOCOL_200002 = 200002;
	public static final int PROTOCOL_200003 = 200003;

	/**
	 * SparseArray does no locking of its own, and every method here goes straight to it.
	 */
	private static SparseArray<String> urlMap = new SparseArray<String>();

	public static String getUrl(int protocol) {
		// An unset key yields an empty string, not null; null comes back only if setUrl stored
		// null.
		return urlMap.get(protocol, "");
	}

	public static void setUrl(int protocol, String url) {
		// Putting a key that already exists replaces its URL.
		urlMap.put(protocol, url);
	}

	public static void clearCache() {
		// After clearing, every getUrl call returns an empty string until setUrl runs again.
		urlMap.clear();
	}
}
