/*
 * Turns the name/id JSON arrays kept on a selfLocation instance into spinner adapters, and maps a
 * chosen name back to its id or list position through JSonParser. It also appends new name/id
 * pairs to those arrays and reads commission rows from the local SQLite database. The arrays on
 * myApp are the shared state. Entries added through the add methods appear only in adapters and
 * lookups made afterwards. Positions returned by the lookups line up with adapter indices because
 * both walk the same array in order.
 */
package com.bravivan.util;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;

import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.sqllite.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless static helpers; every method reads or writes the array fields of the selfLocation
 * passed in.
 */
public class DataComm {
	/**
	 * Builds a spinner adapter whose items are the "storename" values of myApp.adjunctArray, in
	 * array order.
	 */
	public static ArrayAdapter<String> getAdjunctList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.adjunctArray;
		// A null array gives a zero-length array, so the adapter is empty rather than failing.
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					// An entry without "storename" becomes an empty item instead of being skipped,
					// which keeps item index i equal to array index i.
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		// Because the adapter wraps this newly built String[], later changes to the JSON array do
		// not reach an adapter already returned.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Same as getAdjunctList, but reads myApp.plArray.
	 */
	public static ArrayAdapter<String> getPLList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.plArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Reads every row of base_deduction_list into maps keyed base_name, deduction_type and
	 * deduction_value, with the type and value turned into display text.
	 */
	public static List<Map<String,Object>> getDeductionList(Context context){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		
		DataBaseHelper mDBHelp=new DataBaseHelper(context,"");
		// The projection is one string holding the whole column list, and id is aliased to _id;
		// columns are then read by name through getColumnIndex.
		Cursor cur=mDBHelp.query(context,"base_deduction_list", new String[]{"id as _id,base_name,deduction_type,deduction_value"}, null, null, null, null,null);

		String [] ss=new String[cur.getCount()];
		if (cur.getCount()>0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Map<String, Object> map=new HashMap<String, Object>();
				String str_base_name=cur.getString(cur.getColumnIndex("base_name"));
				String str_deduction_type=cur.getString(cur.getColumnIndex("deduction_type"));
				String str_deduction_value=cur.getString(cur.getColumnIndex("deduction_value"));
				
				// Type "1" gets the first label and "元" appended to the value, e.g. "50" becomes
				// "50元". Any other non-empty type gets the second label and "%", e.g. "5" becomes
				// "5%". A null or empty type leaves both fields exactly as read.
				if(str_deduction_type!=null && !"".equals(str_deduction_type)){
					if(str_deduction_type.equals("1")){
						str_deduction_type="固定提成";
						str_deduction_value=str_deduction_value+"元";
					}else{
						str_deduction_type="按比例提成";
						str_deduction_value=str_deduction_value+"%";
					}
					
				}
				map.put("base_name", str_base_name);
				map.put("deduction_type", str_deduction_type); 
				map.put("deduction_value", str_deduction_value);   
				list.add(map);
				// Advances once per row; the loop bound is getCount(), so the cursor never moves
				// past the last row.
				cur.moveToNext();
			}
		}
		// The cursor and helper are closed here on every path, so the returned list is the only
		// thing that outlives the query.
		cur.close();
		mDBHelp.close();
		return list;
	}
	
	/**
	 * Same pattern over myApp.productArray.
	 */
	public static ArrayAdapter<String> getProductionList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.productArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	/**
	 * Same pattern over myApp.proSizeArray.
	 */
	public static ArrayAdapter<String> getSizeList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.proSizeArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	/**
	 * Same pattern over myApp.otherProductArray.
	 */
	public static ArrayAdapter<String> getOtherPorductionList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.otherProductArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	/**
	 * Same pattern over myApp.famusArray.
	 */
	public static ArrayAdapter<String> getFamusList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.famusArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Same pattern over myApp.rejectArray.
	 */
	public static ArrayAdapter<String> getRejectList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.rejectArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Same pattern over myApp.feedBackArray.
	 */
	public static ArrayAdapter<String> getFeedBackList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.feedBackArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Same pattern over myApp.storeArray.
	 */
	public static ArrayAdapter<String> getStoreList(selfLocation myApp,Context context){
		JSONArray storeArray=myApp.storeArray;
		String [] arr=new String[storeArray!=null?storeArray.length():0];
		if(storeArray!=null){
			for (int i = 0; i < storeArray.length(); i++) {
				String aa="";
				try {
					aa=storeArray.getJSONObject(i).getString("storename");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr[i]=aa;
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Returns the index in plArray whose trimmed "storename" equals the trimmed name, or -1. This
	 * index can serve as the selection in an adapter built from the same array.
	 */
	public static int getPLIdPostionByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdPostionByName(myApp.plArray,storeName,"storename","storeid");
	}
	
	public static int getAjundctIdPostionByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdPostionByName(myApp.adjunctArray,storeName,"storename","storeid");
	}
	public static int getFeedBackIdPostionByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdPostionByName(myApp.feedBackArray,storeName,"storename","storeid");
	}
	public static int getProdSizeIdPostionByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdPostionByName(myApp.proSizeArray,storeName,"storename","storeid");
	}
	
	/**
	 * Appends {storename, storeid} to myApp.plArray and returns the new length, e.g. 3 entries
	 * become 4. The array must already exist: a null plArray throws a NullPointerException, which
	 * the JSONException catch does not handle.
	 */
	public static int addplArray(selfLocation myApp,String storeName,String sotreId){
		JSONArray storeArray=myApp.plArray;
		try {
			JSONObject jsonObjone=new JSONObject();
			jsonObjone.put("storename",storeName);
			jsonObjone.put("storeid", sotreId);
			// JSONArray.put changes the array in place, so the object held by myApp already has
			// the entry before the assignment below.
			storeArray.put(jsonObjone);
			myApp.plArray=storeArray;
			return storeArray.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when building the entry throws a JSONException; 0 tells the caller nothing
		// was added.
		return 0;
	}
	/**
	 * Same as addplArray for myApp.proSizeArray, and logs the whole array after appending.
	 */
	public static int addProductSizeArray(selfLocation myApp,String storeName,String sotreId){
		JSONArray storeArray=myApp.proSizeArray;
		JSONObject jsonObjone=new JSONObject();
		try {
			jsonObjone.put("storename",storeName);
			jsonObjone.put("storeid", sotreId);

			storeArray.put(jsonObjone);
			myApp.proSizeArray=storeArray;//多余
			KonkaLog.i("",storeArray.toString());
			return storeArray.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Same as addplArray for myApp.productArray.
	 */
	public static int addProductArray(selfLocation myApp,String storeName,String sotreId){
		JSONArray storeArray=myApp.productArray;
		JSONObject jsonObjone=new JSONObject();
		try {
			jsonObjone.put("storename",storeName);
			jsonObjone.put("storeid", sotreId);
			storeArray.put(jsonObjone);
			myApp.productArray=storeArray;//多余
			return storeArray.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static int getPoroductIdPostionByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdPostionByName(myApp.productArray,storeName,"storename","storeid");
	}
	
	public static int getFamusIdPostionByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdPostionByName(myApp.famusArray,storeName,"storename","storeid");
	}
	
	public static int getStoreIdPostionByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdPostionByName(myApp.storeArray,storeName,"storename","storeid");
	}
	
	/**
	 * Returns the "storeid" of the adjunctArray entry whose "storename" equals the name exactly,
	 * without trimming; returns "" if none match.
	 */
	public static String getAjundctIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.adjunctArray,storeName,"storename","storeid");
	}
	
	public static String getProSizeIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.proSizeArray,storeName,"storename","storeid");
	}
	public static String getPoroductIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.productArray,storeName,"storename","storeid");
	}
	/**
	 * Looks up the product id in the base_pd_list table rather than in the in-memory array; the
	 * name is passed as a bound argument to "base_name=?".
	 */
	public static String getPoroductIdByNameFromDB(Context context,String storeName){
		DataBaseHelper dbHelp=new DataBaseHelper(context,"",3);
		Cursor cur=dbHelp.query(context,"base_pd_list", new String[]{"id","base_name"}, "base_name=?", new String[]{storeName}, null, null,null);
		String strResult="";
		if (cur.getCount()>0) {
			cur.moveToFirst();
			// When several rows share the name, only the first row the cursor returns is used; no
			// match leaves "".
			strResult=cur.getString(cur.getColumnIndex("id"));
		}

		cur.close();
		dbHelp.close();
		
		return strResult;
	}
	
	public static String getPLIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.plArray,storeName,"storename","storeid");
	}
	public static String getOtherProductIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.otherProductArray,storeName,"storename","storeid");
	}
	public static String getFamusIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.famusArray,storeName,"storename","storeid");
	}
	
	public static String getRejectIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.rejectArray,storeName,"storename","storeid");
	}
	
	public static String getStoreIdByName(selfLocation myApp,String storeName){
		return JSonParser.getJSONIdByName(myApp.storeArray,storeName,"storename","storeid");
	}
	
}
