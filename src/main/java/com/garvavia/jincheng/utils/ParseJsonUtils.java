package com.garvavia.jincheng.utils;

import com.alibaba.fastjson.JSON;
import com.garvavia.jincheng.bean.AdVideoBean;
import com.garvavia.jincheng.bean.ProgramBean;

import java.util.ArrayList;
import java.util.List;

/** Parses the server's lists; a body that is not such a list gives an empty list, never null. */
public class ParseJsonUtils {

	public static List<ProgramBean> getProgram(String result) {
		return parseList(result, ProgramBean.class);
	}

	public static List<AdVideoBean> getAdVideoList(String result) {
		return parseList(result, AdVideoBean.class);
	}

	private static <T> List<T> parseList(String result, Class<T> type) {
		try {
			List<T> list = JSON.parseArray(result, type);
			if (list != null) {
				return list;
			}
		} catch (RuntimeException e) {
			// not a JSON array of that type
		}
		return new ArrayList<T>();
	}
}
