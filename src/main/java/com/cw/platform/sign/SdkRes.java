/*
 * Public fields for a cashier reply: a head with a code and a message, plus the signed content and
 * its signature.
 */
package com.cw.platform.sign;

/**
 * 收银台返回结果(JSON)
 */
public class SdkRes {
	public Head head;
	public String signContent;
	public String signature;

	public static class Head {
		public int code;
		public String msg;
	}
}
