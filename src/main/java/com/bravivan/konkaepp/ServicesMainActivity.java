/*
 * Shows a screen whose header has a fixed-width title, a hidden custom button and a back button
 * that closes it. onCreate sets the layout first, since initControl looks up the header views in
 * it.
 */
package com.bravivan.konkaepp;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravivan.konkamobile.activity.BaseFullActivity;

public class ServicesMainActivity extends BaseFullActivity {
	
	private TextView mTitle;
	private Button btnBack,btnSave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services_main);
		initControl();
	}
	
	private void initControl(){
		//初始化标题
		mTitle = (TextView)findViewById(R.id.tvTitle);
		if(mTitle!=null){
			// TextView.setWidth takes pixels, so the title is 331 px wide on any screen density.
			mTitle.setWidth(331);
			mTitle.setText(R.string.title_activity_services_main);
		}
		//显示后退按钮
		btnBack = (Button)findViewById(R.id.btnBack);
		btnSave = (Button)findViewById(R.id.btnCustom);
		btnSave.setVisibility(View.GONE);
		btnSave.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_set_red));
		btnBack.setText(R.string.back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// finish() returns to whichever screen started this one.
				ServicesMainActivity.this.finish();//后退则关闭该Activity
			}			
		});		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.services_main, menu);
		return true;
	}

}
