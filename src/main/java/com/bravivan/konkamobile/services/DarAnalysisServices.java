/*
 * Fetches sales and ranking reports from a remote web service and turns the JSON replies into
 * PDInfo or R3OrderInfo lists. Each public fetch method calls a private builder that reads the
 * login fields from the Activity's Application, cast to selfLocation, and adds the query values.
 * It then posts those parameters with HttpComm.postUrlData to the url_context string resource
 * joined with an endpoint path, and parses the reply. Every failure inside a fetch, including a
 * failed cast, network error, bad JSON or missing required key, is caught and printed. The method
 * then returns whatever rows were built before the failure, so callers may get an empty or partial
 * list.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.PDInfo;
import com.bravivan.konkamobile.model.R3OrderInfo;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DarAnalysisServices {

	private Context mContext;
	private Activity mActivity;
	
	private String defaultPageSize = "40";
	/**
	 * Endpoint paths are relative and are always appended to the url_context resource string to
	 * form the full address.
	 */
	private String methodURL_R3 = "/webservice/KonkaR3RankInterface.do";
	private String methodURL_PDInfo = "/webservice/KonkaSellRankInterface.do";
	private String methodURL_R3_jb = "/webservice/KonkaR3RankInterface.do";
	
	//月报
	private static String jslsmonth = "/webservice/KonkaR3JsBackMoneySail.do";
	//日报
	private static String jslsday = "/webservice/KonkaR3JsBackMoneySailForDay.do";
	/**
	 * Static so other screens can read the monthly report path without building a service
	 * instance.
	 */
	public static String getJSLYMONTHURL(){
		return jslsmonth;
	}
	/**
	 * Static accessor for the daily report path.
	 */
	public static String getJSLYURL(){
		return jslsday;
	}
	
	//销量分析
	private static String jxcfx = "/webservice/KonkaMobileSailDataSearchToMob.do";
	/**
	 * Static accessor for the sales-analysis path.
	 */
	public static String getJXCFXURL(){
		return jxcfx;
	}
	private static String methodURL_SalesDetailInfo = "/webservice/KonkaMobileSailDataJson.do";
	/**
	 * The context is only used to read the base URL resource, and the activity is only used to
	 * reach the Application holding the login fields.
	 */
	public DarAnalysisServices(Context mCxt,Activity act){
		mContext = mCxt;
		mActivity = act;
	}
	/**
	 * Builds the form for the sales detail query. The page number is fixed at 1 and the page size
	 * at 10000, so the reply is read as one single page.
	 */
	private ArrayList<NameValuePair> getSalesDetailInfoParam(String type_value,
			String store_id, String model_id, String month_start,
			String month_end) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each builder reads user, user_id or pwd straight from the Application cast to
		// selfLocation, so the login must be stored there before any fetch.
		String user = ((selfLocation) mActivity.getApplication()).user;
		BasicNameValuePair baseValuePair = new BasicNameValuePair("user_name", user);
		params.add(baseValuePair);
		String user_id = ((selfLocation) mActivity.getApplication()).user_id;
		 baseValuePair=new BasicNameValuePair("user_id", user_id);
		params.add(baseValuePair);
		String pwd = ((selfLocation) mActivity.getApplication()).pwd;
		 baseValuePair=new BasicNameValuePair("userpass", pwd);
		params.add(baseValuePair);
		baseValuePair=new BasicNameValuePair("type_value", type_value);
		params.add(baseValuePair);
		// store_id and model_id are only sent when non-null and non-empty; an empty string leaves
		// the parameter out entirely rather than sending "".
		if(store_id != null && !store_id.equals("")){
			baseValuePair=new BasicNameValuePair("store_id", store_id);
			params.add(baseValuePair);
		}
		if(model_id != null && !model_id.equals("")){
			baseValuePair=new BasicNameValuePair("model_id", model_id);
			params.add(baseValuePair);
		}
		baseValuePair=new BasicNameValuePair("pager.requestPage", "1");
		params.add(baseValuePair);
		baseValuePair=new BasicNameValuePair("pager.pageSize", "10000");
		params.add(baseValuePair);
		baseValuePair=new BasicNameValuePair("startime", month_start);
		params.add(baseValuePair);
		baseValuePair=new BasicNameValuePair("endtime", month_end);
		params.add(baseValuePair);		
		
		return params;
	}
	/**
	 * Builds the form for the product ranking query. Every value is added even when null, and the
	 * fixed "method" value picks the server action on the shared rank endpoint.
	 */
	private ArrayList<NameValuePair> getPDInfoParam(String order_sort,String dept_id,String month_start,String month_end){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String user = ((selfLocation) mActivity.getApplication()).user;
		BasicNameValuePair baseValuePair = new BasicNameValuePair("user_name", user);
		params.add(baseValuePair);
		String pwd = ((selfLocation) mActivity.getApplication()).pwd;
		baseValuePair = new BasicNameValuePair("password", pwd);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("tj_type", order_sort);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("dept_id", dept_id);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("sell_date_start", month_start);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("sell_date_end", month_end);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("method", "KonkaSellRankToJsonForModelNameForCx");
		params.add(baseValuePair);
		
		return params;
	}
	
	/**
	 * Posts the sales detail form and expects a top-level JSON array, one object per sales record.
	 */
	public List<PDInfo> getSaleDetail(String type_value,
			String store_id, String model_id, String month_start,
			String month_end) {
		List<PDInfo> list = new ArrayList<PDInfo>();
		KonkaLog.i("i am run getSaleDetail");
		try {
			String strresult = HttpComm.postUrlData(mContext
					.getResources().getString(R.string.url_context)
					+ methodURL_SalesDetailInfo, 
					getSalesDetailInfoParam(type_value,
							store_id, model_id, month_start,
							month_end));
			JSONArray arr = new JSONArray(strresult);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				PDInfo pdInfo = new PDInfo();
				// md_name, store_id and report_date are each read in their own try, so a missing
				// key only leaves that field unset and the row is still kept.
				try {
					pdInfo.setModel_name(obj.getString("md_name"));
				} catch (Exception e) {
					// optional field
				}
				try {
					pdInfo.setStore_id(obj.getString("store_id"));
				} catch (Exception e) {
					// optional field
				}
				// sail_price, sail_num and store_name are required. A missing key throws
				// JSONException out of the loop, so the list keeps only the rows parsed before the
				// bad entry.
				pdInfo.setPrice(obj.getString("sail_price"));
				pdInfo.setNum(obj.getString("sail_num"));
				try {
					pdInfo.setReport_date(obj.getString("report_date"));
				} catch (Exception e) {
					// optional field
				}
				pdInfo.setStore_name(obj.getString("store_name"));
				
				list.add(pdInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Posts the ranking form and expects an object whose "list" array holds one entry per model.
	 */
	public List<PDInfo> getTopPD(String order_sort,String dept_id,String month_start,String month_end){
		List<PDInfo> list = new ArrayList<PDInfo>();
		KonkaLog.i("i am run getTopPD");
		try {
			String strresult = HttpComm.postUrlData(mContext
					.getResources().getString(R.string.url_context)
					+ methodURL_PDInfo, getPDInfoParam(order_sort,dept_id,month_start,month_end));
			JSONObject jsonObjectData = new JSONObject(strresult);
			JSONArray arr = jsonObjectData.getJSONArray("list");
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.getJSONObject(i);
				PDInfo pdInfo = new PDInfo();
				pdInfo.setModel_name(obj.getString("model_name"));
				pdInfo.setPrice(obj.getString("all_price"));
				pdInfo.setNum(obj.getString("all_num"));
				// The average price comes from the "price" key, while the total price comes from
				// "all_price".
				pdInfo.setAvg_price(obj.getString("price"));
				list.add(pdInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Same flow as getR3Data, but it also sends dept_id and the Jb method name, reads the ratio
	 * from jb_ratio, and leaves dept_id unset on the rows.
	 */
	public List<R3OrderInfo> getR3DataJB(String show_top,String year,String month_start,String month_end,String dept_id){
		List<R3OrderInfo> list = new ArrayList<R3OrderInfo>();
		try{
			String strresult = HttpComm.postUrlData(mContext
					.getResources().getString(R.string.url_context)
					+ methodURL_R3, getR3Paramjb(show_top,year, month_start, month_end,dept_id));
			KonkaLog.i(strresult);
			JSONObject jsonobj = new JSONObject(strresult);
			JSONArray arr = jsonobj.getJSONArray("list");
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.getJSONObject(i);
				R3OrderInfo r3Info = new R3OrderInfo();
				// The label joins two names with a hyphen; for example, "East" and "Shop 3" give
				// "East-Shop 3".
				r3Info.setDept_name(obj.getString("l4_dept_name")+"-"+obj.getString("dept_name"));				
				// all_num arrives as a string and is parsed to BigDecimal; a non-numeric value
				// throws NumberFormatException, which the outer catch absorbs.
				r3Info.setAll_num(new BigDecimal(obj.getString("all_num")));
				r3Info.setAll_price(obj.getString("all_price"));
				r3Info.setFgs_ratio(obj.getDouble("jb_ratio"));
				r3Info.setRw_money(obj.getString("rw_money"));
				r3Info.setSale(obj.getString("sale"));
				
				list.add(r3Info);
			}
			// After the per-department rows, one summary row built from the top-level totals is
			// appended with an empty name and id, so it is always the last element. If reading the
			// totals fails, the list ends without it.
			R3OrderInfo r3Info = new R3OrderInfo();
			r3Info.setDept_name("");
			r3Info.setDept_id("");
			r3Info.setRw_money(jsonobj.getString("rw_money"));
			r3Info.setAll_price(jsonobj.getString("total_price"));
			r3Info.setAll_num(new BigDecimal(jsonobj.getString("total_num")));
			r3Info.setSale(jsonobj.getString("rw_sale"));
			r3Info.setFgs_ratio(jsonobj.getDouble("rw_sale"));
			list.add(r3Info);
		}catch(Exception e){
			e.printStackTrace();
		}
		list.size();
		return list;
	}
	/**
	 * Posts the branch-level ranking form and parses the "list" rows, then appends a totals row
	 * the same way as getR3DataJB.
	 */
	public List<R3OrderInfo> getR3Data(String show_top,String year,String month_start,String month_end){
		List<R3OrderInfo> list = new ArrayList<R3OrderInfo>();
		try{
			String strresult = HttpComm.postUrlData(mContext
					.getResources().getString(R.string.url_context)
					+ methodURL_R3, getR3Param(show_top,year, month_start, month_end));
			KonkaLog.i(strresult);
			JSONObject jsonobj = new JSONObject(strresult);
			JSONArray arr = jsonobj.getJSONArray("list");
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.getJSONObject(i);
				R3OrderInfo r3Info = new R3OrderInfo();
				r3Info.setDept_name(obj.getString("dept_name"));
				r3Info.setDept_id(obj.getString("dept_id"));
				// The row count is parsed as BigDecimal so large or fractional totals keep full
				// precision.
				r3Info.setAll_num(new BigDecimal(obj.getString("all_num")));
				r3Info.setAll_price(obj.getString("all_price"));
				r3Info.setFgs_ratio(obj.getDouble("fgs_ratio"));
				r3Info.setRw_money(obj.getString("rw_money"));
				r3Info.setSale(obj.getString("sale"));
				
				list.add(r3Info);
			}
			R3OrderInfo r3Info = new R3OrderInfo();
			r3Info.setDept_name("");
			r3Info.setDept_id("");
			r3Info.setRw_money(jsonobj.getString("rw_money"));
			r3Info.setAll_price(jsonobj.getString("total_price"));
			r3Info.setAll_num(new BigDecimal(jsonobj.getString("total_num")));
			r3Info.setSale(jsonobj.getString("rw_sale"));
			r3Info.setFgs_ratio(jsonobj.getDouble("rw_sale"));
			list.add(r3Info);
		}catch(Exception e){
			e.printStackTrace();
		}
		list.size();
		return list;
	}
	
	/**
	 * Same fields as getR3Param plus dept_id, with the Jb method name selecting the
	 * department-level ranking on the same endpoint.
	 */
	private ArrayList<NameValuePair> getR3Paramjb(String show_top,String year,String month_start,String month_end,String dept_id){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String user = ((selfLocation) mActivity.getApplication()).user;
		BasicNameValuePair baseValuePair = new BasicNameValuePair("user_name", user);
		params.add(baseValuePair);
		String pwd = ((selfLocation) mActivity.getApplication()).pwd;
		baseValuePair = new BasicNameValuePair("password", pwd);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("show_top", show_top);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("year", year);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("month_start", month_start);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("month_end", month_end);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("dept_id", dept_id);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("method", "getKonkaR3OrderRankToJsonForJb");
		params.add(baseValuePair);
		
		return params;
	}
	/**
	 * Sends credentials, show_top, year and the month range, and every value is added even when
	 * null.
	 */
	private ArrayList<NameValuePair> getR3Param(String show_top,String year,String month_start,String month_end){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String user = ((selfLocation) mActivity.getApplication()).user;
		BasicNameValuePair baseValuePair = new BasicNameValuePair("user_name", user);
		params.add(baseValuePair);
		String pwd = ((selfLocation) mActivity.getApplication()).pwd;
		baseValuePair = new BasicNameValuePair("password", pwd);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("show_top", show_top);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("year", year);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("month_start", month_start);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("month_end", month_end);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("method", "getKonkaR3OrderRankToJsonForFgs");
		params.add(baseValuePair);		
		return params;
	}
	
	/**
	 * Returns a new empty list on each call.
	 */
	public List<R3OrderInfo> getInitData(){
		List<R3OrderInfo> list = new ArrayList<R3OrderInfo>();
		R3OrderInfo r3Info = new R3OrderInfo();
		return list;
	}
}
