/*
 * Mutable holder for a user name and password, filled from form input or from AccountDatabase
 * rows.
 */
package com.torsaria.pay.login;

/**
 * 余额钱包账户。
 */
public class LoginUser {
	private String userName;
	private String password;

	public LoginUser() {
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
