/*
 * Posts caller-supplied form fields to /MobileList.do and turns the JSON array reply into list
 * rows with txtsell_* keys for model, quantity, price and sale date, while summing quantities and
 * prices into total_sl and total_jg.
 */
package com.bravivan.konkamobile.services;

import android.content.Context;
import android.content.res.Resources;

import com.bravivan.konkaepp.R;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SellTotalListServices {

	private Context mContext;
	private BigDecimal total_sl, total_jg;
	private String methodURL = "/MobileList.do";
	
	public SellTotalListServices(Context context) {
		mContext = context;
	}

	
	public List<Map<String,Object>> getData(ArrayList<NameValuePair> params) {
		List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
		total_sl = new BigDecimal( "0" );
		total_jg = new BigDecimal( "0" );
		try {
			String strresult = HttpComm.postUrlData( mContext.getResources().getString(R.string.url_context) + methodURL, params );
			KonkaLog.i("strResult",strresult );
			// A reply that is the literal text null yields an empty list rather than a parse
			// error.
			if( !"null".equals(strresult) ){
				JSONArray jsonArr =  new JSONArray( strresult );
				for( int i = 0 ; i < jsonArr.length() ; i++ ){
					JSONObject jsonObjs = jsonArr.getJSONObject(i);
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("txtsell_cpxh", jsonObjs.getString("model_name"));
					
					map.put("txtsell_sl", jsonObjs.getString("num"));
					// getString and new BigDecimal throw on a missing key or non-numeric text; the
					// catch then returns the rows already added, so one bad record cuts the list
					// short at that point.
					total_sl = total_sl.add(new BigDecimal( jsonObjs.getString("num")));
					map.put("txtsell_jg", jsonObjs.getString("all_price"));
					total_jg = total_jg.add(new BigDecimal( jsonObjs.getString("all_price")));
					map.put("txtsell_date", jsonObjs.getString("sale_date"));
					data.add(map);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data; 
	}
}
