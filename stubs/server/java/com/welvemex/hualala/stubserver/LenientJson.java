/*
 * Stand-in for the app's backend (test and local use only): a forgiving reader for the request
 * envelope the app posts in pdata. The app writes it by string concatenation
 * (network/ApiClient, json/DatasetCodec.toText): single quotes, bare keys and values, and commas
 * that may be missing or trailing, so a strict JSON parser refuses some of it.
 */
package com.welvemex.hualala.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LenientJson {
	private final String s;
	private int i;

	private LenientJson(String s) {
		this.s = s;
	}

	/** Objects become LinkedHashMap, arrays ArrayList, everything else String. */
	static Object parse(String text) {
		LenientJson p = new LenientJson(text == null ? "" : text.trim());
		return p.value();
	}

	private void ws() {
		while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',')) i++;
	}

	private Object value() {
		ws0();
		if (i >= s.length()) return "";
		char c = s.charAt(i);
		if (c == '{') return object();
		if (c == '[') return array();
		if (c == '\'' || c == '"') return quoted();
		return bare(",}]");
	}

	private Map<String, Object> object() {
		Map<String, Object> m = new LinkedHashMap<>();
		i++;
		while (true) {
			ws();
			if (i >= s.length()) return m;
			char c = s.charAt(i);
			if (c == '}') { i++; return m; }
			if (c == ']') { i++; continue; }
			String key = (c == '\'' || c == '"') ? quoted() : bare(":,}").trim();
			ws0();
			if (i < s.length() && s.charAt(i) == ':') {
				i++;
				m.put(key, value());
			}
		}
	}

	private List<Object> array() {
		List<Object> l = new ArrayList<>();
		i++;
		while (true) {
			ws();
			if (i >= s.length()) return l;
			if (s.charAt(i) == ']') { i++; return l; }
			if (s.charAt(i) == '}') { i++; continue; }
			int at = i;
			l.add(value());
			if (i == at) i++;
		}
	}

	private void ws0() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private String quoted() {
		char q = s.charAt(i++);
		StringBuilder b = new StringBuilder();
		while (i < s.length() && s.charAt(i) != q) {
			char c = s.charAt(i++);
			if (c == '\\' && i < s.length()) {
				char e = s.charAt(i++);
				switch (e) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'u':
					if (i + 4 <= s.length()) {
						b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
						i += 4;
					}
					break;
				default: b.append(e);
				}
			} else {
				b.append(c);
			}
		}
		i++;
		return b.toString();
	}

	private String bare(String stops) {
		int start = i;
		while (i < s.length() && stops.indexOf(s.charAt(i)) < 0) i++;
		String v = s.substring(start, i).trim();
		return "null".equals(v) ? "" : v;
	}
}
