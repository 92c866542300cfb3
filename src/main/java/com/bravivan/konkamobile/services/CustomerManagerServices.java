/*
 * Fetches customer data from web service endpoints and maps each JSON record into a CustomerInfo.
 * Each public fetch method pairs with a private builder that puts together form parameters,
 * including the login read from the application object. The fetch method posts them with HttpComm
 * to the base URL from the url_context resource plus that endpoint's path. Any failure, whether in
 * the request, a cast, JSON parsing or a missing key, is caught. The method then returns the
 * records mapped so far, possibly none. mActivity's application must be a selfLocation, because
 * every builder casts it to read user and pwd.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.CustomerInfo;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerManagerServices {
	/**
	 * Endpoint path used by getR3XXXXData.
	 */
	private String methodURL_r3xxxx = "/webservice/KonkaR3OrSellReportInterface.do";
	/**
	 * Endpoint path used by getkhfxData.
	 */
	private String methodURL_khfx = "/webservice/KonkaR3MarginInterface.do";
	/**
	 * Endpoint path used by getR3customer.
	 */
	private String methodURL_khgl = "/webservice/KonkaR3ShopInterface.do";
	private String methodURL_R3 = "/webservice/KonkaR3RankInterface.do";
	private String defaultPageSize = "40";
	private Context mContext;
	private Activity mActivity;

	/**
	 * mContext supplies the base URL resource and mActivity supplies the application holding the
	 * credentials; both must be non-null before any fetch.
	 */
	public CustomerManagerServices(Context mCxt, Activity act) {
		this.mContext = mCxt;
		this.mActivity = act;

	}

	/**
	 * 客户分析的参数
	 */
	private ArrayList<NameValuePair> getkhfxParam(String show_top, String year, String month, String r3_name,
			String r3_code, String ywy_name) {
		// The first five pairs are always sent, and each filter is appended only when it is
		// non-null and non-empty. For example, ywy_name "" with r3_code "X" gives six pairs:
		// user_name, password, year, month, method and r3_code.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Runs inside getkhfxData's try block, so a ClassCastException here yields an empty list
		// instead of a crash.
		String user = ((selfLocation) mActivity.getApplication()).user;// 用户名
		BasicNameValuePair baseValuePair = new BasicNameValuePair("user_name", user);
		params.add(baseValuePair);
		String pwd = ((selfLocation) mActivity.getApplication()).pwd;// 密码
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("password", pwd);
		params.add(baseValuePair1);
		BasicNameValuePair baseValuepair5 = new BasicNameValuePair("year", year);
		params.add(baseValuepair5);
		BasicNameValuePair baseValuepair3 = new BasicNameValuePair("month", month);
		params.add(baseValuepair3);
		BasicNameValuePair baseValuepair2 = new BasicNameValuePair("method", "getR3MarginListToJson");
		params.add(baseValuepair2);
		// baseValuepair5 is reassigned to a new pair before each add, so pairs already in the list
		// are left unchanged.
		if (ywy_name != null && !"".equals(ywy_name)) {
			baseValuepair5 = new BasicNameValuePair("ywy_user_name", ywy_name);
			params.add(baseValuepair5);
		}

		if (r3_name != null && !"".equals(r3_name)) {
			baseValuepair5 = new BasicNameValuePair("customer_name", r3_name);
			params.add(baseValuepair5);
		}
		if (r3_code != null && !"".equals(r3_code)) {
			baseValuepair5 = new BasicNameValuePair("r3_code", r3_code);
			params.add(baseValuepair5);
		}
		return params;
	}

	public List<CustomerInfo> initCustomerData() {
		// Builds a one-element list from literal values without any request; the three tb fields
		// are set to empty strings.
		List<CustomerInfo> list = new ArrayList<CustomerInfo>();
		CustomerInfo customerInfo = new CustomerInfo();
		customerInfo.setCategory_name("\ufffd\u063c\ufffd\ufffd\u037b\ufffd\t");
		customerInfo.setCustomer_name("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\t");
		customerInfo.setPd_count("200");
		customerInfo.setPd_total_money("7689301");
		customerInfo.setPj_ml_money("379");
		customerInfo.setPj_unitprice("2978");
		customerInfo.setR3_code("F128HXTY");
		customerInfo.setTb_ml_money("");
		customerInfo.setTb_pd_count("");
		customerInfo.setTb_unitprice("");
		list.add(customerInfo);
		return list;

	}

	public List<CustomerInfo> getR3customer(String r3_name, String r3_code, String ywy_name) {
		List<CustomerInfo> list = new ArrayList<CustomerInfo>();
		String strresult;
		try {
			// Parameters come from getR3Param, which sends credentials under username and userpass
			// rather than user_name and password.
			strresult = HttpComm.postUrlData(mContext.getResources().getString(R.string.url_context) + methodURL_khgl,
					getR3Param(r3_name, r3_code, ywy_name));
			KonkaLog.i(strresult);
			// This endpoint's reply is parsed as a top-level JSON array, unlike the two other
			// fetches, which read the "list" array of an object.
			JSONArray arr = new JSONArray(strresult);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				CustomerInfo customerInfo = new CustomerInfo();
				// getString throws when a key is missing, which ends the loop; records added
				// before that element stay in the returned list.
				customerInfo.setC_name(obj.getString("c_name"));
				customerInfo.setCustomer_name(obj.getString("r3_name"));
				customerInfo.setR3_code(obj.getString("r3_code"));
				customerInfo.setDept_name(obj.getString("dept_name"));
				customerInfo.setYwy_name(obj.getString("ywy_name"));
				customerInfo.setLink_man_name(obj.getString("link_man_name"));
				customerInfo.setLink_man_tel(obj.getString("link_man_tel"));
				customerInfo.setLink_man_mobile(obj.getString("link_man_mobile"));
				customerInfo.setLink_man_addr(obj.getString("link_man_addr"));
				customerInfo.setLink_man_post(obj.getString("link_man_post"));
				customerInfo.setHost_name(obj.getString("host_name"));
				list.add(customerInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	public List<CustomerInfo> getkhfxData(String show_top, String year, String month, String r3_name,
			String r3_code, String ywy_name) {
		List<CustomerInfo> list = new ArrayList<CustomerInfo>();
		String strresult;
		try {
			strresult = HttpComm.postUrlData(mContext.getResources().getString(R.string.url_context) + methodURL_khfx,
					getkhfxParam(show_top, year, month, r3_name, r3_code, ywy_name));
			KonkaLog.i(strresult);
			// A reply without a "list" key throws here and gives an empty list.
			JSONArray arr = new JSONObject(strresult).getJSONArray("list");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				CustomerInfo customerInfo = new CustomerInfo();

				customerInfo.setCategory_name(obj.getString("category_name"));
				customerInfo.setCustomer_name(obj.getString("customer_name"));
				customerInfo.setPd_count(obj.getString("pd_count"));
				customerInfo.setPd_total_money(obj.getString("pd_total_money"));
				customerInfo.setPj_ml_money(obj.getString("pj_ml_money"));

				customerInfo.setPj_unitprice(obj.getString("pj_unitprice"));
				customerInfo.setR3_code(obj.getString("r3_code"));
				customerInfo.setTb_ml_money(obj.getString("tb_ml_money"));
				customerInfo.setTb_pd_count(obj.getString("tb_pd_count"));
				customerInfo.setTb_unitprice(obj.getString("tb_unitprice"));

				list.add(customerInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	public List<CustomerInfo> getR3XXXXData(String r3_code, String begin_date, String end_date, String ywy_code) {
		// Maps each sale and purchase report row, with the server's r3_name going into the
		// customer name field.
		List<CustomerInfo> list = new ArrayList<CustomerInfo>();
		String strresult;
		try {
			strresult = HttpComm.postUrlData(mContext.getResources().getString(R.string.url_context) + methodURL_r3xxxx,
					getR3XXXXParam(r3_code, begin_date, end_date, ywy_code));
			KonkaLog.i(strresult);
			JSONArray arr = new JSONObject(strresult).getJSONArray("list");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				CustomerInfo customerInfo = new CustomerInfo();
				customerInfo.setAdd_day(obj.getString("add_day"));
				customerInfo.setR3_code(obj.getString("r3_code"));
				customerInfo.setCustomer_name(obj.getString("r3_name"));
				customerInfo.setTotal_counts_of_sale(obj.getString("total_counts_of_sale"));
				customerInfo.setTotal_money_of_sale(obj.getString("total_money_of_sale"));
				customerInfo.setTotal_counts_of_buy(obj.getString("total_counts_of_buy"));
				customerInfo.setTotal_money_of_buy(obj.getString("total_money_of_buy"));
				customerInfo.setTotal_money_of_buy(obj.getString("total_money_of_buy"));
				customerInfo.setCur_month_real_backmoney(obj.getString("cur_month_real_backmoney"));
				customerInfo.setCredit(obj.getString("credit"));
				list.add(customerInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	private ArrayList<NameValuePair> getR3Param(String customer_name, String r3_code, String ywy_name) {
		// Adds no method parameter. Filters follow credentials in the order ywy_user_name,
		// r3_code, customer_name, each only when non-null and non-empty.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String user = ((selfLocation) mActivity.getApplication()).user;// 用户名
		BasicNameValuePair baseValuePair = new BasicNameValuePair("username", user);
		params.add(baseValuePair);
		String pwd = ((selfLocation) mActivity.getApplication()).pwd;// 密码
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("userpass", pwd);
		params.add(baseValuePair1);

		if (ywy_name != null && !"".equals(ywy_name)) {
			BasicNameValuePair baseValuepair5 = new BasicNameValuePair("ywy_user_name", ywy_name);
			params.add(baseValuepair5);
		}
		if (r3_code != null && !"".equals(r3_code)) {
			BasicNameValuePair baseValuepair5 = new BasicNameValuePair("r3_code", r3_code);
			params.add(baseValuepair5);
		}
		if (customer_name != null && !"".equals(customer_name)) {
			BasicNameValuePair baseValuepair5 = new BasicNameValuePair("customer_name", customer_name);
			params.add(baseValuepair5);
		}

		return params;
	}

	private ArrayList<NameValuePair> getR3XXXXParam(String r3_code, String begin_date, String end_date, String ywy_code) {
		// r3_code and ywy_code are optional, while begin_date and end_date are always added
		// whatever their value.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String user = ((selfLocation) mActivity.getApplication()).user;// 用户名
		BasicNameValuePair baseValuePair = new BasicNameValuePair("user_name", user);
		params.add(baseValuePair);
		String pwd = ((selfLocation) mActivity.getApplication()).pwd;// 密码
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("password", pwd);
		params.add(baseValuePair1);
		if (r3_code != null && !r3_code.equals("")) {
			BasicNameValuePair baseValuepair5 = new BasicNameValuePair("r3_code", r3_code);
			params.add(baseValuepair5);
		}
                baseValuePair1 = new BasicNameValuePair("begin_date", begin_date);
		params.add(baseValuePair1);
                baseValuePair1 = new BasicNameValuePair("end_date", end_date);
		params.add(baseValuePair1);
                if (ywy_code != null && !ywy_code.equals("")) {
			// The ywy_code argument is sent under the key ywy_name.
			baseValuePair1 = new BasicNameValuePair("ywy_name", ywy_code);
			params.add(baseValuePair1);
		}
		// The method pair is appended last, after all filters.
		baseValuePair1 = new BasicNameValuePair("method", "getKonkaR3OrSellReportForR3ToJson");
		params.add(baseValuePair1);
		return params;
	}
}
