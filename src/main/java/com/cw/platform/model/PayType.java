/*
 * Numeric codes for recharge payment methods: fromInt turns a code into a constant, and getStr
 * gives a Chinese display label. Codes are sparse: 6, 9 to 12, 20, 29 to 31, 33, 34 and 36 to 97
 * have no constant and map to none, as do 0 and 100. As a result, typemax never comes out of
 * fromInt.
 */
package com.cw.platform.model;

/**
 * 充值时支付方式分类
 * 
 */
public enum PayType {

	none(0),
	alipay(1), tenpay(2), cmcc(3), ctcc(4), cucc(5), jcard(7), unionpay(8),
	savecard(13), creditcard(14),

	mycard(15), mycardPayCard(16),

	phonePaycharge(17), msgPaycharge(18),
	mo9(19),

	whalipay(21), whtenpay(22), whcmcc(23), whcucc(24), whjcard(25), whunionpay(
			26), whcreditcard(27),

	sinapay(28),

	/** 汇付宝微信支付 */
	Hfb_Weixin(32),

	/** 现在支付微信支付 */
	Nowpay_Weixin(35),

	/** 人工充值的 */
	manualcharge(98),

	/** 在线客服，联系客服的 */
	callcs(99),

	typemax(100);

	int type = 0;

	private PayType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static PayType fromInt(int payType) {
		PayType value;
		// Each case must stay in step with its constant's code. getType(fromInt(n)) equals n for
		// every listed code, while an unlisted n gives 0.
		switch (payType) {
		case 1:
			value = PayType.alipay;
			break;
		case 2:
			value = PayType.tenpay;
			break;
		case 3:
			value = PayType.cmcc;
			break;
		case 4:
			value = PayType.ctcc;
			break;
		case 5:
			value = PayType.cucc;
			break;
		case 7:
			value = PayType.jcard;
			break;
		case 8:
			value = PayType.unionpay;
			break;

		case 13:
			value = PayType.savecard;
			break;

		case 14:
			value = PayType.creditcard;
			break;

		case 15:
			value = PayType.mycard;
			break;

		case 16:
			value = PayType.mycardPayCard;
			break;

		case 17:
			value = PayType.phonePaycharge;
			break;

		case 18:
			value = PayType.msgPaycharge;
			break;

		case 19:
			value = PayType.mo9;
			break;

		case 21:
			value = PayType.whalipay;
			break;
		case 22:
			value = PayType.whtenpay;
			break;

		case 23:
			value = PayType.whcmcc;
			break;

		case 24:
			value = PayType.whcucc;
			break;

		case 25:
			value = PayType.whjcard;
			break;
		case 26:
			value = PayType.whunionpay;
			break;

		case 27:
			value = PayType.whcreditcard;
			break;

		case 28:
			value = PayType.sinapay;
			break;

		case 32:
			value = PayType.Hfb_Weixin;
			break;

		case 35:
			value = PayType.Nowpay_Weixin;
			break;

		case 98:
			value = PayType.manualcharge;
			break;

		case 99:
			value = PayType.callcs;
			break;

		default:
			value = PayType.none;
			break;
		}

		return value;
	}

	public static String getStr(PayType payType) {
		String payName = "";
		// Switching on a null PayType throws NullPointerException. cmcc, ctcc, cucc, jcard,
		// whcmcc, whcucc, whjcard, typemax and none have no case here and fall through to the
		// empty default label.
		switch (payType) {
		case alipay:
			payName = "支付宝";
			break;
		case tenpay:
			payName = "财付通";
			break;

		case unionpay:
			payName = "银联卡";
			break;

		case savecard:
			payName = "储蓄卡";
			break;

		case creditcard:
			payName = "信用卡";
			break;

		case mycard:
			payName = "mycard金流";
			break;

		case mycardPayCard:
			payName = "mycard点卡";
			break;

		case phonePaycharge:
			payName = "话费支付";
			break;

		case msgPaycharge:
			payName = "短信支付";
			break;

		case mo9:
			payName = "先玩后付";
			break;

		// The wh variants reuse the labels of their plain counterparts, so the label alone cannot
		// tell alipay from whalipay.
		case whalipay:
			payName = "支付宝";
			break;

		case whunionpay:
			payName = "银联卡";
			break;

		case whtenpay:
			payName = "财付通";
			break;

		case whcreditcard:
			payName = "信用卡";
			break;

		case sinapay:
			payName = "新浪支付";
			break;

		// Both WeChat channels share one label.
		case Hfb_Weixin:
		case Nowpay_Weixin:
			payName = "微信支付";
			break;

		case manualcharge:
			payName = "人工充值";
			break;

		case callcs:
			payName = "联系客服";
			break;

		default:
			payName = "";
			break;
		}

		return payName;
	}
}
