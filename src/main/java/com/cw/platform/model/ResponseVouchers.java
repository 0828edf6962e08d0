/*
 * Voucher query response splitting vouchers into two lists, usable ones and already used ones,
 * each stored as the reference passed to its setter.
 */
package com.cw.platform.model;

import java.util.List;

public class ResponseVouchers extends BaseResponse2{
	
	private List<Voucher> vouchers; // 可使用优惠券
	private List<Voucher> usedVouchers; // 已使用优惠券

	public List<Voucher> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<Voucher> voucherLists) {
		this.vouchers = voucherLists;
	}

	public List<Voucher> getUsedVouchers() {
		return usedVouchers;
	}

	public void setUsedVouchers(List<Voucher> usedLists) {
		this.usedVouchers = usedLists;
	}
}
