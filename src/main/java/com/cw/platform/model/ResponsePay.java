/*
 * Payment order response: where and how to submit the payment (url, method, parameter, action),
 * the order number and sign key, the partner, and a callback value. Fields are plain strings
 * except action, and nothing is validated or parsed here.
 */
package com.cw.platform.model;

public class ResponsePay extends BaseResponse2 {
	private String url;
	private String method;
	private String ordernum;
	private String signKey;
	private String parameter;
	/**
	 * 支付合作方
	 */
	private String payPartner;
    /**
     * Stored as given; toString leaves it out.
     */
    private String callback;
	/** 1 网页支付, 2 表单支付 */
	private int action;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signkey) {
		this.signKey = signkey;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getPayPartner() {
		return payPartner;
	}

	public void setPayPartner(String payPartner) {
		this.payPartner = payPartner;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	@Override
	public String toString() {
		// Lists url, method, ordernum, signkey, parameter and payPartner; callback and action are
		// not printed.
		return "ResponsePay [url=" + url + ", method=" + method + ", ordernum=" + ordernum + ", signkey=" + signKey + ", parameter=" + parameter
				+ ", payPartner=" + payPartner + "]";
	}
	
	
}
