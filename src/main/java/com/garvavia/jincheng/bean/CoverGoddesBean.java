/*
 * A plain mutable holder for one cover video, filled through its setters; id, nodeid and
 * clickCount are ints that read 0 until set, while the text fields and playList read null. Unlike
 * MainDataBean it is not Serializable, so it cannot travel in an Intent as a Serializable extra.
 */
package com.garvavia.jincheng.bean;

import java.util.List;

/** A cover video. */
public class CoverGoddesBean {
	private String newsPic;
	private String name;
	private int id;
	private int nodeid;
	private String pubtime;
	private int clickCount;
	private List<String> playList;

	public String getNewsPic() {
		return newsPic;
	}

	public void setNewsPic(String newsPic) {
		this.newsPic = newsPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNodeid() {
		return nodeid;
	}

	public void setNodeid(int nodeid) {
		this.nodeid = nodeid;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public List<String> getPlayList() {
		return playList;
	}

	public void setPlayList(List<String> playList) {
		this.playList = playList;
	}
}
