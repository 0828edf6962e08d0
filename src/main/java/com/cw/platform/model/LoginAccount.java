/*
 * Login data carrying a username and password on top of ResponseLogin; the username accessors
 * override the parent's and keep the value in this class's own field.
 */
package com.cw.platform.model;

public class LoginAccount extends ResponseLogin {

    private String username;//用户名
    private String password;//密码

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setLoginType(Type loginType) {
        super.setLoginType(loginType);
    }
}
