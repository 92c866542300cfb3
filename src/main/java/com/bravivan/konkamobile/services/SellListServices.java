package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.SellInfo;
import com.bravivan.util.HttpComm;
import com.bravivan.util.JSonParser;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.Validate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SellListServices {
	private Context mContext;
	private Activity mAct;
	private SellInfo sellInfo;

	public SellListServices(Activity act, Context context) {
		mContext = context;
		mAct = act;
		sellInfo = new SellInfo();
	}

	public SellInfo getData(String id) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		total_sl = new BigDecimal("0");
		total_jg = new BigDecimal("0");
		JSONObject obj = null;
		try {
			String strresult = HttpComm.postUrlData(mContext.getResources()
					.getString(R.string.url_context)
					+ methodURL, getParam("1", "0", id));
			KonkaLog.i("strResult", strresult);
			obj = new JSONObject(strresult);
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("txtsell_cpxh",
					JSonParser.getJSONObjectValueByKey(obj, "model_name"));
			sellInfo.setGmjg(JSonParser.getJSONObjectValueByKey(obj,
					"all_price"));
			sellInfo.setBz(JSonParser.getJSONObjectValueByKey(obj, "memo"));
			sellInfo.setGmsl(JSonParser.getJSONObjectValueByKey(obj, "num"));
			sellInfo.setProduct(JSonParser.getJSONObjectValueByKey(obj,
					"model_name"));
			sellInfo.setGmrq(JSonParser
					.getJSONObjectValueByKey(obj, "sale_date"));
			sellInfo.setId(JSonParser.getJSONObjectValueByKey(obj, "id"));
			sellInfo.setGmzxm(JSonParser.getJSONObjectValueByKey(obj,
					"realname"));
			sellInfo.setStorename(JSonParser.getJSONObjectValueByKey(obj,
					"dept_name"));
			sellInfo.setGmzdh(JSonParser
					.getJSONObjectValueByKey(obj, "phonenum"));
			sellInfo.setGmzdz(JSonParser
					.getJSONObjectValueByKey(obj, "dept_name"));
			sellInfo.setGmzsfz(JSonParser.getJSONObjectValueByKey(obj,
					"mastercode"));
			sellInfo.setGmzdz(JSonParser.getJSONObjectValueByKey(obj,
					"addresss"));

			sellInfo.setProductId(JSonParser.getJSONObjectValueByKey(obj,
					"model_id"));
			sellInfo.setStoreid(JSonParser.getJSONObjectValueByKey(obj,
					"dept_id"));
			map1.put("txtsell_mdmc",
					JSonParser.getJSONObjectValueByKey(obj, "subcomp_name"));
			map1.put("txtsell_sl",
					JSonParser.getJSONObjectValueByKey(obj, "num"));
			map1.put("txtsell_id",
					JSonParser.getJSONObjectValueByKey(obj, "id"));
			if (Validate.isNumeric(JSonParser.getJSONObjectValueByKey(obj,
					"num"))) {
				total_sl = total_sl.add(new BigDecimal(JSonParser
						.getJSONObjectValueByKey(obj, "num")));
			} else {
				total_sl = total_sl.add(new BigDecimal("0"));
			}
			map1.put("txtsell_jg",
					JSonParser.getJSONObjectValueByKey(obj, "all_price"));
			if (Validate.isDouble(JSonParser.getJSONObjectValueByKey(obj,
					"all_price"))) {
				total_jg = total_jg.add(new BigDecimal(JSonParser
						.getJSONObjectValueByKey(obj, "all_price")));
			} else {
				total_jg = total_jg.add(new BigDecimal("0"));
			}
			KonkaLog.i("total_jg", total_jg + "");
			map1.put("txtsell_gmcmc",
					JSonParser.getJSONObjectValueByKey(obj, "realname"));

			map1.put("txtsell_date",
					JSonParser.getJSONObjectValueByKey(obj, "sale_date"));
			list.add(map1);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<Map<String, Object>> tmpData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		if (obj != null) {
			try {
				JSONObject obj1 = obj.getJSONObject("map");
				JSONArray attach = obj1.getJSONArray("attachment");
				for (int i = 0; i < attach.length(); i++) {
					map2 = new HashMap<String, Object>();
					JSONObject oo1 = attach.getJSONObject(i);
					map2.put("attachment_name", mContext.getResources()
							.getString(R.string.url_context)
							+ "/"
							+ oo1.getString("save_path"));
					map2.put("file_desc", "附件" + (i + 1));
					tmpData.add(map2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sellInfo.setAttachment(tmpData);
		return sellInfo;

	}

	private String method = "GetModel";
	String methodURL = "/MobileList.do";
	public BigDecimal total_sl;
	public BigDecimal total_jg;

	public ArrayList<NameValuePair> getParam(String type, String status,
			String strid) {
		if (type == null) {
			type = "1";
		}

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(); // 调用的参数
		selfLocation application = (selfLocation) mAct.getApplication();
		String user_name = application.user;
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("username",
				user_name);
		params.add(baseValuePair1);
		String password = application.pwd;
		BasicNameValuePair baseValuePair2 = new BasicNameValuePair("userpass",
				password);
		params.add(baseValuePair2);
		BasicNameValuePair baseValuePair4 = new BasicNameValuePair("method",
				method);
		params.add(baseValuePair4);
		BasicNameValuePair baseValuePair5 = new BasicNameValuePair("type", type);
		params.add(baseValuePair5);
		BasicNameValuePair baseValuePair6 = new BasicNameValuePair("status",
				status);
		params.add(baseValuePair6);
		BasicNameValuePair baseValuePair7 = new BasicNameValuePair("id", strid);
		params.add(baseValuePair7);
		return params;
	};

}
