/*
 * Fetches article lists and image lists from the web service named by the url_context string
 * resource, and turns each element of the JSON array reply into a NewsInfo. Requests go through
 * HttpComm.postUrlData. Their form pairs come from getParam or getParam_Img, which read the static
 * selfLocation.user and selfLocation.pwd, so those must be set before any call. The short getData,
 * getNewsData and getPushData overloads all lead into the six-argument getData and differ only in
 * which date slot and push flag they fill. Every fetch catches its own exceptions and returns the
 * items parsed before a failure, which may be an empty list.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewListServices {

	private Context mContext;
	private Activity mActivity;
	private selfLocation app = selfLocation.getInstance();
	
	/**
	 * Page size sent when the caller passes a null or empty pageSize; the overloads also pass it
	 * explicitly.
	 */
	private String defaultPageSize = "40";

	/**
	 * Paths appended to the url_context resource: methodURL is used by getData and methodURL_Img
	 * by getData_Img.
	 */
	private String methodURL = "/webservice/KonkaPeArticleInfoInterface.do";
	private String methodURL_Img = "/webservice/KonkaArticleImgInterface.do";

	public NewListServices(Context mCxt, Activity act) {
		mContext = mCxt;
		mActivity = act;
	}

	/**
	 * Builds the form pairs for the image request: the credentials from the static selfLocation
	 * fields, the fixed method value getJson, and the requested type_id.
	 */
	private ArrayList<NameValuePair> getParam_Img(String type_id) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(); // 调用的参数
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("username",
				selfLocation.user);
		params.add(baseValuePair1);
		BasicNameValuePair baseValuePair2 = new BasicNameValuePair("userpass",
				selfLocation.pwd);
		params.add(baseValuePair2);
		BasicNameValuePair baseValuePair3 = new BasicNameValuePair("method",
				"getJson");
		params.add(baseValuePair3);
		BasicNameValuePair baseValuePair4 = new BasicNameValuePair("type_id",
				type_id);
		params.add(baseValuePair4);
		return params;
	}

	/**
	 * Posts to the image endpoint and maps each array element to a NewsInfo with id, image URL,
	 * link URL and, when present, title and view count. A null type_id throws before the try
	 * block, while an empty one falls back to 1101.
	 */
	public List<NewsInfo> getData_Img(String type_id) {
		if (type_id.equals("")) {
			type_id = "1101";
		}
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		try {
			String strresult = HttpComm.postUrlData(
					this.mContext.getResources().getString(R.string.url_context)
							+ methodURL_Img, getParam_Img(type_id));
			KonkaLog.i(strresult);
			JSONArray arr = new JSONArray(strresult);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				NewsInfo newsInfo = new NewsInfo();
				newsInfo.setId(obj.getString("id"));
				if (obj.getString("image_path").indexOf("http://") > -1) {
					newsInfo.setImageUrl(obj.getString("image_path"));
				} else {
					newsInfo.setImageUrl("http://app.vendor.example/"
							+ obj.getString("image_path"));
				}
				if (obj.getString("image_url").indexOf("http://") > -1) {
					newsInfo.setLinkUrl(obj.getString("image_url"));
					// In an absolute link, every occurrence of qdgl. is replaced by epp.
					newsInfo.setLinkUrl(newsInfo.getLinkUrl().replace("qdgl.", "epp."));
				} else {
					newsInfo.setLinkUrl("http://app.vendor.example/"
							+ obj.getString("image_url"));
				}
				// Title and view count are optional. A missing key only skips the rest of this
				// block and the item is still added, whereas a missing id, image_path or image_url
				// ends the whole loop.
				try {
					newsInfo.setTitle(obj.getString("image_desc"));
					newsInfo.setViewCount(obj.getString("view_count"));
				} catch (Exception ex) {
				}
				list.add(newsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The type argument is not read, and the type pair is always 1. Optional filters are added
	 * only when non-null and non-empty, except pageSize, which is always present because it falls
	 * back to defaultPageSize.
	 */
	private ArrayList<NameValuePair> getParam(String type, String mod_id,
			String begin_date, String end_date, String is_push,
			String requestPage, String pageSize) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(); // 调用的参数
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("username",
				selfLocation.user);
		params.add(baseValuePair1);
		BasicNameValuePair baseValuePair2 = new BasicNameValuePair("userpass",
				selfLocation.pwd);
		params.add(baseValuePair2);
		BasicNameValuePair baseValuePair3 = new BasicNameValuePair("method",
				"getJson");
		params.add(baseValuePair3);
		BasicNameValuePair baseValuePair4 = new BasicNameValuePair("type", "1");
		params.add(baseValuePair4);

		// When mod_id equals 1010, no article_type_id pair is sent; any other value, including
		// null, is sent as a pair.
		if (!"1010".equals(mod_id)) {
			BasicNameValuePair baseValuePair5 = new BasicNameValuePair(
					"article_type_id", mod_id);
			params.add(baseValuePair5);
		}

		if (is_push != null && !"".equals(is_push)) {
			BasicNameValuePair baseValuePair5 = new BasicNameValuePair(
					"is_send", is_push);
			params.add(baseValuePair5);
		}

		if (requestPage != null && !"".equals(requestPage)) {
			BasicNameValuePair baseValuePair5 = new BasicNameValuePair(
					"pager.requestPage", requestPage);
			params.add(baseValuePair5);
		}
		if (pageSize != null && !"".equals(pageSize)) {
			BasicNameValuePair baseValuePair5 = new BasicNameValuePair(
					"pager.pageSize", pageSize);
			params.add(baseValuePair5);
		}else{
			BasicNameValuePair baseValuePair5 = new BasicNameValuePair(
					"pager.pageSize", defaultPageSize);
			params.add(baseValuePair5);
		}
		if (begin_date != null && !"".equals(begin_date)) {
			BasicNameValuePair baseValuePair5 = new BasicNameValuePair(
					"startime", begin_date);
			params.add(baseValuePair5);
		}
		if (end_date != null && !"".equals(end_date)) {
			BasicNameValuePair baseValuePair5 = new BasicNameValuePair(
					"endtime", end_date);
			params.add(baseValuePair5);
		}
		
		return params;
	}

	/**
	 * Passes last_date as the begin date (sent as startime), with is_push 0, page 1 and the
	 * default page size.
	 */
	public List<NewsInfo> getPushData(String mod_id, String last_date) {
		return getData(mod_id, last_date, "", "0", "1", this.defaultPageSize);
	}

	public List<NewsInfo> getData(String mod_id) {
		return getData(mod_id, "", "", "", "1", this.defaultPageSize);
	}
	public List<NewsInfo> getNewsData(String mod_id,String begin_date) {
		return getData(mod_id, begin_date, "", "", "1", this.defaultPageSize);
	}
	/**
	 * Unlike getNewsData, this overload puts the date in the end slot, so it is sent as endtime.
	 * For example, getData("5", "d") sends article_type_id=5, endtime=d, pager.requestPage=1 and
	 * pager.pageSize=40.
	 */
	public List<NewsInfo> getData(String mod_id, String last_date) {
		return getData(mod_id, "", last_date, "", "1", this.defaultPageSize);
	}

	/**
	 * Core fetch used by every overload: it posts the filters, parses the reply as a JSON array
	 * and builds one NewsInfo per element. An empty reply string yields an empty list without any
	 * parsing.
	 */
	public List<NewsInfo> getData(String mod_id, String begin_date,
			String end_date, String is_push, String requestPage, String pageSize) {
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		try {
			String strresult = HttpComm
					.postUrlData(mContext.getResources().getString(
							R.string.url_context)
							+ methodURL,
							getParam("1", mod_id, begin_date, end_date,
									is_push, requestPage, pageSize));
			KonkaLog.i(strresult);
			if (!"".equals(strresult)) {
				JSONArray arr = new JSONArray(strresult);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					NewsInfo newsInfo = new NewsInfo();
					Map<String, Object> map1 = new HashMap<String, Object>();
					newsInfo.setId(obj.getString("id"));
					newsInfo.setTitle(obj.getString("title"));
					newsInfo.setContent(obj.getString("summary"));
					newsInfo.setLinkUrl(obj.getString("link_out_addr"));
					newsInfo.setPub_date(obj.getString("pub_date"));
					// The view count is stored with a unit suffix appended, so it is display text
					// rather than a number.
					newsInfo.setViewCount(obj.getString("view_count") + "次");

					map1.put("txtnewstitle", obj.getString("title"));
					// A non-empty img_path is relative to the service root, so img/a.jpg becomes
					// the url_context value followed by /img/a.jpg; an empty one stays empty.
					if (!"".equals(obj.getString("img_path"))) {
						newsInfo.setImageUrl(mContext.getResources()
								.getString(R.string.url_context)
								+ "/" + obj.getString("img_path"));
					} else {
						newsInfo.setImageUrl(obj.getString("img_path"));
					}

					try {
						map1.put("txtnewscontent", obj.getString("summary"));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					map1.put("txt_url", obj.getString("link_out_addr"));
					map1.put("txtnewsdate", obj.getString("pub_date"));
					if (!"".equals(obj.getString("img_path"))) {
						map1.put("image_url", this.mContext.getResources()
								.getString(R.string.url_context)
								+ "/" + obj.getString("img_path"));
					} else {
						map1.put("image_url", obj.getString("img_path"));
					}
					list.add(newsInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
