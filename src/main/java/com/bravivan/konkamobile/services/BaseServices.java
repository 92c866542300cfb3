/*
 * Null-tolerant lookups on a JSONObject: a missing object, a missing key or a value of the wrong
 * type gives a fixed fallback instead of an exception.
 */
package com.bravivan.konkamobile.services;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseServices {
	/**
	 * Json对象取数据,如果Json有该key值,则获取。(JSONObject格式的) 若不存在该key值,则返回null
	 * 
	 * @param jsonobj
	 * @param keyname
	 * @return
	 */
	public JSONObject getJSONObject(JSONObject jsonobj, String keyname) {
		// Stays null when jsonobj is null, when the key is absent or when the value is not an
		// object.
		JSONObject result = null;
		if (jsonobj != null) {
			if (jsonobj.has(keyname)) {
				try {
					result = jsonobj.getJSONObject(keyname);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Json对象取数据,如果Json有该key值,则获取。(String 格式的) 若不存在该key值,则返回""
	 * 
	 * @param jsonobj
	 * @param keyname
	 * @return
	 */
	public String getJSONString(JSONObject jsonobj, String keyname) {
		String result = "";
		if (jsonobj == null) {

		} else {
			if (jsonobj.has(keyname)) {
				try {
					// getString turns a number or boolean into its text form; if it throws, result
					// keeps the "" fallback.
					result = jsonobj.getString(keyname).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
