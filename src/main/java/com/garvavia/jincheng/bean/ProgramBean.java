package com.garvavia.jincheng.bean;

/** An entry of the programme menu: its name and menu URL. */
public class ProgramBean {
	private String name;
	private String menuUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}
}
