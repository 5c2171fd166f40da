// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.HitBuilders): builds the
// hit parameter maps that the stand-in Tracker keeps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters chain by returning this, and build returns a new map on every call, so later setters
 * leave earlier hits unchanged.
 */
public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> map = new HashMap<String, String>();

		public EventBuilder() {
			map.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			map.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			map.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			map.put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			map.put("&ev", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(map);
		}
	}

	public static class AppViewBuilder {

		public Map<String, String> build() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("&t", "screenview");
			return map;
		}
	}
}
