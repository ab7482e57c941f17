package com.garvavia.jincheng.bean;

import java.util.List;

/** One splash ad: the page it links to and its pictures. */
public class AdversBean {
	/** One picture of an ad. */
	public static class PicBean {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	private String adUrl;
	private List<PicBean> pic;

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public List<PicBean> getPic() {
		return pic;
	}

	public void setPic(List<PicBean> pic) {
		this.pic = pic;
	}
}
