package com.garvavia.jincheng.bean;

/** An ad video played before a station's live stream. */
public class AdVideoBean {
	private String play_path;

	public String getPlay_path() {
		return play_path;
	}

	public void setPlay_path(String play_path) {
		this.play_path = play_path;
	}
}
