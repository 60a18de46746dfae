/*
 * Both fields start empty, and the token can be set but is never read back here.
 */
package com.soul.sdk.plugin.user;

/**
 * The SDK user that logged in: its id and the login token.
 */
public class UserInfos {

	private String userId = "";
	private String token = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
