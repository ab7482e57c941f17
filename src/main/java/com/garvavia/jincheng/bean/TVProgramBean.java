/*
 * Holds one schedule entry; startTime and endTime stay as text and are neither parsed nor compared
 * here, so any ordering or "now playing" check must parse them first. id and type can be set but
 * have no getters.
 */
package com.garvavia.jincheng.bean;

/** One entry of a TV station's schedule. */
public class TVProgramBean {
	private int id;
	private String name;
	private String startTime;
	private String endTime;
	private String type;
	private String M3U8;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getM3U8() {
		return M3U8;
	}

	public void setM3U8(String M3U8) {
		this.M3U8 = M3U8;
	}
}
