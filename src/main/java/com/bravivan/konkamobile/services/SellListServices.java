/*
 * Loads one sale record by id from /MobileList.do under url_context and fills a single SellInfo.
 * This object owns that SellInfo and reuses it on every call, so each call to getData returns the
 * same instance. getData posts the pairs from getParam, copies the reply's fields into the
 * SellInfo, adds the quantity and price into the public totals total_sl and total_jg, and then
 * collects attachment URLs from the reply's map.attachment array. getParam reads the credentials
 * from the Activity's Application, which must be a selfLocation.
 */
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

	/**
	 * Both totals are reset to zero first, so afterwards they hold only this record's values; for
	 * example, num 3 and all_price 2999.50 give total_sl 3 and total_jg 2999.50. If the request or
	 * parsing fails, the totals stay at zero, and the shared SellInfo keeps whatever fields were
	 * set before the failure, including values from an earlier call.
	 */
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
			Map<String, Object> saleRow = new HashMap<String, Object>();
			saleRow.put("txtsell_cpxh",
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
			// This second setGmzdz call overwrites the value taken from dept_name above, so the
			// value under the key addresss is kept.
			sellInfo.setGmzdz(JSonParser.getJSONObjectValueByKey(obj,
					"addresss"));

			sellInfo.setProductId(JSonParser.getJSONObjectValueByKey(obj,
					"model_id"));
			sellInfo.setStoreid(JSonParser.getJSONObjectValueByKey(obj,
					"dept_id"));
			saleRow.put("txtsell_mdmc",
					JSonParser.getJSONObjectValueByKey(obj, "subcomp_name"));
			saleRow.put("txtsell_sl",
					JSonParser.getJSONObjectValueByKey(obj, "num"));
			saleRow.put("txtsell_id",
					JSonParser.getJSONObjectValueByKey(obj, "id"));
			// A non-numeric or missing quantity counts as zero instead of reaching the BigDecimal
			// constructor; the price is checked the same way with isDouble below.
			if (Validate.isNumeric(JSonParser.getJSONObjectValueByKey(obj,
					"num"))) {
				total_sl = total_sl.add(new BigDecimal(JSonParser
						.getJSONObjectValueByKey(obj, "num")));
			} else {
				total_sl = total_sl.add(new BigDecimal("0"));
			}
			saleRow.put("txtsell_jg",
					JSonParser.getJSONObjectValueByKey(obj, "all_price"));
			if (Validate.isDouble(JSonParser.getJSONObjectValueByKey(obj,
					"all_price"))) {
				total_jg = total_jg.add(new BigDecimal(JSonParser
						.getJSONObjectValueByKey(obj, "all_price")));
			} else {
				total_jg = total_jg.add(new BigDecimal("0"));
			}
			KonkaLog.i("total_jg", total_jg + "");
			saleRow.put("txtsell_gmcmc",
					JSonParser.getJSONObjectValueByKey(obj, "realname"));

			saleRow.put("txtsell_date",
					JSonParser.getJSONObjectValueByKey(obj, "sale_date"));
			list.add(saleRow);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Attachments are rebuilt on every call and always set, even when empty, so ones from a
		// previous record do not stay on the shared SellInfo.
		List<Map<String, Object>> tmpData = new ArrayList<Map<String, Object>>();
		Map<String, Object> attachmentRow = new HashMap<String, Object>();
		// obj is null when the request or the JSON parse failed; a reply without the map or
		// attachment key also leaves the list empty.
		if (obj != null) {
			try {
				JSONObject mapJson = obj.getJSONObject("map");
				JSONArray attach = mapJson.getJSONArray("attachment");
				for (int i = 0; i < attach.length(); i++) {
					attachmentRow = new HashMap<String, Object>();
					JSONObject attachmentJson = attach.getJSONObject(i);
					// Each save_path is made absolute under url_context and given a label of a
					// fixed prefix plus its 1-based position, so the second attachment's label
					// ends in 2.
					attachmentRow.put("attachment_name", mContext.getResources()
							.getString(R.string.url_context)
							+ "/"
							+ attachmentJson.getString("save_path"));
					attachmentRow.put("file_desc", "附件" + (i + 1));
					tmpData.add(attachmentRow);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sellInfo.setAttachment(tmpData);
		return sellInfo;

	}

	/**
	 * Value of the method pair sent with every request; methodURL is the endpoint path.
	 */
	private String method = "GetModel";
	String methodURL = "/MobileList.do";
	public BigDecimal total_sl;
	public BigDecimal total_jg;

	/**
	 * A null type becomes 1, but an empty one is sent as is, and status and id are sent unchanged.
	 * Casting mAct.getApplication() to selfLocation throws if the Application is of another class.
	 */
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
