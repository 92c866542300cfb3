/*
 * Shows a title-bar screen whose back button closes the activity, with the title, buttons and top
 * bar styled through StyleComm. init runs from onCreate after the layout is set and looks up the
 * title, back button, custom button and top bar. It then gives them the shared styles. Any
 * exception during setup is printed and swallowed, so the screen opens even if a view is missing.
 */
package com.bravivan.konkamobile.epp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.util.StyleComm;

public class ErWeiMaActivity extends BaseFullActivity {

	final Activity activity = this;
	private Button btnSave,btnBack;
	private TextView mTitle;
	private LinearLayout lntopbg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_er_wei_ma);
		// Must follow setContentView, because init finds its views in that layout.
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.er_wei_ma, menu);
		return true;
	}

	/**
	 * 初始化
	 */
	public void init()
	{
		try
		{
			mTitle = (TextView)findViewById(R.id.tvTitle);
			btnBack = (Button)findViewById(R.id.btnBack);
			btnSave = (Button)findViewById(R.id.btnCustom);
	    
			btnBack.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0)
				{
					finish();
				}
			});
		
			mTitle.setText(getResources().getString(R.string.title_activity_app_down));
			// setWidth takes pixels, so the title is 331 px wide at any screen density.
			mTitle.setWidth(331);
						
			StyleComm styleComm = new StyleComm(this);
			styleComm.setViewStyle(btnSave);
			styleComm.setViewStyle(btnBack);
			
			lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
			styleComm.setLinerBGStyle(lntopbg);
			styleComm.setLogoStyle(mTitle);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
}
