/*
 * Collects the order fields for the wallet cashier and renders them as key=value text.
 * getOrderInfo writes every field, with null as empty, while getSignData keeps only fields that
 * have a value, which suits the signData argument of RequestParameterUtil.buildSign. There are
 * setters only, so both strings are the sole output.
 */
package com.cw.platform.sign;

/**
 * 新浪钱包收银台的订单请求
 */
public class WeiBoRequest {
	private String version;
	private String merchantAcctId;
	private String memberId;
	private String orderId;
	private String orderAmount;
	private String orderTime;
	private String productName;
	private String payMode;
	private String bankChannelType;
	private String balanceChannelType;
	private String needConfig;
	private String notifyUrl;
	private String macAddress;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMerchantAcctId(String merchantAcctId) {
		this.merchantAcctId = merchantAcctId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public void setBankChannelType(String bankChannelType) {
		this.bankChannelType = bankChannelType;
	}

	public void setBalanceChannelType(String balanceChannelType) {
		this.balanceChannelType = balanceChannelType;
	}

	public void setNeedConfig(String needConfig) {
		this.needConfig = needConfig;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/** 报文: 各字段 key=value 以 & 相连(空值为空串) */
	public String getOrderInfo() {
		return join(false);
	}

	/** 待签名串: 只含非空字段 */
	public String getSignData() {
		return join(true);
	}

	/**
	 * The order of the pairs fixes the field order of both strings. Since the signature is an MD5
	 * over this text, reordering the pairs changes every signature. For example, with only version
	 * 1 and orderId 9 set, getOrderInfo starts version=1&merchantAcctId=&memberId=&orderId=9 and
	 * getSignData is version=1&orderId=9.
	 */
	private String join(boolean skipEmpty) {
		String[][] pairs = {{"version", version}, {"merchantAcctId", merchantAcctId}, {"memberId", memberId}, {"orderId", orderId}, {"orderAmount", orderAmount}, {"orderTime", orderTime}, {"productName", productName}, {"payMode", payMode}, {"bankChannelType", bankChannelType}, {"balanceChannelType", balanceChannelType}, {"needConfig", needConfig}, {"notifyUrl", notifyUrl}, {"macAddress", macAddress}};
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs) {
			// Null and empty values are both skipped for the signing text.
			if (skipEmpty && (pair[1] == null || pair[1].length() == 0)) {
				continue;
			}
			// The separator goes only between entries, so the text never starts or ends with &.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Values are written as given, without URL encoding.
			sb.append(pair[0]).append('=').append(pair[1] == null ? "" : pair[1]);
		}
		return sb.toString();
	}
}
