/*
 * Loads base lookup tables from the local SQLite helper into JSON arrays on the application
 * object, and counts rows for callers that only need totals. The constructor opens one helper and
 * runs each init method in turn. Each of them replaces its array on selfLocation with a fresh list
 * of storename/storeid objects, and the constructor closes the helper at the end. The static
 * counters open and close their own helper on every call, so they work without an instance.
 */
package com.bravivan.konkamobile.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.sqllite.DataBaseHelper;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.Validate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataComm {
	Context mContext;
	/**
	 * Source of the application object. It must be non-null whenever the context is, because every
	 * init method casts its getApplication() to selfLocation.
	 */
	Activity mAct;
	/**
	 * Table names passed to DataBaseHelper.query by the init methods and the counters.
	 */
	private static String BASE_PD_LIST = "base_pd_list";
	private static String BASE_SIZE_LIST = "BASE_SIZE_LIST";
	private static String BASE_PL_LIST = "BASE_PL_LIST";
	private static String BASE_STORE_LIST = "BASE_STORE_LIST";
	private static String BASE_JPXX_LIST = "BASE_JPXX_LIST";

	/**
	 * Shared by all init methods during construction. Each creates a fallback helper only while
	 * this is still null.
	 */
	DataBaseHelper mDBHelp;

	public BaseDataComm(Context context, Activity act) {
		this.mContext = context;
		this.mAct = act;
		// With a null context nothing is loaded, and the arrays on the application keep whatever
		// they held before.
		if (context != null) {
			mDBHelp = new DataBaseHelper(mContext, "3", 1);

			initProduction();
			initPL();
			initProductionSize();
			initStore();
			initJPXX();
			initJPXXFamus();
			// Closed once after every load, so the init methods themselves leave the helper open.
			mDBHelp.close();
		}
	}

	/**
	 * 获取未选中型号数
	 * 
	 * @param context
	 * @return
	 */
	public static int getUnSelectProductionAmount(Context context) {
		return getProductionAmount(context, "1");
	}

	/**
	 * 获取型号总数
	 * 
	 * @param context
	 * @return
	 */
	public static int getProductListAmount(Context context) {
		return getProductionAmount(context, "");
	}

	/**
	 * 获取选中型号数
	 * 
	 * @param context
	 * @return
	 */
	public static int getSelectProductionAmount(Context context) {
		return getProductionAmount(context, "0");
	}

	/*
	 * 获取基础数据库商店数量
	 */
	public static int getStoreAmount(Context context) {
		// Counts every store row and closes both the cursor and the helper before returning.
		DataBaseHelper mDBHelp = new DataBaseHelper(context, "");
		Cursor cur = mDBHelp.query(context, BASE_STORE_LIST,
				new String[] { "id,base_name" }, null, null, null, null, null);
		int intResult = cur.getCount();
		cur.close();
		mDBHelp.close();
		return intResult;
	}

	/**
	 * 获取型号数
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static int getProductionAmount(Context context, String type) {
		// A null or empty type counts every row. Otherwise only rows whose is_own equals type are
		// counted, "0" for getSelectProductionAmount and "1" for getUnSelectProductionAmount.
		DataBaseHelper mDBHelp = new DataBaseHelper(context, "");
		Cursor cur = null;
		if (type != null && !type.equals("")) {
			cur = mDBHelp.query(context, BASE_PD_LIST,
					new String[] { "id,base_name" }, "is_own=?",
					new String[] { type }, null, null, null);
		} else {
			cur = mDBHelp.query(context, BASE_PD_LIST,
					new String[] { "id,base_name" }, null, null, null, null,
					null);
		}
		int intResult = cur.getCount();
		cur.close();
		mDBHelp.close();

		return intResult;
	}

	/**
	 * 竞品品牌
	 */
	public void initJPXXFamus() {
		selfLocation app = (selfLocation) mAct.getApplication();
		try {
			// Replaced rather than appended to, so running this again never duplicates entries.
			app.famusArray = new JSONArray("[]");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mDBHelp == null) {
			mDBHelp = new DataBaseHelper(mContext, "");
		}
		// Grouping and ordering by brand_name yields one row per distinct brand, in sorted order.
		Cursor cur = mDBHelp.query(mContext, BASE_JPXX_LIST,
				new String[] { "brand_name" }, null, null, "brand_name", null,
				"brand_name");
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				JSONObject jsonObjone = new JSONObject();
				JSONObject jsonObjone1 = new JSONObject();

				try {
					jsonObjone.put("storename", cur.getString(cur
							.getColumnIndex("brand_name")));
					// Every brand gets the same storeid, so consumers can tell brands apart only
					// by name.
					jsonObjone.put("storeid", "1");
					KonkaLog.i(cur.getString(cur
							.getColumnIndex("brand_name")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				app.famusArray.put(jsonObjone);
				cur.moveToNext();
			}
		}
		cur.close();
	}

	/**
	 * 竞品信息
	 */
	public void initJPXX() {
		selfLocation app = (selfLocation) mAct.getApplication();
		try {
			app.otherProductArray = new JSONArray("[]");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mDBHelp == null) {
			mDBHelp = new DataBaseHelper(mContext, "");
		}
		Cursor cur = mDBHelp.query(mContext, BASE_JPXX_LIST, new String[] {
				"id,base_name" }, null, null, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				JSONObject jsonObjone = new JSONObject();

				try {
					jsonObjone.put("storename", cur.getString(cur
							.getColumnIndex("base_name")));
					jsonObjone
							.put("storeid", cur.getString(cur
									.getColumnIndex("id")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				app.otherProductArray.put(jsonObjone);
				cur.moveToNext();
			}
		}
		cur.close();
	}

	/**
	 * 产品型号
	 */
	public void initProduction() {
		selfLocation app = (selfLocation) mAct.getApplication();
		try {
			app.productArray = new JSONArray("[]");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mDBHelp == null) {
			mDBHelp = new DataBaseHelper(mContext, "");
		}
		// Only products with is_own equal to "0" are loaded, the same filter that
		// getSelectProductionAmount counts.
		Cursor cur = mDBHelp.query(mContext, BASE_PD_LIST, new String[] {
				"id,base_name" }, "is_own=?", new String[] { "0" }, null, null,
				null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			// Each row adds two objects, so productArray holds twice the row count: the plain name
			// first, then a prefixed copy with the same id.
			for (int i = 0; i < cur.getCount(); i++) {
				JSONObject jsonObjone = new JSONObject();
				JSONObject jsonObjone1 = new JSONObject();

				try {
					String storename = cur.getString(cur
							.getColumnIndex("base_name"));
					jsonObjone.put("storename", storename);
					jsonObjone
							.put("storeid", cur.getString(cur
									.getColumnIndex("id")));
					// Names longer than five characters get a two-character prefix. For
					// "ABC32XYZ", if Validate.isNumeric accepts "3", substring(3,5) gives
					// "32:ABC32XYZ". Otherwise characters at 4 and 5 are used, so "ABCD55X"
					// becomes "55:ABCD55X". Names of five characters or fewer are copied
					// unchanged.
					if (storename.length() > 5) {
						if (Validate.isNumeric(storename.charAt(3) + "")) {
							storename = storename.substring(3, 5) + ":"
									+ storename;
						} else {
							storename = storename.substring(4, 6) + ":"
									+ storename;
						}
					}
					jsonObjone1.put("storename", storename);
					jsonObjone1
							.put("storeid", cur.getString(cur
									.getColumnIndex("id")));
					KonkaLog.i("storename", storename);
				} catch (Exception e) {
					e.printStackTrace();
				}
				app.productArray.put(jsonObjone);
				app.productArray.put(jsonObjone1);
				cur.moveToNext();
			}
			KonkaLog.i("\ufffd\ufffd\u01b7", cur.toString());
		}
		cur.close();
	}

	/**
	 * PL基础数据
	 */
	public void initPL() {
		selfLocation app = (selfLocation) mAct.getApplication();
		try {
			// Reset to empty before the query so an empty table leaves an empty list.
			app.plArray = new JSONArray("[]");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mDBHelp == null) {
			mDBHelp = new DataBaseHelper(mContext, "");
		}
		Cursor cur = mDBHelp.query(mContext, BASE_PL_LIST, new String[] {
				"id,base_name" }, null, null, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				JSONObject jsonObjone = new JSONObject();
				try {
					jsonObjone.put("storename", cur.getString(cur
							.getColumnIndex("base_name")));
					jsonObjone
							.put("storeid", cur.getString(cur
									.getColumnIndex("id")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				app.plArray.put(jsonObjone);
				cur.moveToNext();
			}
		}
		cur.close();
	}

	/**
	 * 商店
	 */
	public void initStore() {
		selfLocation app = (selfLocation) mAct.getApplication();
		try {
			// Reset first, then filled with one storename/storeid pair per store row, in the
			// table's query order.
			app.storeArray = new JSONArray("[]");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mDBHelp == null) {
			mDBHelp = new DataBaseHelper(mContext, "");
		}
		Cursor cur = mDBHelp.query(mContext, BASE_STORE_LIST, new String[] {
				"id,base_name" }, null, null, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				JSONObject jsonObjone = new JSONObject();
				try {
					jsonObjone.put("storename", cur.getString(cur
							.getColumnIndex("base_name")));
					jsonObjone
							.put("storeid", cur.getString(cur
									.getColumnIndex("id")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				app.storeArray.put(jsonObjone);
				cur.moveToNext();
			}
		}
		cur.close();
	}

	/**
	 * 产品型号尺寸大小
	 */
	public void initProductionSize() {
		selfLocation app = (selfLocation) mAct.getApplication();
		try {
			// Same shape as the other lists: base_name becomes storename and id becomes storeid.
			app.proSizeArray = new JSONArray("[]");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mDBHelp == null) {
			mDBHelp = new DataBaseHelper(mContext, "");
		}
		Cursor cur = mDBHelp.query(mContext, BASE_SIZE_LIST, new String[] {
				"id,base_name" }, null, null, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				JSONObject jsonObjone = new JSONObject();
				try {
					jsonObjone.put("storename", cur.getString(cur
							.getColumnIndex("base_name")));
					jsonObjone
							.put("storeid", cur.getString(cur
									.getColumnIndex("id")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				app.proSizeArray.put(jsonObjone);
				cur.moveToNext();
			}
		}
		cur.close();
	}

}
