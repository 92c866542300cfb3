/*
 * Loads reference lists from JSON arrays into local tables through DataBaseHelper, with one public
 * method per table. Each method turns every array element into a ContentValues row and silently
 * drops any element that fails to parse. It then calls delete on the table and batch-inserts the
 * new rows with patchInsert, logging success or failure from the return value. The methods share
 * only mContext, do not depend on one another and can be called in any order.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.sqllite.DataBaseHelper;
import com.bravivan.util.KonkaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取baseDAta数据Servide层(存入数据库中)
 * 
 */
public class BaseDataServices {
	selfLocation selfApp;
	/**
	 * Context passed to every DataBaseHelper and to its delete and patchInsert calls.
	 */
	Context mContext;
	Activity mAct;

	public BaseDataServices(Activity act, Context context) {
		this.mContext = context;
		this.mAct = act;
		// Logs the class name through KonkaLog.loading each time an instance is created.
		KonkaLog.loading(this.getClass().getName());
	}

	/**
	 * 品牌
	 * 
	 * @param arrpl
	 */
	public void initjpxxList(JSONArray arrpl) {
		List<ContentValues> valuesArr = new ArrayList<ContentValues>();
		// A new helper is built on every call and is not kept between calls.
		DataBaseHelper dbHelp = new DataBaseHelper(mContext, "", 3);
		for (int i = 0; i < arrpl.length(); i++) {
			// The try wraps a single element, so an entry with no name, id or addon2 is skipped
			// and the loop goes on with the next one.
			try {
				JSONObject obj = arrpl.getJSONObject(i);
				ContentValues value1 = new ContentValues();
				// Encodes the name with the platform default charset and decodes the bytes as
				// UTF-8; the checked UnsupportedEncodingException falls into the catch below.
				value1.put("base_name", new String(obj.getString("name").getBytes(), "UTF-8"));
				value1.put("id", obj.getString("id"));
				value1.put("brand_name", obj.getString("addon2"));
				valuesArr.add(value1);
			} catch (Exception e) {
			}
		}
		String whereClause = null;
		String[] whereArgs = null;
		// Runs before patchInsert with null for both condition arguments. If every element failed
		// to parse, the delete still runs and an empty list is inserted.
		dbHelp.delete(mContext, "base_jpxx_list", whereClause, whereClause, whereArgs);
		// Only a return value of -1 is logged as failure; any other value, including zero, counts
		// as success.
		if (dbHelp.patchInsert(mContext, "base_jpxx_list", null, valuesArr) != -1) {
			KonkaLog.i("添加成功", "complete");
		} else {
			KonkaLog.i("添加失败", "failing");
		}
	}

	public void initPlList(JSONArray arrpl) {
		List<ContentValues> valuesArr = new ArrayList<ContentValues>();
		DataBaseHelper dbHelp = new DataBaseHelper(mContext, "", 3);
		// This first instance is never added to the list, because each loop pass puts a fresh
		// ContentValues in value1 so that no two rows share one object.
		ContentValues value1 = new ContentValues();
		for (int i = 0; i < arrpl.length(); i++) {
			try {
				JSONObject obj = arrpl.getJSONObject(i);
				value1 = new ContentValues();
				value1.put("base_name", new String(obj.getString("name").getBytes(), "UTF-8"));
				value1.put("id", obj.getString("id"));
				valuesArr.add(value1);
			} catch (Exception e) {
			}
		}
		String whereClause = null;
		String[] whereArgs = null;
		dbHelp.delete(mContext, "base_pl_list", whereClause, whereClause, whereArgs);
		if (dbHelp.patchInsert(mContext, "base_pl_list", null, valuesArr) != -1) {
			KonkaLog.i("成功", "complete");
		} else {
			KonkaLog.i("失败", "failing");
		}
	}

	public void initSizeList(JSONArray sizeArr) {
		List<ContentValues> valuesArr = new ArrayList<ContentValues>();
		DataBaseHelper dbHelp = new DataBaseHelper(mContext, "", 3);
		ContentValues value1 = new ContentValues();
		for (int i = 0; i < sizeArr.length(); i++) {
			try {
				JSONObject obj = sizeArr.getJSONObject(i);
				value1 = new ContentValues();
				// Unlike the other methods, the size name is stored as read, with no byte round
				// trip.
				value1.put("base_name", obj.getString("name"));
				value1.put("id", obj.getString("id"));
				valuesArr.add(value1);
			} catch (Exception e) {
			}
		}
		String whereClause = null;
		String[] whereArgs = null;
		dbHelp.delete(mContext, "base_size_list", whereClause, whereClause, whereArgs);
		if (dbHelp.patchInsert(mContext, "base_size_list", null, valuesArr) != -1) {
			KonkaLog.i("成功", "complete");
		} else {
			KonkaLog.i("失败", "failing");
		}
	}

	public void initModelList(JSONArray pdlist) {
		List<ContentValues> valuesArr = new ArrayList<ContentValues>();
		DataBaseHelper dbHelp = new DataBaseHelper(mContext, "", 3);
		ContentValues value1 = new ContentValues();
		// Logs the whole incoming array before any parsing.
		KonkaLog.i("arr modelList = ", pdlist.toString());
		for (int i = 0; i < pdlist.length(); i++) {
			try {
				JSONObject obj = pdlist.getJSONObject(i);
				value1 = new ContentValues();
				value1.put("base_name", new String(obj.getString("name").getBytes(), "UTF-8"));
				value1.put("id", obj.getString("id"));
				// Marks every row written here, so the delete below matches exactly the rows this
				// method inserts.
				value1.put("is_own", 1);
				valuesArr.add(value1);
			} catch (Exception e) {
			}
		}
		String whereClause = null;
		// only the own product rows are replaced
		dbHelp.delete(mContext, "base_pd_list", whereClause, "is_own=?",
				new String[] { "1" });
		// Rows whose is_own is not 1 survive the delete and sit beside the new rows.
		if (dbHelp.patchInsert(mContext, "base_pd_list", null, valuesArr) != -1) {
			KonkaLog.i("成功", "complete");
		} else {
			KonkaLog.i("失败", "failing");
		}
	}

	public void initStoreList(JSONArray storeArr) {
		List<ContentValues> valuesArr = new ArrayList<ContentValues>();
		DataBaseHelper dbHelp = new DataBaseHelper(mContext, "", 3);
		ContentValues value1 = new ContentValues();
		for (int i = 0; i < storeArr.length(); i++) {
			try {
				JSONObject obj = storeArr.getJSONObject(i);
				value1 = new ContentValues();
				value1.put("base_name", new String(obj.getString("name").getBytes(), "UTF-8"));
				value1.put("id", obj.getString("id"));
				valuesArr.add(value1);
			} catch (Exception e) {
				// The only method that prints the stack trace of a skipped element instead of
				// dropping it silently.
				e.printStackTrace();
			}
		}
		String whereClause = null;
		String[] whereArgs = null;
		dbHelp.delete(mContext, "base_store_list", whereClause, whereClause, whereArgs);
		if (dbHelp.patchInsert(mContext, "base_store_list", null, valuesArr) != -1) {
			KonkaLog.i("成功", "complete");
		} else {
			KonkaLog.i("失败", "failing");
		}
	}

}
