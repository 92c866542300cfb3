/*
 * Loads shelf history records from /MobileList.do with the GetHis method and turns them into list
 * rows keyed txtshow_*. getData requests a month-based list through getParam with type 2 and
 * decides, per row, which label the row's button shows. getDetailData requests one record's rows
 * through getDetailParam with type 3. Both reset total_sl and then add each row's numeric num to
 * it, so the field reflects only the latest call. Both read the login credentials from the
 * activity's Application, which must be a selfLocation.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.util.CalendarComm;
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

public class ShowMachineServices {

	private Context mContext;
	private Activity mAct;
	/**
	 * Public so callers can read the quantity sum after getData or getDetailData; it is null
	 * before the first call.
	 */
	public BigDecimal total_sl;
	private String methodURL = "/MobileList.do";
	
	public ShowMachineServices( Context context , Activity act  ) {
		mContext = context;
		mAct = act;
	}
	
	/**
	 * listtype "2" requests is_up 0, and any other value, including "1", requests is_up 1; mapping
	 * "1" to an empty string does not change that outcome. listtype must not be null, since
	 * tempType.equals would then throw. The method field is added twice with the same value.
	 */
	private ArrayList<NameValuePair> getParam( String listtype, String startime,String endtime ) {
		String tempType;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair param = new BasicNameValuePair("username",((selfLocation) mAct.getApplication()).user);
		params.add(param);
		param = new BasicNameValuePair("userpass", ((selfLocation) mAct.getApplication()).pwd );
		params.add(param);
		param = new BasicNameValuePair("method", "GetHis");
		params.add(param);	
		param = new BasicNameValuePair("type", "2");
		params.add(param);	
		tempType = "1".equals(listtype) ? "" : listtype;
		//0为下架，1为上架
		if( tempType.equals("2") ){
			param = new BasicNameValuePair("is_up", "0");
			params.add(param);	
		}else{
			param = new BasicNameValuePair("is_up", "1");
			params.add(param);		
		}
		param = new BasicNameValuePair("method", "GetHis");
		params.add(param);	
		// The switch is on the constant 2, so the range always widens to whole months: the start
		// moves to the first day of startime's month and the end to the last day of endtime's
		// month.
		switch( 2 ){
			case 1:	
				param = new BasicNameValuePair("startime", startime);
				params.add(param);	
				param = new BasicNameValuePair("endtime", endtime );
				params.add(param);	
				break;
			case 2:	
				//按月查找时间
				param = new BasicNameValuePair("startime", CalendarComm.firstDayOfMonth(startime));
				params.add(param);	
				param = new BasicNameValuePair("endtime", CalendarComm.lastDayOfMonth(endtime));
				params.add(param);	
				break;
		}
		
		return params;
	}
	
	/**
	 * Builds the fields for a single-record query: type 3 with the given id, and no date range or
	 * is_up filter.
	 */
	private ArrayList<NameValuePair> getDetailParam( String id ) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair param = new BasicNameValuePair("username",((selfLocation) mAct.getApplication()).user);
		params.add(param);
		param = new BasicNameValuePair("userpass", ((selfLocation) mAct.getApplication()).pwd );
		params.add(param);
		param = new BasicNameValuePair("method", "GetHis");
		params.add(param);	
		param = new BasicNameValuePair("type", "3" );
		params.add(param);	
		param = new BasicNameValuePair("id",id);
		params.add(param);	
		param = new BasicNameValuePair("method", "GetHis");
		params.add(param);	
		return params;
	}
	
	/**
	 * Unlike getData, rows here get no but_text, and the reply must be a JSON array even for one
	 * record; a parse failure is printed and an empty or partial list is returned.
	 */
	public List<Map<String,Object>> getDetailData(String id) {
		List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
		total_sl = new BigDecimal( "0" );
		try {
			String strresult = HttpComm.postUrlData( mContext.getResources().getString(R.string.url_context) + methodURL, getDetailParam(id) );
			KonkaLog.i("strResult",strresult );
			JSONArray jsonArr =  new JSONArray( strresult );
			for( int i = 0 ; i < jsonArr.length() ; i++ ){
				JSONObject jsonObjs = jsonArr.getJSONObject(i);
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("txtshow_cpxh", JSonParser.getJSONObjectValueByKey(jsonObjs,"model_name"));
				map.put("txtshow_mdmc", JSonParser.getJSONObjectValueByKey(jsonObjs,"dept_name"));
				map.put("txtshow_sl",JSonParser.getJSONObjectValueByKey(jsonObjs,"num"));
				// Non-numeric num values count as zero; for rows with num 2, x and 3, total_sl
				// ends at 5.
				if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(jsonObjs,"num"))){
					total_sl = total_sl.add(new BigDecimal( JSonParser.getJSONObjectValueByKey(jsonObjs,"num")));
				}else{
					total_sl = total_sl.add(new BigDecimal( "0" ));
				}
				map.put("txtshow_gpj", JSonParser.getJSONObjectValueByKey(jsonObjs,"price"));
				Validate.isDouble(JSonParser.getJSONObjectValueByKey(jsonObjs,"price"));
				map.put("txtshow_sjrq", JSonParser.getJSONObjectValueByKey(jsonObjs,"up_date"));
				map.put("txtshow_bz", JSonParser.getJSONObjectValueByKey(jsonObjs,"memo"));
				map.put("txtshow_xjrq", JSonParser.getJSONObjectValueByKey(jsonObjs,"down_date"));
				map.put("txtshow_id", JSonParser.getJSONObjectValueByKey(jsonObjs,"id"));
				map.put("txtshow_sbrq", JSonParser.getJSONObjectValueByKey(jsonObjs,"report_date"));
			    data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * type is forwarded to getParam as listtype, so "2" lists records with is_up 0, and startime
	 * and endtime are widened to month bounds there.
	 */
	public List<Map<String,Object>> getData( String type, String startime, String endtime) {
		List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
		total_sl = new BigDecimal( "0" );
		try {
			String strresult = HttpComm.postUrlData( mContext.getResources().getString(R.string.url_context) + methodURL, getParam( type, startime, endtime ) );
			KonkaLog.i("strResult",strresult );
			JSONArray jsonArr =  new JSONArray( strresult );
			for( int i = 0 ; i < jsonArr.length() ; i++ ){
				JSONObject jsonObjs = jsonArr.getJSONObject(i);
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("txtshow_cpxh", JSonParser.getJSONObjectValueByKey(jsonObjs,"model_name"));
				map.put("txtshow_mdmc", JSonParser.getJSONObjectValueByKey(jsonObjs,"dept_name"));
				map.put("txtshow_sl",JSonParser.getJSONObjectValueByKey(jsonObjs,"num"));
				if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(jsonObjs,"num"))){
					total_sl = total_sl.add(new BigDecimal( JSonParser.getJSONObjectValueByKey(jsonObjs,"num")));
				}else{
					total_sl = total_sl.add(new BigDecimal( "0" ));
				}
				
				map.put("txtshow_sbrq", JSonParser.getJSONObjectValueByKey(jsonObjs,"report_date"));
				map.put("txtshow_gpj", JSonParser.getJSONObjectValueByKey(jsonObjs,"price"));
				Validate.isDouble(JSonParser.getJSONObjectValueByKey(jsonObjs,"price"));
				map.put("txtshow_sjrq", JSonParser.getJSONObjectValueByKey(jsonObjs,"up_date"));
				map.put("txtshow_xjrq", JSonParser.getJSONObjectValueByKey(jsonObjs,"down_date"));
				map.put("txtshow_id", JSonParser.getJSONObjectValueByKey(jsonObjs,"id"));
				//上报日期未超过可修改天数时允许修改
				if( CalendarComm.diffDate(map.get("txtshow_sbrq").toString()) <= BaseFullActivity.THE_DAY_CAN_MODIFY_DATA ){
					//下架日期早于当天时按钮为查看
					if( CalendarComm.compareDate(map.get("txtshow_xjrq").toString(), CalendarComm.getDateFromDefaultFromat() ) == -1 ){
						map.put("but_text", "查看");
					}else{
						map.put("but_text", "修改");
					}	
				}else{
					// An empty down date is checked first, so it never reaches compareDate and
					// always yields 下架.
					if( map.get("txtshow_xjrq").toString().equals("") ){
						map.put("but_text", "下架");
					}else if( CalendarComm.compareDate(map.get("txtshow_xjrq").toString(), CalendarComm.getDateFromDefaultFromat() ) == -1 ){
						map.put("but_text", "查看");
					}else{
						map.put("but_text", "下架");
					}
				}
			    data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
}
