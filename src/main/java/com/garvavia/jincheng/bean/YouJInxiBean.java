/*
 * Holds one surprise entry, all five fields as text and null until set; pubtime is kept as served
 * and not parsed, and activeID is a String, so compare it with equals, not ==.
 */
package com.garvavia.jincheng.bean;

/** One surprise: title, picture, time and its page. */
public class YouJInxiBean {
	private String title;
	private String pic;
	private String activeID;
	private String pubtime;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getActiveID() {
		return activeID;
	}

	public void setActiveID(String activeID) {
		this.activeID = activeID;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
