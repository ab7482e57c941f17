/*
 * Holds one item of a VOD programme, filled through setters; only name, pubtime, newsPic, playUrl
 * and playList also have getters, so those are the only fields that can be read back. It is
 * Serializable, so it can travel as an Intent extra.
 */
package com.garvavia.jincheng.bean;

import java.io.Serializable;
import java.util.List;

/** One item of a VOD programme. */
public class ProgrammeDetailBean implements Serializable {
	/**
	 * These four counters are ints that read 0 until set, whereas MainDataBean keeps the same
	 * names as text.
	 */
	private int id;
	private int nodeid;
	private int clickCount;
	private int commnetNum;
	private String name;
	private String pubtime;
	private String newsPic;
	private String newsSource;
	private String newsurl;
	private String formUrl;
	/**
	 * playUrl is a single string beside the playList list; each is set on its own and neither is
	 * derived from the other.
	 */
	private String playUrl;
	private String preTitle;
	private String researchUrl;
	private String subTitle;
	private String voteUrl;
	/**
	 * Serializing the bean works only when the list set here is serializable, such as an
	 * ArrayList.
	 */
	private List<String> playList;

	public void setId(int id) {
		this.id = id;
	}

	public void setNodeid(int nodeid) {
		this.nodeid = nodeid;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public void setCommnetNum(int commnetNum) {
		this.commnetNum = commnetNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getNewsPic() {
		return newsPic;
	}

	public void setNewsPic(String newsPic) {
		this.newsPic = newsPic;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	public void setNewsurl(String newsurl) {
		this.newsurl = newsurl;
	}

	public void setFormUrl(String formUrl) {
		this.formUrl = formUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setPreTitle(String preTitle) {
		this.preTitle = preTitle;
	}

	public void setResearchUrl(String researchUrl) {
		this.researchUrl = researchUrl;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setVoteUrl(String voteUrl) {
		this.voteUrl = voteUrl;
	}

	public List<String> getPlayList() {
		return playList;
	}

	public void setPlayList(List<String> playList) {
		this.playList = playList;
	}
}
