/*
 * Fetches a product listing from a web service and builds product detail page URLs. getData passes
 * a type code and an optional SearchFilter to getParamAll, which turns them into form parameters.
 * It then posts the form and maps each JSON array entry to a Product, with prices and sales counts
 * formatted by Common. getParamAll first refills the static login fields on selfLocation from
 * ConfigComm's saved user info whenever the user name is null or empty, so it changes shared state
 * as a side effect. Any failure after the request starts returns the products parsed so far.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.model.Product;
import com.bravivan.konkamobile.model.SearchFilter;
import com.bravivan.konkamobile.model.UserInfo;
import com.bravivan.konkamobile.util.ConfigComm;
import com.bravivan.util.Common;
import com.bravivan.util.HttpComm;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EppProductServices {

	private selfLocation app = selfLocation.getInstance();
	private Context mContext;
	private String methodURL = "/webservice/EcPdListForMobile.do";
	
	/**
	 * The goods id is appended directly after "goods_id=" to form the detail page link.
	 */
	private String viewMethodURL = "/Skip.do?mod_id=20001&goods_id=";
	
	
	/**
	 * Only the context is kept; the activity argument is not stored.
	 */
	public EppProductServices(Context mCxt,Activity act){
		mContext = mCxt;
	}
	
	/**
	 * Builds a link without any network call; for example, id "88" gives the base URL followed by
	 * "/Skip.do?mod_id=20001&goods_id=88".
	 */
	public String getProductDetail(String id){
		return mContext
		.getResources().getString(R.string.url_context)+viewMethodURL+id;
    }
	
	private ArrayList<NameValuePair> getParamAll(String type,SearchFilter filter){
		if(type==null || "".equals(type))type="";
		// When the static login is empty, it is restored from stored settings, so requests still
		// carry credentials after the static fields are lost.
		if(selfLocation.user==null || "".equals(selfLocation.user)){
			ConfigComm config = new ConfigComm(mContext);
			UserInfo userInfo= config.getUserInfo();
			selfLocation.user=userInfo.getUser();
			selfLocation.user_id=userInfo.getUser_id();
			selfLocation.pwd =userInfo.getPwd();
		}
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair baseValuePair = new BasicNameValuePair("username", selfLocation.user);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("userpass", selfLocation.pwd);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("user_id", selfLocation.user_id);
		params.add(baseValuePair);
		
		
		// A filter value of -1 means unset and the parameter is left out; with a null filter, only
		// the three credential fields are sent.
		if(null!=filter && -1!=filter.getPd_type()){
			baseValuePair = new BasicNameValuePair("pd_type",filter.getPd_type()+"");
			params.add(baseValuePair);
		}
		if(null!=filter && (-1!=filter.getRequestPage() )){
			baseValuePair = new BasicNameValuePair("requestPage",filter.getRequestPage()+"");
			params.add(baseValuePair);
		}
		if(null!=filter && (-1!=filter.getLabel_of_cate() )){
			baseValuePair = new BasicNameValuePair("label_of_cate",filter.getLabel_of_cate()+"");
			params.add(baseValuePair);
		}
		if(null!=filter && (-1!=filter.getPrice_type())){
			baseValuePair = new BasicNameValuePair("pd_price",filter.getPrice_type()+"");
			params.add(baseValuePair);
		}
		if(null!=filter && (-1!=filter.getPageSize())){
			baseValuePair = new BasicNameValuePair("pageSize",filter.getPageSize()+"");
			params.add(baseValuePair);
		}
		if(null!=filter && (-1!=filter.getPd_size_type())){
			baseValuePair = new BasicNameValuePair("pd_size_type",filter.getPd_size_type()+"");
			params.add(baseValuePair);
		}
		// The name search is sent only when non-null and non-empty, and it matches on either
		// serial number or name.
		if(null!=filter && filter.getPd_name()!=null 
				&& !"".equals(filter.getPd_name())){
			baseValuePair = new BasicNameValuePair("pd_sn_or_pd_name_like",filter.getPd_name()+"");
			params.add(baseValuePair);
		}
		
		if(null!=filter && (-1!=filter.getProd_type() )){
			baseValuePair = new BasicNameValuePair("prod_type",filter.getProd_type()+"");
			params.add(baseValuePair);
		}
		
		if(null!=filter && filter.getOrder_by_price() != -1){
			baseValuePair = new BasicNameValuePair("order_by_price_desc",filter.getOrder_by_price()+"");
			params.add(baseValuePair);
		}
		
		if(null!=filter && filter.getOrder_by_sale_num() != -1){
			baseValuePair = new BasicNameValuePair("order_by_sale_num_desc",filter.getOrder_by_sale_num()+"");
			params.add(baseValuePair);
		}
		
		if(null!=filter && filter.getOrder_by_view() != -1){
			baseValuePair = new BasicNameValuePair("order_by_num_desc_desc",filter.getOrder_by_view()+"");
			params.add(baseValuePair);
		}
		
		
		return params;
	}
	/**
	 * Wraps a type code in a fresh SearchFilter; the code becomes pd_type only if Integer.parseInt
	 * accepts it.
	 */
	private ArrayList<NameValuePair> getParam(String type){
		SearchFilter filter = new SearchFilter();
        try{
        	filter.setPd_type(Integer.parseInt(type));
        }catch(Exception e){
        	// non-numeric type leaves pd_type unset
        }
        
        return getParamAll(type, filter);
	}
	/**
	 * An empty type becomes "1". A null type throws NullPointerException here, before the try
	 * block, so callers must pass a non-null string.
	 */
	public List<Product> getData(String type,SearchFilter filter) {
		if(type.equals(""))type="1";
		List<Product> list = new ArrayList<Product>();
		try{
			String strresult = HttpComm.postUrlData(mContext
					.getResources().getString(R.string.url_context)
					+ methodURL, getParamAll(type,filter));
			// Expects a top-level JSON array; any missing key stops parsing at that entry.
			JSONArray arr = new JSONArray(strresult);
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.getJSONObject(i);
				Product pd = new Product();
				pd.setGoods_id(obj.getString("goods_id"));
				pd.setMain_pic(obj.getString("main_pic"));
				// Prices go through fmtMicrometrRmb and sale_num through fmtMicrometer, so the
				// Product stores display-formatted strings, not raw numbers.
				pd.setOriginal_price(Common.fmtMicrometrRmb(obj.getString("original_price")));
				pd.setPd_name(obj.getString("pd_name"));
				pd.setPd_size(obj.getString("pd_size"));
				pd.setPd_sn(obj.getString("pd_sn"));
				pd.setPrice(Common.fmtMicrometrRmb(obj.getString("price")));
				pd.setSale_num(Common.fmtMicrometer(obj.getString("sale_num")));
				list.add(pd);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
}
