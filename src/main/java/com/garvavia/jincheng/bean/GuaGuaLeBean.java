package com.garvavia.jincheng.bean;

/** The page of a scratch card or a game. */
public class GuaGuaLeBean {
	private String URL;

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
