/*
 * Holds the parsed login reply, with every field null until set; status is text, so a check
 * against "1" must compare strings, and the user it carries is the same type JCApplication keeps
 * for the signed-in user.
 */
package com.garvavia.jincheng.bean;

import com.garvavia.jincheng.topnewgrid.bean.UserBean;

/** The login reply: status "1" with the user, or a message. */
public class LoginResultBean {
	private String status;
	private String message;
	private UserBean user;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}
}
