/*
 * A plain holder of a title and a URL, both text and null until set.
 */
package com.garvavia.jincheng.bean;

/** The link a TV shake found. */
public class YaoYiYaoDataBean {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
