/*
 * Fetches one sale record from the server and exposes it as a SellInfo. getData posts the fields
 * built by getParam, which reads the login credentials from the application object. It then maps
 * the JSON reply key by key onto a fresh SellInfo and sets total_sl and total_jg from the record's
 * num and all_price. A display map with txtsell_* keys is also filled during parsing, but it is
 * not what the method returns. Callers should read total_sl and total_jg only after getData has
 * run, because both are null until then.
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
import org.json.JSONObject;

/**
 * Loads one sale record by id through the GetModel method of MobileList.do and copies its fields
 * into a SellInfo. Each getData call fills and returns a new SellInfo.
 */
public class SellOtherProListServices {

	private Activity mAct;
	private Context mContext;
	/**
	 * Sent as the method parameter by getParam, so every request from this class asks for
	 * GetModel.
	 */
	private String method = "GetModel";
	String methodURL = "/MobileList.do";
	/**
	 * Public and replaced on each getData call; after a reply with num 2 and all_price 99.5 they
	 * read 2 and 99.5.
	 */
	public BigDecimal total_sl, total_jg;
	private SellInfo sellInfo;
	
	public SellOtherProListServices(Activity act, Context context) {
		mContext = context;
		mAct = act;
		sellInfo = new SellInfo();
	}

	
	/**
	 * The reply is parsed as a single JSON object, not an array. total_sl and total_jg restart at
	 * zero on each call, so afterwards they hold only this record's quantity and price. On any
	 * failure (missing url_context resource, network error, unparsable reply) the exception is
	 * printed and the SellInfo is returned with only the fields set before it (none if the reply
	 * could not be had or parsed).
	 */
	public SellInfo getData(String id) {
		List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
		total_sl = new BigDecimal( "0" );
		total_jg = new BigDecimal( "0" );
		sellInfo = new SellInfo();
		try {
			// The endpoint is the url_context string resource followed by /MobileList.do, and the
			// request passes type 1, status 0 and the given id.
			String strresult = HttpComm.postUrlData( mContext.getResources().getString(R.string.url_context) + methodURL, getParam("1","0",id) );
			KonkaLog.i("strResult",strresult );
			JSONObject jsonObjs = new JSONObject( strresult );
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("txtsell_cpxh", JSonParser.getJSONObjectValueByKey(jsonObjs,"model_name"));
				sellInfo.setGmjg(JSonParser.getJSONObjectValueByKey(jsonObjs,"all_price"));
				sellInfo.setBz(JSonParser.getJSONObjectValueByKey(jsonObjs,"memo"));
				sellInfo.setGmsl(JSonParser.getJSONObjectValueByKey(jsonObjs,"num"));
				sellInfo.setProduct(JSonParser.getJSONObjectValueByKey(jsonObjs,"model_name"));
				sellInfo.setGmrq(JSonParser.getJSONObjectValueByKey(jsonObjs,"sale_date"));
				sellInfo.setId(JSonParser.getJSONObjectValueByKey(jsonObjs,"id"));
				sellInfo.setGmzxm(JSonParser.getJSONObjectValueByKey(jsonObjs,"realname"));
				sellInfo.setStorename(JSonParser.getJSONObjectValueByKey(jsonObjs,"dept_name"));
				sellInfo.setGmzdh(JSonParser.getJSONObjectValueByKey(jsonObjs,"phonenum"));
				// setGmzdz is called again below with addresss, so the dept_name value set here is
				// replaced once that later call runs.
				sellInfo.setGmzdz(JSonParser.getJSONObjectValueByKey(jsonObjs,"dept_name"));
				sellInfo.setGmzsfz(JSonParser.getJSONObjectValueByKey(jsonObjs,"mastercode"));
				sellInfo.setGmzdz(JSonParser.getJSONObjectValueByKey(jsonObjs,"addresss"));
				sellInfo.setProductId(JSonParser.getJSONObjectValueByKey(jsonObjs,"model_id"));
				sellInfo.setStoreid(JSonParser.getJSONObjectValueByKey(jsonObjs,"dept_id"));
				map.put("txtsell_mdmc", JSonParser.getJSONObjectValueByKey(jsonObjs,"subcomp_name"));
				map.put("txtsell_sl", JSonParser.getJSONObjectValueByKey(jsonObjs,"num"));
				map.put("txtsell_id", JSonParser.getJSONObjectValueByKey(jsonObjs,"id"));
				// Only a numeric num is summed; a value such as an empty string adds zero, so
				// total_sl stays 0 instead of new BigDecimal throwing and abandoning the rest of
				// the parse.
				if(Validate.isNumeric(JSonParser.getJSONObjectValueByKey(jsonObjs,"num"))){
					total_sl = total_sl.add(new BigDecimal( JSonParser.getJSONObjectValueByKey(jsonObjs,"num")));
				}else{
					total_sl = total_sl.add(new BigDecimal( "0" ));
				}
				map.put("txtsell_jg", JSonParser.getJSONObjectValueByKey(jsonObjs,"all_price"));
				// A price that passes isDouble, for example 1299.00, makes total_jg 1299.00;
				// anything else leaves it at zero.
				if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(jsonObjs,"all_price"))){
					total_jg = total_jg.add(new BigDecimal( JSonParser.getJSONObjectValueByKey(jsonObjs,"all_price")));
				}else{
					total_jg = total_jg.add(new BigDecimal( "0" ));
				}
				KonkaLog.i("total_jg",""+total_jg);
				
				map.put("txtsell_gmcmc", JSonParser.getJSONObjectValueByKey(jsonObjs,"realname"));
				map.put("txtsell_date", JSonParser.getJSONObjectValueByKey(jsonObjs,"sale_date"));
			    data.add(map);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sellInfo; 
	}
	
	/**
	 * Builds the form fields for the GetModel request in the order username, userpass, method,
	 * type, status, id. A null type falls back to "1", while status and strid are passed as given.
	 * The activity's Application must be a selfLocation, otherwise the cast throws
	 * ClassCastException.
	 */
	public ArrayList<NameValuePair> getParam( String type, String status,String strid) {
		String tempType = type; 
		if( type == null ){
			tempType = "1";
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair param = new BasicNameValuePair("username",((selfLocation) mAct.getApplication()).user);
		params.add(param);
		param = new BasicNameValuePair("userpass", ((selfLocation) mAct.getApplication()).pwd );
		params.add(param);
		param = new BasicNameValuePair("method", method);
		params.add(param);	
		param = new BasicNameValuePair("type", tempType);
		params.add(param);	
		param = new BasicNameValuePair("status", status);
		params.add(param);	
		param = new BasicNameValuePair("id", strid);
		params.add(param);	
		
		return params;
	}
	
}
