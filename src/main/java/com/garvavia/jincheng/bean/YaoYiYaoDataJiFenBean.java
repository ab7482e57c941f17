package com.garvavia.jincheng.bean;

/** The points a shake won. */
public class YaoYiYaoDataJiFenBean {
	private String credits;

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}
}
