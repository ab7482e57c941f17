/*
 * Holds one VOD programme with id and name as text and nodePics as a list of strings, all null
 * until set; being Serializable, it carries nodePics only if the list set is serializable.
 */
package com.garvavia.jincheng.bean;

import java.io.Serializable;
import java.util.List;

/** A VOD programme: its id, name and pictures. */
public class ProgrammeBean implements Serializable {
	private String id;
	private String name;
	private List<String> nodePics;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getNodePics() {
		return nodePics;
	}

	public void setNodePics(List<String> nodePics) {
		this.nodePics = nodePics;
	}
}
