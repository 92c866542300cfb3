/*
 * Builds the shopping-cart page URL by joining the url_context resource with a fixed Skip.do path;
 * it makes no network request itself.
 */
package com.bravivan.konkamobile.services;

import android.app.Activity;
import android.content.Context;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.selfLocation;

public class EppShopCarServices {

	private selfLocation app = selfLocation.getInstance();
	private Context mContext;
	private String methodURL = "/webservice/EcPdListForMobile.do";
	
	private String viewMethodURL = "/Skip.do?mod_id=20002";
	
	
	/**
	 * Only the context is kept, since it is needed to read the base URL.
	 */
	public EppShopCarServices(Context mCxt,Activity act){
		mContext = mCxt;
	}
	
	public String getShopCar(){
		return mContext
		.getResources().getString(R.string.url_context)+viewMethodURL;
    }
	
	
}
