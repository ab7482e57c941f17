package com.garvavia.jincheng.bean;

import java.util.List;

/** A user's credit history, newest first. */
public class CreditBean {
	/** One credit entry: what it was for, its points and when. */
	public static class DataListBean {
		private String title;
		private String credits;
		private String time;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

	private List<DataListBean> dataList;

	public List<DataListBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataListBean> dataList) {
		this.dataList = dataList;
	}
}
