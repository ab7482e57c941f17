/*
 * Holds one list item from the server with every field as text, numbers included, so id, nodeid,
 * clickCount and commnetNum must be parsed before any arithmetic. Every field reads null until its
 * setter runs. Being Serializable, an instance can be put into an Intent or Bundle as an extra and
 * read back in another screen.
 */
package com.garvavia.jincheng.bean;

import java.io.Serializable;
import java.util.List;

/** A video, notice or activity of the server's lists. */
public class MainDataBean implements Serializable {
	/**
	 * id and nodeid are Strings here but ints in CoverGoddesBean and ProgrammeDetailBean, so
	 * moving values between these beans needs Integer.parseInt, which throws NumberFormatException
	 * on null or on non-numeric text such as "".
	 */
	private String id;
	private String nodeid;
	private String name;
	private String pubtime;
	private String newsPic;
	private String clickCount;
	private String commnetNum;
	private String formUrl;
	private String newsSource;
	private String newsurl;
	private String preTitle;
	private String researchUrl;
	private String subTitle;
	private String voteUrl;
	/**
	 * Serializing the bean succeeds only if the List set here is itself serializable, for example
	 * an ArrayList; getPlayList returns that same list, not a copy.
	 */
	private List<String> playList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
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

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getCommnetNum() {
		return commnetNum;
	}

	public void setCommnetNum(String commnetNum) {
		this.commnetNum = commnetNum;
	}

	public String getFormUrl() {
		return formUrl;
	}

	public void setFormUrl(String formUrl) {
		this.formUrl = formUrl;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	public String getNewsurl() {
		return newsurl;
	}

	public void setNewsurl(String newsurl) {
		this.newsurl = newsurl;
	}

	public String getPreTitle() {
		return preTitle;
	}

	public void setPreTitle(String preTitle) {
		this.preTitle = preTitle;
	}

	public String getResearchUrl() {
		return researchUrl;
	}

	public void setResearchUrl(String researchUrl) {
		this.researchUrl = researchUrl;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getVoteUrl() {
		return voteUrl;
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
