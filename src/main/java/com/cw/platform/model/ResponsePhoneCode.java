/*
 * Carries a phone verification code reply. Phone maps unbind, bind and forget to the string codes
 * "0", "1" and "2".
 */
package com.cw.platform.model;

/**
 * 获取手机验证码 返回值
 * 
 * 
 */
public class ResponsePhoneCode extends BaseResponse2 {

	// 验证码
	private String validatecode;

	public String getValidatecode() {
		return validatecode;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}

	/**
	 * 手机验证码类型
	 * 
	 */
	public enum Phone {
		/**
		 * 解绑
		 */
		unbind("0"),
		/**
		 * 绑定
		 */
		bind("1"),
		/**
		 * 忘记密码
		 */
		forget("2");

		private String type;

		private Phone(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
}
