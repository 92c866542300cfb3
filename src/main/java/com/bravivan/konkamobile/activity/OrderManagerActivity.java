/*
 * Shows the order menu: each visible row opens WebViewActivity with an access_url and a model_name
 * title, and which rows are visible depends on the logged-in user's mobile_user_type. onCreate
 * only inflates the layout and calls initControl, which styles the header, makes both back
 * controls finish the activity and hides the rows that do not apply. txtonClick maps the clicked
 * row's id to its URL.
 */
package com.bravivan.konkamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.OrderServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.DrawBtnComm;

public class OrderManagerActivity extends BaseFullActivity  implements
		View.OnClickListener{
	
	private TextView mTitle;
	private Button btnBack,btnSave,btnset;
	private Button btncutom;
	long exitTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
		initControl();
	}
	
	/**
	 * The first two rows build their URL from url_context and the last two from
	 * url_context_customer. Each one puts the base in front of what OrderServices returns for that
	 * same base. An unmatched id leaves mainIntent null, so nothing is started.
	 */
	public void txtonClick(View v){
		Intent mainIntent = null;
		Bundle buddle=new Bundle();
		switch(v.getId())
		{
		case R.id.lnddxtddsh:
			buddle.putString("access_url", getResources().getString(R.string.url_context)+OrderServices.getDDSHURL(getResources().getString(R.string.url_context)));
			buddle.putString("model_name", "待审订单");
			mainIntent=new Intent(this,WebViewActivity.class);
			break;
		case R.id.lnddxtddcx:
			buddle.putString("access_url", getResources().getString(R.string.url_context)+OrderServices.getDDCXURL(getResources().getString(R.string.url_context)));
			buddle.putString("model_name", "已审订单");
			mainIntent=new Intent(this,WebViewActivity.class);
			
			break;
		case R.id.lnddxtzxxd:
			buddle.putString("access_url", getResources().getString(R.string.url_context_customer)+OrderServices.getZXXDURL(getResources().getString(R.string.url_context_customer)));
			buddle.putString("model_name", "在线下单");
			mainIntent=new Intent(this,WebViewActivity.class);
			
			break;
		case R.id.lnddxtwddd:
			buddle.putString("access_url", getResources().getString(R.string.url_context_customer)+OrderServices.getWDDDURL(getResources().getString(R.string.url_context_customer)));
			buddle.putString("model_name", "我的订单");
			mainIntent=new Intent(this,WebViewActivity.class);
			
		}	
		if(mainIntent!=null){
			mainIntent.putExtras(buddle);
			startActivity(mainIntent);
			new overridePendingTransitionComm(OrderManagerActivity.this);
		}
	}
	private void initControl(){
		mTitle =(TextView)findViewById(R.id.tvTitle);
		if(mTitle!=null){
			// setWidth takes pixels, so the title is 331 pixels wide regardless of screen density.
			mTitle.setWidth(331);
			mTitle.setText(getResources().getString(R.string.title_activity_order_manager));
		}
		
		btnBack =(Button)findViewById(R.id.btnBack);
		btnSave =(Button)findViewById(R.id.btnCustom);
		btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_save_blue));
		btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_back_blue));
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();  
			}
			
		});		
		DrawBtnComm.setButtonFocusChanged(btnSave);
		DrawBtnComm.setButtonFocusChanged(btnBack);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		
		LinearLayout lntopbg=(LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		LinearLayout lnback=(LinearLayout)findViewById(R.id.lnback);
		LinearLayout lncustom=(LinearLayout)findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();  
			}}
			);
		lncustom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnSave.performClick();
			}}
		);
		LinearLayout lnddshh=(LinearLayout)findViewById(R.id.lnddxtddsh);
		LinearLayout lnddcx=(LinearLayout)findViewById(R.id.lnddxtddcx);
		LinearLayout lnwddd=(LinearLayout)findViewById(R.id.lnddxtwddd);
		LinearLayout lnzxxd=(LinearLayout)findViewById(R.id.lnddxtzxxd);
		// Type 20 keeps my orders and online ordering and hides pending and reviewed orders; any
		// other value, null included, does the reverse. Each row is null-checked, so a layout
		// without one of these rows still works.
		if("20".equals(selfLocation.getInstance().mobile_user_type)){//显示:我的订单 在线下单
			if(lnddshh!=null){
				lnddshh.setVisibility(View.GONE);
			}
			if(lnddcx!=null){
				lnddcx.setVisibility(View.GONE);
			}
		}else{//显示:待审订单 查通过订单
			if(lnwddd!=null){
				lnwddd.setVisibility(View.GONE);
			}
			if(lnzxxd!=null){
				lnzxxd.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Required by View.OnClickListener; it does nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}
	

}
