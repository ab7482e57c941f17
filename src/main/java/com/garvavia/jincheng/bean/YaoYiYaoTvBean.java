/*
 * Holds one shake reply: message, status and dateType can only be set here, and the two nested
 * beans carry the payload.
 */
package com.garvavia.jincheng.bean;

/** A shake's reply: a link (dataType 2) or points (dataType 1). */
public class YaoYiYaoTvBean {
	private String message;
	private String status;
	private String dateType;
	/**
	 * Both nested beans start null and nothing here ties them to dateType, so a reader has to
	 * null-check whichever one it reads.
	 */
	private YaoYiYaoDataJiFenBean yaoDataJiFenBean;
	private YaoYiYaoDataBean yaoDataBean;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public YaoYiYaoDataJiFenBean getYaoDataJiFenBean() {
		return yaoDataJiFenBean;
	}

	public void setYaoDataJiFenBean(YaoYiYaoDataJiFenBean yaoDataJiFenBean) {
		this.yaoDataJiFenBean = yaoDataJiFenBean;
	}

	public YaoYiYaoDataBean getYaoDataBean() {
		return yaoDataBean;
	}

	public void setYaoDataBean(YaoYiYaoDataBean yaoDataBean) {
		this.yaoDataBean = yaoDataBean;
	}
}
