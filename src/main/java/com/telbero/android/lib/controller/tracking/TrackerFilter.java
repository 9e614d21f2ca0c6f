/*
 * Provides static helpers for tracking: converting maps to product items and selecting trackers by
 * a tryOuts map. It also merges parameters into Bundles, maps and paths without overwriting
 * existing keys.
 */
package com.telbero.android.lib.controller.tracking;

import android.os.Bundle;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.tracking.event.ProductItem;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class TrackerFilter {

	public TrackerFilter() {
	}

	/**
	 * Each element must be a Map, otherwise the cast throws ClassCastException; a null list throws
	 * NullPointerException.
	 */
	public static List<ProductItem> toProductItems(List<?> mapList) {
		List result =  new ArrayList<>();
		for(Object it : mapList) {
			result.add(new ProductItem((Map<String, Object>) it));
		}
		return result;
	}

	/**
	 * With no tryOuts, every tracker is returned. Otherwise the "trackers" name list excludes the
	 * listed trackers when "blacklist" is true and includes only them when it is false or absent.
	 * For example, trackers a, b and c with list [b] give a and c under blacklist, else only b. So
	 * a tryOuts map with no "trackers" entry and no blacklist selects none.
	 */
	public static List<AnalyticsTracker> filterTrackers(Map<String, AnalyticsTracker> trackerMap, Map<String, Object> tryOuts) {
		List<AnalyticsTracker> filtered = new ArrayList<>();
		if(tryOuts != null) {
			Boolean restrict = (Boolean) tryOuts.get("blacklist");
			List<String> toAlter = tryOuts.get("trackers") != null ? (List) tryOuts.get("trackers") : new ArrayList<String>();
			if(restrict != null && restrict) {
				for(Entry<String, AnalyticsTracker> it : trackerMap.entrySet()) {
					if(!toAlter.contains(it.getKey())){
						filtered.add(it.getValue());
					}
				}
			} else {
				for(Entry<String, AnalyticsTracker> it : trackerMap.entrySet()) {
					if(toAlter.contains(it.getKey())){
						filtered.add(it.getValue());
					}
				}
			}
		} else { // in case no try outs were given return all trackers
			for(Entry<String, AnalyticsTracker> it : trackerMap.entrySet()) {
				filtered.add(it.getValue());
			}
		}
		return filtered;
	}
	/**
	 * Keys already in the bundle keep their value and log a remote warning. New entries are copied
	 * only for Integer and String values; any other type is skipped silently.
	 */
	public static Bundle filterBundle(Bundle bundle, Map<String, Object> params) {
		if(bundle == null) {
			bundle = new Bundle();
		}
		if(params != null) {
			for(Map.Entry<String, Object> entry : params.entrySet()) {
				if(!bundle.containsKey(entry.getKey())) {
					if(entry.getValue() instanceof Integer) {
						bundle.putInt(entry.getKey(), (Integer)entry.getValue());
					} else if(entry.getValue() instanceof String) {
						bundle.putString(entry.getKey(), (String)entry.getValue());
					}
				} else {
					LocalLogger.warningRemote("SGTrackingUtil", "key: "+entry.getKey()+" is already in bundle with value: " + entry.getValue(), true);
				}
			}
		}
		return bundle;
	}

	/**
	 * Joins the two parts with a slash when both exist, so ("a","b") gives "a/b". A null on one
	 * side yields the other part, and two nulls give an empty string.
	 */
	public static String combine(String curPath, String extPath) {
		String result = "";
		if(curPath != null && extPath != null) {
			result = curPath + "/" + extPath;
		} else if(curPath == null && extPath != null) {
			result = extPath;
		} else if(curPath != null) {
			result = curPath;
		}
		return result;
	}

	/**
	 * Adds extMap entries into curMap in place and returns that same map; existing keys win and
	 * are logged. curMap must be non-null whenever extMap is non-null.
	 */
	public static Map<String, Object> filterMap(Map<String, Object> curMap, Map<String, Object> extMap) {
		Map<String, Object> result = curMap;
		if(extMap != null) {
			for(Entry<String, Object> it : extMap.entrySet()) {
				if(!result.containsKey(it.getKey())){
					result.put(it.getKey(), it.getValue());
				} else {
					LocalLogger.warningRemote("SGTrackingUtil", "key: "+it.getKey()+" is already in bundle with value: " + it.getValue(), true);
				}
			}
		}
		return result;
	}

	/**
	 * Prefers screenName and falls back to pageId, which may itself be null.
	 */
	public static String resolvePageName(String screenName, String pageId) {
		return screenName != null ? screenName : pageId;
	}
}
