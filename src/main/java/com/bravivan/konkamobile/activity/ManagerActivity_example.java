/*
 * Shows a screen with a title bar, back and save buttons on the customer-manager layout, and no
 * other behaviour. initControl sets the title, styles both buttons and the top bar, and makes the
 * lnback and lncustom rows act as back and save.
 */
package com.bravivan.konkamobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.DrawBtnComm;

public class ManagerActivity_example extends BaseFullActivity implements View.OnClickListener {
	
	
	private  Button btnSave;
	private Button btncutom;
	private Button btnset;
	private Button btnBack;
	long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_manager);
		this.initControl();
	}

	private  TextView mTitle;
	
	private void initControl(){
		
		mTitle= (TextView)findViewById(R.id.tvTitle);
		// The title is only set when the layout has tvTitle, and the width is in pixels.
		if(mTitle != null)
		{
			mTitle.setWidth(331);
			mTitle.setText(this.getResources().getString (R.string.title_activity_customer_manager));
		}
		
		
		 btnBack = (Button) findViewById(R.id.btnBack);
		 btnSave = (Button) findViewById(R.id.btnCustom);
		btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_save_blue));
		btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_back_blue));

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ManagerActivity_example.this.finish();
			}
		});

		DrawBtnComm.setButtonFocusChanged(btnSave);
		DrawBtnComm.setButtonFocusChanged(btnBack);
		
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		
		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout) findViewById(R.id.lncustom);
		
		lnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagerActivity_example.this.finish();
			}
		});
		
		lncustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lncustom row forwards its tap to btnSave's own listener through
				// performClick.
				btnSave.performClick();
			}
		});
		
	}


	/**
	 * Required by View.OnClickListener. Nothing in initControl registers this activity as a
	 * listener, so no view set up here calls it.
	 */
	@Override
	public void onClick(View arg0)
	{
	}
}
