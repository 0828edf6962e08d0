/*
 * Plain holder for a reply's status, error code and error text. Nothing here checks them, and
 * unset values read back as 0 and null.
 */
package com.cw.platform.model;

/**
 * 返回值: 状态码(200 成功)、错误码与错误信息
 */
public class BaseResponse2 extends BaseResponse {
	private int status;
	private int error;
	private String errorMsg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
