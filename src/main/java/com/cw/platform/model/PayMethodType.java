/*
 * Numeric codes for how a payment is made. fromInt maps 1, 2 and 3 to their constants and any
 * other code, 0 and 100 included, to none, so typemax never comes out of fromInt.
 */
package com.cw.platform.model;

/**
 * 
 * 支付方式
 * 
 */
public enum PayMethodType {

	none(0),

	/** 通过支付方式充值平台币 */
	rechargeecoin(1),

	/** 用平台币直接支付游戏内充值 */
	useecoin(2),

	/** 其他渠道的支付 */
	other(3),

	typemax(100);

	int type = 0;

	private PayMethodType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static PayMethodType fromInt(int payMethodType) {
		PayMethodType value;
		switch (payMethodType) {
		case 1:
			value = PayMethodType.rechargeecoin;
			break;
		case 2:
			value = PayMethodType.useecoin;
			break;
		case 3:
			value = PayMethodType.other;
			break;
		default:
			value = PayMethodType.none;
			break;
		}

		return value;
	}
}
