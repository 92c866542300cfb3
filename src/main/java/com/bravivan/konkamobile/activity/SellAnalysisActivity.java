/*
 * Builds a full-screen sales-analysis screen whose tab host holds three pages, each an instance of
 * SellAnalysisSizeActivity told which breakdown to show through the int extra static_type (2 for
 * size, 1 for model, 3 for month). A radio group acts as the tab switcher: choosing a button
 * repaints the buttons and moves the tab host to the matching page. onCreate calls initView before
 * initTab and before the first repaint, because the repaint needs radioGroup. The radio listener
 * also relies on the mTabHost that initTab sets.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;

/**
 * 销售统计
 *
 */
public class SellAnalysisActivity extends TabActivity {

	/**
	 * 点确定，提交保存等耗时操作，弹出的提示框
	 */
	ProgressDialog dialog;
	static final int PROGRESS_DTALOG_ID = 10;// 弹出进度等待框
	TabHost mTabHost;

	RadioGroup radioGroup;
	/**
	 * Reused for all three tab intents; putExtras copies its current entries, so each intent keeps
	 * the static_type value put just before it.
	 */
	private Bundle buddle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView or the framework throws, so
		// full-screen setup comes first.
		setFullScreen();
		setContentView(R.layout.activity_sell_analysis);

		// Show the Up button in the action bar.
		setupActionBar();
		initView();
		initTab();
		// Paints the first button as selected to match the default tab 0; this only repaints and
		// does not check the button.
		setRadioBackgroup(R.id.rdo_pie);
	}

	/**
	 * Returns the resource string, or an empty string if the lookup fails, so tab tags and labels
	 * never receive null.
	 */
	public String getStringFromRes(int id){
		String str ="";
		try{
			str=getResources().getString(id);
		}catch(Exception ex){

		}
		return str;
	}
	/**
	 * Tab order fixes the indexes the radio listener uses: 0 size (type 2), 1 model (type 1), 2
	 * month (type 3). A failure while building the tabs is only printed, leaving whatever tabs
	 * were already added.
	 */
	public void initTab(){
		try{
			mTabHost = getTabHost();

			//按尺寸分析
			Intent mainIntent = new Intent(this, SellAnalysisSizeActivity.class);
			buddle.putInt("static_type", 2);
			mainIntent.putExtras(buddle);
			mTabHost.addTab(mTabHost
					.newTabSpec(getStringFromRes(R.string.btntitle_size))
					.setIndicator(getStringFromRes(R.string.btntitle_size))
					.setContent(mainIntent));
			//按机型分析
			Intent mainIntent1 = new Intent(this, SellAnalysisSizeActivity.class);
			buddle.putInt("static_type", 1);
			mainIntent1.putExtras(buddle);	
			mTabHost.addTab(mTabHost
					.newTabSpec(getStringFromRes(R.string.btntitle_model))
					.setIndicator(getStringFromRes(R.string.btntitle_model))
					.setContent(mainIntent1));		
			//按月份分析
			Intent mainIntent2 = new Intent(this, SellAnalysisSizeActivity.class);
			buddle.putInt("static_type", 3);
			mainIntent2.putExtras(buddle);	
			mTabHost.addTab(mTabHost
					.newTabSpec(getStringFromRes(R.string.btntitle_month))
					.setIndicator(getStringFromRes(R.string.btntitle_month))
					.setContent(mainIntent2));
			//设置默认选项
			mTabHost.setCurrentTab(0);	
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	public void initView(){
		/* 标签管理 */
		radioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button highlights itself and shows its tab; ids other than the three tabs are ignored.
				switch (checkedId) {
				case R.id.rdo_pie:
					setRadioBackgroup(checkedId);
					mTabHost.setCurrentTab(0);
					break;
				case R.id.rdo_zhu:
					setRadioBackgroup(checkedId);
					mTabHost.setCurrentTab(1);
					break;
				case R.id.rdo_months:
					setRadioBackgroup(checkedId);
					mTabHost.setCurrentTab(2);
					break;
				default:
					break;
				}
			}
		});	

		Button button=(Button)findViewById(R.id.btnCustom);


		Button btnBack=(Button)findViewById(R.id.btnBack);
		Button btnSave =(Button)findViewById(R.id.btnCustom);
		// The custom button is hidden on this screen but is still styled like the back button.
		btnSave.setVisibility(View.GONE);

		//设置样式
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);

		TextView mTitle =(TextView)findViewById(R.id.tvTitle);
		styleComm.setLogoStyle(mTitle);
		
		LinearLayout lntopbg =(LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		
		btnBack.setVisibility(View.VISIBLE);

		mTitle.setText(this.getResources().getString(R.string.title_activity_sell_analysis));
		// Both the back row and the back button close this activity.
		LinearLayout lnback = (LinearLayout)findViewById(R.id.lnback);
		lnback.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				SellAnalysisActivity.this.finish();
			}

		});

		btnBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				SellAnalysisActivity.this.finish();
			}

		});
	}
	/**
	 * Resets every child of the radio group to the normal drawable, then colors the chosen view;
	 * checkedId must name a view in this layout, otherwise findViewById returns null and the call
	 * fails.
	 */
	public void setRadioBackgroup(int checkedId){

		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.btn_bg));
		}	
		SellAnalysisActivity.this.findViewById(checkedId)
		.setBackgroundColor(getResources().getColor(R.color.adsbar_text_color));

	}
	public void setFullScreen(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// getActionBar() can return null when the window has no action bar, as after
		// setFullScreen's no-title request; the catch turns that failure into a printed stack
		// trace.
		try{
			if (Build.VERSION.SDK_INT >= 11) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.basepdlist_manager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. Use NavUtils to
			// navigate up one level in the application structure.
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			// Items other than Up are left to the default handling.
			result = super.onOptionsItemSelected(item);

		}
		return result;
	}

}
