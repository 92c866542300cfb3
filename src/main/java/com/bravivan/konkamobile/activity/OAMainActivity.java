/*
 * Serves as an OA menu screen: each tapped entry opens WebViewActivity on a page whose address is
 * the url_context string resource followed by a path from OAServices. Taps reach either
 * txtonClick, which switches on four ln layout ids, or onClick, which the three image views
 * registered in initControl call. Each route fills a Bundle with access_url and model_name, and
 * method_name for every entry but pending files, then starts the web view and builds an
 * overridePendingTransitionComm with this activity. initControl runs once from onCreate, after
 * setContentView, and also styles the header and wires the back and custom areas.
 */
package com.bravivan.konkamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.OAServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.DrawBtnComm;
import com.bravivan.util.KonkaLog;

public class OAMainActivity extends BaseFullActivity implements
		View.OnClickListener {
	long exitTime;
	private TextView mTitle;
	
	private Button btnBack;
	private Button btnSave;
	private Button btncutom;
	private Button btnset;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oamain);
		//初始化控件数据
		initControl();
	}
	
	/**
	 * Handles the four text-row layouts; any other id matches no case, so the new Bundle is
	 * dropped and nothing starts.
	 */
	public void txtonClick(View view){
		Bundle buddle = new Bundle();
		// Logs the raw numeric view id, which can be matched against the generated R ids.
		KonkaLog.i( String.valueOf(view.getId()));
		switch(view.getId()){
			case R.id.lnoawjsp:
				buddle.putString("access_url", this.getResources().getString(R.string.url_context)+OAServices.getOAFileURL());
				buddle.putString("model_name", "待审文件");
				// mainIntent is declared in this first case and reassigned in the later ones,
				// which Java allows because all cases of a switch share one scope.
				Intent mainIntent = new Intent(this,WebViewActivity.class);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				// Built right after startActivity with this activity; the instance is not kept, so
				// only its constructor's effect matters.
				new overridePendingTransitionComm(this);
				break;
			case R.id.lnoawjcx:
				buddle.putString("access_url", this.getResources().getString(R.string.url_context)+ OAServices.getOAWJCXFileURL());
				buddle.putString("model_name", "已审文件");
				// The pending-files case sets no method_name, so that extra is absent from its
				// intent; the other cases send list1, list2 or list3.
				buddle.putString("method_name", "list1");
				
				mainIntent = new Intent(this,WebViewActivity.class);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				
				new overridePendingTransitionComm(this);
				break;
			case R.id.lnoaxfcx:
				buddle.putString("access_url", this.getResources().getString(R.string.url_context)+ OAServices.getOAXFFileURL());
				buddle.putString("model_name", "下发文件");
				buddle.putString("method_name", "list2");
				mainIntent = new Intent(this,WebViewActivity.class);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				
				new overridePendingTransitionComm(this);
				break;
			case R.id.lnoawdwj:
				// Uses the same OAServices path as the reviewed-files case, so only model_name and
				// method_name list3 tell the two apart.
				buddle.putString("access_url", this.getResources().getString(R.string.url_context)+ OAServices.getOAWJCXFileURL());
				buddle.putString("model_name", "我的文件");
				buddle.putString("method_name", "list3");
				mainIntent = new Intent(this,WebViewActivity.class);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				new overridePendingTransitionComm(this);
				break;
		}
	}
	
	/**
	 * Must run after setContentView, because every lookup here reads the activity_oamain layout;
	 * any view found here except tvTitle that is missing throws NullPointerException when its
	 * style or listener is set.
	 */
	private void initControl(){

		ImageView imgwjsp=(ImageView)findViewById(R.id.Imgwjsp);
		ImageView imgwjcx=(ImageView)findViewById(R.id.Imgwjcx);
		ImageView imgxfcx=(ImageView)findViewById(R.id.Imgxfcx);
		imgwjcx.setOnClickListener(this);
		imgxfcx.setOnClickListener(this);
		imgwjsp.setOnClickListener(this);
		
		mTitle = (TextView) findViewById(R.id.tvTitle);
		if (mTitle != null) {
			
			// TextView.setWidth takes pixels, so the title gets a fixed width of 331 pixels
			// whatever the screen density.
			mTitle.setWidth(331);
			mTitle.setText(this.getResources().getString(R.string.title_activity_oamain));
			
		}
		
		btnBack = (Button) findViewById(R.id.btnBack);
		// btnSave is bound to the btnCustom view.
		btnSave = (Button) findViewById(R.id.btnCustom);

		btnSave.setBackgroundDrawable(this.getResources().getDrawable( R.drawable.btn_save_blue));
		btnBack.setBackgroundDrawable(this.getResources().getDrawable( R.drawable.btn_back_blue));
		btnBack.setVisibility(View.VISIBLE);
		
		btnBack.setText(R.string.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		DrawBtnComm.setButtonFocusChanged(btnSave);
		DrawBtnComm.setButtonFocusChanged(btnBack);
		
		StyleComm styleComm = new StyleComm(this);
	    styleComm.setViewStyle(btnSave);
	    styleComm.setViewStyle(btnBack);
	    LinearLayout lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
	    styleComm.setLinerBGStyle(lntopbg);
	    
	    LinearLayout lnback = (LinearLayout)findViewById(R.id.lnback);
	    LinearLayout lncustom = (LinearLayout)findViewById(R.id.lncustom);
	    
	    // The surrounding back area also finishes the activity, so a tap anywhere in it works like
	    // the back button.
	    lnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	    
	    // Taps on the custom area are forwarded to btnSave through performClick, so they run
	    // whatever click listener that button has.
	    lncustom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnSave.performClick();
			}
		});
	}

	/**
	 * Receives taps from the three image views registered in initControl; unlike txtonClick it has
	 * no case for the my-files entry.
	 */
	@Override
    public void onClick(View v) {
		Bundle buddle = new Bundle();
		
        switch (v.getId()) {
            case R.id.Imgwjsp:
            	buddle.putString("access_url", this.getResources().getString(R.string.url_context)+OAServices.getOAFileURL());
    			buddle.putString("model_name", "待审文件");
    			Intent mainIntent = new Intent(this,WebViewActivity.class);
    			mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			
    			new overridePendingTransitionComm(this);
                break;
            case R.id.Imgwjcx:
            	buddle.putString("access_url", this.getResources().getString(R.string.url_context)+ OAServices.getOAWJCXFileURL());
				buddle.putString("model_name", "已审文件");
				buddle.putString("method_name", "list1");
				
				mainIntent = new Intent(this,WebViewActivity.class);
				mainIntent.putExtras(buddle);
				
				startActivity(mainIntent);
				new overridePendingTransitionComm(this);
                break;
            case R.id.Imgxfcx:
            	buddle.putString("access_url", this.getResources().getString(R.string.url_context)+ OAServices.getOAXFFileURL());
				buddle.putString("model_name", "下发文件");
				buddle.putString("method_name", "list2");
				mainIntent = new Intent(this,WebViewActivity.class);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				
				new overridePendingTransitionComm(this);
                break;
        }
	}
	
}
