/*
 * Static helpers that read single fields from JSON text or objects and search name/id arrays. They
 * swallow parse and type errors and return a fallback value instead: "", "0", null or -1,
 * depending on the method.
 */
package com.bravivan.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSonParser {
	/**
	 * A missing key and the values "null", "", "0.00" and "0.0" all become "0"; other text such as
	 * "0.000" is returned as is. A null object returns "", not "0".
	 */
	public static String getJSONObjectIntValueByKey(JSONObject obj,String keyname){
		String strResult="";
		if(obj!=null){
			try {
				strResult=obj.getString(keyname);
				if(strResult==null){
					strResult="0";
				}
				if("null".equals(strResult)){
					strResult="0";
				}
				if("".equals(strResult)){
					strResult="0";
				}
				if ("0.00".equals(strResult)) {
					strResult="0";
				}
				if ("0.0".equals(strResult)) {
					strResult="0";
				}
			} catch (JSONException e) {
				strResult="0";
				e.printStackTrace();
			}
		}
		return strResult;
	}
	/**
	 * A missing key or the text "null" becomes ""; a null object also gives "".
	 */
	public static String getJSONObjectValueByKey(JSONObject obj,String keyname){
		String strResult="";
		if(obj!=null){
			try {
				strResult=obj.getString(keyname);
				if(strResult==null){
					strResult="";
				}
				if("null".equals(strResult)){
					strResult="";
				}
			} catch (JSONException e) {
				strResult="";
				e.printStackTrace();
			}
		}
		return strResult;
	}
	/*
	 * 获取Json字符串中的某个域的值
	 * @Json:Json字符串，例如{"First":"aa","second":"bb"}
	 * @fieldname:Json中的域名称。
	 */
	public static Object getJSonField(String JSon,String fieldname){
		Object o = null;
			try {
				JSONTokener t=new JSONTokener(JSon);
				JSONObject obj=(JSONObject)t.nextValue();
				// A missing field throws JSONException from get, so the result stays null; a JSON
				// null value also leaves null.
				if (obj.get(fieldname) != JSONObject.NULL && obj.isNull(fieldname) == false) {
					KonkaLog.i("JSonParaser",obj.get(fieldname).toString());
					o=obj.get(fieldname);
				}
				
			} catch (JSONException ex) {
				ex.printStackTrace();
			} catch (ClassCastException ex) {
				ex.printStackTrace();
			}
		return o;
	}
	
	/**
	 * 将字符串转化为jsonobject
	 */
	public static JSONObject fromStringToJSON(String JSon){
		// Returns null when the text is not valid JSON, or when its top-level value is not an
		// object (for example an array), which the ClassCastException catch handles.
		JSONTokener t=new JSONTokener(JSon);
		JSONObject object = null;
		try {
			object = (JSONObject)t.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Same rules as getJSonField, but returns the value's string form.
	 */
	public static String getStringJSonField(String JSon,String fieldname){
		String s=null;
			try {
				JSONTokener t=new JSONTokener(JSon);
				JSONObject obj=(JSONObject)t.nextValue();
				if (obj.get(fieldname) != JSONObject.NULL && obj.isNull(fieldname) == false) {
					KonkaLog.i("JSonParaser",obj.get(fieldname).toString());
					s=obj.get(fieldname).toString();
				}
				
			} catch (JSONException ex) {
				ex.printStackTrace();
			} catch (ClassCastException ex) {
				ex.printStackTrace();
			}
		return s;
	}
	
	/**
	 * Both the stored name and the argument are trimmed before comparing. The loop keeps going
	 * after a match, so the last matching index wins. A null array or no match gives -1, and a
	 * null storeName throws NullPointerException.
	 */
	public static int getJSONIdPostionByName(JSONArray jsonArray,String storeName,String nameField,String idField){
		int intResult=-1;
		JSONObject jsonObj;
		try {
			KonkaLog.i("",String.valueOf(jsonArray));
			if(jsonArray!=null){
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObj = jsonArray.getJSONObject(i);
					// An entry without nameField throws JSONException and ends the search, keeping
					// whatever index was found before it.
					if (jsonObj.getString(nameField).trim().equals(storeName.trim())) {
						intResult=i;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return intResult;
	}
	
	/**
	 * Compares names exactly, without trimming, and returns idField of the last match; a null
	 * array, no match or a read error before any match gives "".
	 */
	public static String getJSONIdByName(JSONArray jsonArray,String storeName,String nameField,String idField){
		JSONObject jsonObj;
		String result="";
		if(jsonArray!=null){
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObj = jsonArray.getJSONObject(i);
					if (jsonObj.getString(nameField).equals(storeName)) {
						result=jsonObj.getString(idField);
					}
				}
			} catch (JSONException e) {
			e.printStackTrace();
			}
		}
		return result;
	}

}
