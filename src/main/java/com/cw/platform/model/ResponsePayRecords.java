/*
 * Response wrapping a list of PayRecord entries; the setter keeps the caller's list reference
 * without copying.
 */
package com.cw.platform.model;

import java.util.List;

public class ResponsePayRecords extends BaseResponse2 {
	private List<PayRecord> payRecords;

	public List<PayRecord> getPayRecords() {
		return payRecords;
	}

	public void setPayRecords(List<PayRecord> payRecords) {
		this.payRecords = payRecords;
	}
	
}
