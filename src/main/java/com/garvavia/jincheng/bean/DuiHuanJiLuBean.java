package com.garvavia.jincheng.bean;

/** One exchange record: the prize, the points it took and when. */
public class DuiHuanJiLuBean {
	private String prizeName;
	private String credits;
	private String time;

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
