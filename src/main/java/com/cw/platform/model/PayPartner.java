/*
 * Numeric codes for payment partners, looked up from a decimal string.
 */
package com.cw.platform.model;

/**
 * 充值时支付方式分类
 * 
 */
public enum PayPartner {

	none(0), alipay(1), tenpay(2), shenzhoufu(3), yeepay(4),

	/**
	 * Codes jump from 4 to 16. The trailing comma before the semicolon is legal Java.
	 */
	whalipay(16), whtenpay(17), whyeepay(18),;

	int type = 0;

	private PayPartner(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static PayPartner fromString(String payPartner) {
		// A null or non-numeric string throws NumberFormatException here. A number with no
		// matching case, such as "5", yields none.
		int pt = Integer.parseInt(payPartner);
		PayPartner value;
		switch (pt) {
		case 1:
			value = PayPartner.alipay;
			break;
		case 2:
			value = PayPartner.tenpay;
			break;
		case 3:
			value = PayPartner.shenzhoufu;
			break;
		case 4:
			value = PayPartner.yeepay;
			break;
		case 16:
			value = PayPartner.whalipay;
			break;
		case 17:
			value = PayPartner.whtenpay;
			break;
		case 18:
			value = PayPartner.whyeepay;
			break;
		default:
			value = PayPartner.none;
			break;
		}

		return value;
	}
}
