/*
 * Builds a request URL from the base URL, then the method name, then every map entry as key=value
 * joined by &.
 */
package com.branetra.onlybuy.parser;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 接口请求
 */
public class RequestBuilder {

	public static class RequestObject {
		/**
		 * 类型
		 */
		public String method;
		/**
		 * 参数
		 */
		public HashMap<String, Object> map = new HashMap<String, Object>();
		/**
		 * 返回数据的格式
		 */
		public String format;
		/**
		 * 加密密钥
		 */
		public String appkey;
	}

	public static String build(RequestObject o, String request_url) {

		StringBuffer buffer = new StringBuffer();
		if (o.map != null) {
			if (o.format != null) {
				// Writes into the caller's map, so the format entry stays there after this call.
				o.map.put("format", o.format);
			}
			// Pair order follows HashMap iteration, not insertion order.
			Iterator<String> iterator = o.map.keySet().iterator();
			while (iterator.hasNext()) {
				buffer.append("&");
				String key = iterator.next();
				// Values are turned into text and URL-encoded, so a null value becomes "null".
				String value = Uri.encode("" + o.map.get(key));
				buffer.append(key).append("=").append(value);
			}
		}

		String param = buffer.toString();
		// Each pair was prefixed with &, so the first is dropped; an empty map gives url + method
		// + "?".
		if (param != null && param.startsWith("&")) {
			param = param.substring(1);
		}

		return request_url + o.method + "?" + param;
	}

	public static String build(RequestObject o) {
		return build(o, "https://api.shop.example/member/");
	}

}
