/*
 * Resolves a string-resource name to its text in the app's package and caches each answer in a
 * map. An unknown name, or a null context, resolves to the name itself, and that fallback is
 * cached too. The context from the first getInstance call is kept for all later calls.
 */
package com.belvinia.android;

import android.content.Context;

import java.util.HashMap;

public final class ResourceStrings {
	private HashMap<String, String> cache;
	private Context context;
	private static ResourceStrings instance;
	private static boolean enabled = true;

	private ResourceStrings(Context c) {
		cache = new HashMap<String, String>();
		context = c;
	}

	public static ResourceStrings getInstance(Context c) {
		if (instance == null) {
			instance = new ResourceStrings(c);
		}
		return instance;
	}

	public final String resolveString(String key) {
		if (!enabled)
			return key;

		String content = null;
		if (cache.containsKey(key)) {
			content = (String) cache.get(key);
		} else {
			int id = (context == null) ? 0 : context.getResources()
					.getIdentifier(key, "string", context.getPackageName());
			if (id == 0) {
				content = null;
			} else {
				content = context.getString(id);
			}

			if (content == null) {
				content = key;
			}
			cache.put(key, content);
		}

		return content;
	}
}
