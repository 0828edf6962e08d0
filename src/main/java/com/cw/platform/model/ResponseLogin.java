/*
 * Holds a login reply parsed from an ampersand-joined key=value string: user identity, app server
 * address, session, binding flags, contact details, signature, message count, token and balance.
 * Type lists login channels, but the parser never sets loginType, so it stays none unless
 * setLoginType is called. Keys are matched case-sensitively and unknown keys are ignored. toString
 * writes the fields back in a similar but not identical format.
 */
package com.cw.platform.model;

import com.cw.platform.util.StringUtils;

/**
 * 登录的返回值
 * 
 * 
 */
public class ResponseLogin extends BaseResponse2 {

	/**
	 * 登录方式
	 * 
	 */
	public enum Type {
		none, chuangwan, iaround, qq, weibo;

		public static Type fromString(String enumString) {
			// valueOf throws for null or for any name that does not exactly match a constant; the
			// catch maps both to none, so "qq" gives qq and "QQ" gives none.
			Type fromString = none;
			try {
				fromString = valueOf(enumString);
			} catch (Exception e) {
				fromString = none;
			}
			return fromString;
		}
	}

	// 登录成功后的用户名
	private String username;

	// 登陆成功后分配的id
	private long userId;

	// 用户所在app服务器地址
	private String appServer;

	// 用户所在app服务器地址端口号
	private int appPort;

	// 服务器的验证SessionId
	private String sessionId;

	// 是否绑定过电话标示
	private boolean bandPhoneFlag;

	// 是否邮件绑定过标示
	private boolean bandMailFlag;

	// openid
	private String openid;

	// 登录方式
	private Type loginType = Type.none;

	// 图标
	private String iconUrl;

	// 电话号码
	private String phone;

	// 邮箱地址
	private String email;

	// 昵称
	private String nickName;

	// 时间戳
	private long timestamp;

	// 签名
	private String sign;

	// 是否绑定手机标示
	private boolean bindPhoneFlag;

	// 消息数量
	private int msgNum;

	// token
	private String token;

	// vb 余额
	private String vBalance;

	public ResponseLogin(){

	}

	public ResponseLogin(String strLoginResult){
		// Field initializers have already set loginType to none. Any key missing from the string
		// leaves its field at the Java default: null, 0 or false.
		this();

		// When StringUtils.isEmpty reports the input as empty, no parsing happens and the object
		// keeps those defaults.
		if(!StringUtils.isEmpty(strLoginResult)){
			// 解析登录结果数据
			String loginStrs[] = strLoginResult.split("&");
			for (String str : loginStrs) {
				// The limit of 2 splits only at the first '=', so "sign=ab==" yields the key sign
				// and the value "ab==".
				String keyValue[] = str.split("=", 2);
				// Pairs without '=' are skipped, as are empty values like "phone=". Values may
				// contain '='.
				if (keyValue.length == 2 && keyValue[1].length() > 0) {
					// The else-if chain stops at the first key that matches. A key repeated in the
					// string is assigned again, so its last occurrence wins.
					if("userId".equals(keyValue[0])){
						// userId, appPort, timestamp and mn go through Long.parseLong or
						// Integer.parseInt. These throw NumberFormatException on non-numeric text,
						// which aborts the whole constructor.
						this.userId = Long.parseLong(keyValue[1]);
					}else if("username".equals(keyValue[0])){
						this.username = keyValue[1];
					}
					// 用户所在app服务器地址
					else if("appServer".equals(keyValue[0])){
						this.appServer = keyValue[1];
					}
					// 用户所在app服务器地址端口号
					else if("appPort".equals(keyValue[0])){
						// The port is parsed as an int, so a value beyond the int range throws
						// rather than wrapping.
						this.appPort = Integer.parseInt(keyValue[1]);
					}
					// 服务器的验证SessionId
					else if("sessionId".equals(keyValue[0])){
						this.sessionId = keyValue[1];
					}
					// 是否绑定过电话标示
					else if("bandPhoneFlag".equals(keyValue[0])){
						// Boolean.parseBoolean yields true only for "true" in any letter case; "1"
						// or "yes" give false.
						this.bandPhoneFlag = Boolean.parseBoolean(keyValue[1]);
					}
					// 是否绑定过邮箱标示
					else if("bandMailFlag".equals(keyValue[0])){
						this.bandMailFlag = Boolean.parseBoolean(keyValue[1]);
					}
					// openid
					else if("openid".equals(keyValue[0])){
						this.openid = keyValue[1];
					}
					// 图标
					else if("iconUrl".equals(keyValue[0])){
						this.iconUrl = keyValue[1];
					}
					// 电话号码
					else if("phone".equals(keyValue[0])){
						this.phone = keyValue[1];
					}
					// 邮箱地址
					else if("email".equals(keyValue[0])){
						this.email = keyValue[1];
					}
					// 昵称
					else if("nickName".equals(keyValue[0])){
						this.nickName = keyValue[1];
					}
					// 时间戳
					else if("timestamp".equals(keyValue[0])){
						this.timestamp = Long.parseLong(keyValue[1]);
					}
					// 签名
					else if("sign".equals(keyValue[0])){
						this.sign = keyValue[1];
					}
					// 是否绑定手机标示
					else if("bv".equals(keyValue[0])){
						// The short key bv fills bindPhoneFlag, which is a separate field from
						// bandPhoneFlag.
						this.bindPhoneFlag = Boolean.parseBoolean(keyValue[1]);
					}
					// 消息数量
					else if("mn".equals(keyValue[0])){
						this.msgNum = Integer.parseInt(keyValue[1]);
					}
					// token
					else if("token".equals(keyValue[0])){
						this.token =keyValue[1];
					}
					// vb 余额
					else if("vb".equals(keyValue[0])){
						this.vBalance =keyValue[1];
					}

				}
			}
		}
	}

	/**
	 * Returns userId, the same value that getUserId returns.
	 */
	public long getUid() {
		return userId;
	}

	/**
	 * Returns sessionId, the same value that getSessionId returns.
	 */
	public String getSessionToken() {
		return sessionId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAppServer() {
		return appServer;
	}

	public void setAppServer(String appServer) {
		this.appServer = appServer;
	}

	public int getAppPort() {
		return appPort;
	}

	public void setAppPort(int appPort) {
		this.appPort = appPort;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isBandPhoneFlag() {
		return bandPhoneFlag;
	}

	public void setBandPhoneFlag(boolean bandPhoneFlag) {
		this.bandPhoneFlag = bandPhoneFlag;
	}

	public boolean isBandMailFlag() {
		return bandMailFlag;
	}

	public void setBandMailFlag(boolean bandMailFlag) {
		this.bandMailFlag = bandMailFlag;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Type getLoginType() {
		return loginType;
	}

	public void setLoginType(Type loginType) {
		this.loginType = loginType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isBindPhoneFlag() {
		return bindPhoneFlag;
	}

	public void setBindPhoneFlag(boolean bindPhoneFlag) {
		this.bindPhoneFlag = bindPhoneFlag;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	/**
	 * The balance stays the raw text received under the key vb; no numeric parsing is done.
	 */
	public String getVBalance() {
		return vBalance;
	}

	public void setVBalance(String vBalance) {
		this.vBalance = vBalance;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("userId=");
		builder.append(userId);
		builder.append("&username=");
		builder.append(username);
		builder.append("&appServer=");
		builder.append(appServer);
		builder.append("&appPort=");
		builder.append(appPort);
		builder.append("&sessionId=");
		builder.append(sessionId);
		builder.append("&bandPhoneFlag=");
		builder.append(bandPhoneFlag);
		// Several keys written here differ from the ones the parser reads (bandemailflag,
		// bindPhoneFlag, msgNum, vBalance and loginType). Passing this string back to the
		// constructor therefore does not restore those fields, and null fields appear as the text
		// "null".
		builder.append("&bandemailflag=");
		builder.append(bandMailFlag);
		builder.append("&openid=");
		builder.append(openid);

		builder.append("&loginType=");
		// loginType prints as its constant name, such as none.
		builder.append(loginType);

		builder.append("&iconUrl=");
		builder.append(iconUrl);
		builder.append("&phone=");
		builder.append(phone);

		builder.append("&email=");
		builder.append(email);
		builder.append("&nickName=");
		builder.append(nickName);
		builder.append("&timestamp=");
		builder.append(timestamp);

		builder.append("&sign=");
		builder.append(sign);
		builder.append("&bindPhoneFlag=");
		builder.append(bindPhoneFlag);
		builder.append("&msgNum=");
		builder.append(msgNum);
		builder.append("&token=");
		builder.append(token);
		builder.append("&vBalance=");
		builder.append(vBalance);

		return builder.toString();
	}

}
