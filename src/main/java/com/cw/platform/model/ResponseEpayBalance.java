/*
 * Balance query response holding balance and vBalance as strings, with no numeric parsing.
 */
package com.cw.platform.model;

/**
 * 帐户余额查询
*/
public class ResponseEpayBalance extends BaseResponse2 {
	/**
	 * balance
	 */
	private String balance;
	private String vBalance;


	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	
	public String getVBalance() {
		return vBalance;
	}

	public void setVBalance(String vBalance) {
		this.vBalance = vBalance;
	}

	@Override
	public String toString() {
		return "ResponseEpayBalance [balance=" + balance + "]";
	}
}
