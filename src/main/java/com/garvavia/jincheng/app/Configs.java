/*
 * Holds the server addresses and request codes in one place. BASE_URL is read from the system
 * property once, when the class loads, and every URL constant is built from it at that moment.
 * Setting the property after that has no effect.
 */
package com.garvavia.jincheng.app;

/**
 * The server's addresses. Every URL is the base URL, a setting (system property jincheng.server),
 * plus a path; String.format fills the %s in the order given.
 */
public class Configs {

	/**
	 * The default ends in a slash and the paths below start without one, so a value given by the
	 * property needs the same trailing slash.
	 */
	public static final String BASE_URL = System.getProperty("jincheng.server", "http://www.tvstation.example/");

	public static final String adUrl = BASE_URL + "ad/list";
	public static final String programUrl = BASE_URL + "program/list";
	/**
	 * Takes page and then size, so String.format(videoListUrl, 1, 20) ends in
	 * video/list?page=1&size=20.
	 */
	public static final String videoListUrl = BASE_URL + "video/list?page=%s&size=%s";
	public static final String searchUrl = BASE_URL + "video/search?keyword=%s";
	public static final String urlDianBoProgrammeList = BASE_URL + "programme/items?id=%s&page=%s&size=%s";
	public static final String urlGetDiaoBoContent = BASE_URL + "notice/content?id=%s&nodeid=%s";
	public static final String youjinxiUrl = BASE_URL + "surprise/list";
	public static final String loginUrl = BASE_URL + "user/login?phone=%s&password=%s";
	public static final String addSinginUrl = BASE_URL + "user/signin?userId=%s&type=%s";
	public static final String creditHistoryUrl = BASE_URL + "user/credits?userId=%s";
	public static final String duihuanHistoryUrl = BASE_URL + "user/exchanges?userId=%s";
	public static final String jifenShangChengUrl = BASE_URL + "mall?userId=%s&IMEI=%s";
	public static final String guaguale = BASE_URL + "game/guaguale?userId=%s&IMEI=%s";
	public static final String leyouxi = BASE_URL + "game/leyouxi?userId=%s&IMEI=%s";
	public static final String yaojinbiUrl = BASE_URL + "shake/coin?userId=%s";
	public static final String yaodianshiUrl = BASE_URL + "shake/tv?tvId=%s&time=%s&siteId=%s";
	public static final String uploadUrl = BASE_URL + "tipoff/upload?userId=%s&content=%s";
	/**
	 * Unlike the others, this one has no %s; the station id is appended to its end.
	 */
	public static final String liveTvStationSubUrl = BASE_URL + "tv/schedule?id=";
	public static final String adLiveVideoUrl = BASE_URL + "tv/adVideo?id=%s";
	public static final String danmuUrl = BASE_URL + "tv/danmu?userId=%s&id=%s&danmu=%s";

	public static final int adCode = 1001;
	public static final int adVideoCode = 1002;
	public static final int noticeDetail = 1003;
	public static final int programCode = 1004;
}
