/*
 * Holds the signed-in user as text fields, null until set; JCApplication keeps one instance in
 * memory, and EditActivity reads userID from it, sending an empty id when there is none.
 */
package com.garvavia.jincheng.topnewgrid.bean;

/** The signed-in user; point is a whole number as text. */
public class UserBean {
	private String userID;
	private String username;
	private String phoneNum;
	private String photo;
	/**
	 * Reading point as a number needs Integer.parseInt, which throws on null.
	 */
	private String point;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
