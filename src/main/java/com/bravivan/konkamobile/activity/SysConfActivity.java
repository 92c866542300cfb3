/*
 * Drives the settings menu: init styles the header, binds the menu rows and wires the back
 * controls. OnViewClick then opens the matching screen for each row id. Some rows open
 * WebViewActivity with a URL and a title in a Bundle. The new-version row calls CheckVersion,
 * which fetches the server's version JSON, stores its info text and compares version numbers. Only
 * when the server's number is greater does it hand update_info to UpdateManager; otherwise a toast
 * reports that no new version exists.
 */
package com.bravivan.konkamobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.baseactivity.BasePdListActivity;
import com.bravivan.konkamobile.model.Version;
import com.bravivan.konkamobile.services.FeedBackServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.DrawBtnComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.UpdateManager;

import org.json.JSONObject;

public class SysConfActivity extends BaseFullActivity {
	private LinearLayout lnset,lnabout,lnsearchwage,
	lnuserManager,lncpxhset,lndeductionset,lnnewCheck;
	private Button btnBack, btnSave;
	
	private TextView mTitle;
	private Context context;
	/**
	 * Appended to url_context to form the wage query page opened in the web view.
	 */
	private String method_url =  "/wage/";
	/**
	 * Filled by CheckVersion from the server's info field and passed to UpdateManager; it keeps
	 * its earlier value when that field is missing.
	 */
	private String update_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_conf);
		init();
	}
	private void init(){
		context=getBaseContext();
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(
				R.string.title_activity_sys_conf));

		//find control button
		
        btnBack = (Button) findViewById(R.id.btnBack);
        
        
        
        // Hidden on this screen, although the lncustom header area still forwards taps to it.
        btnSave = (Button) findViewById(R.id.btnCustom);
        btnSave.setVisibility(View.GONE);
        // set style and events
        StyleComm styleComm = new StyleComm(this);
        styleComm.setViewStyle(btnSave);
        styleComm.setViewStyle(btnBack);
        
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		styleComm.setLogoStyle(mTitle);
		styleComm.setLogoStyle(mTitle);

        lnsearchwage=(LinearLayout)findViewById(R.id.lnsearchwage);
        lnabout=(LinearLayout)findViewById(R.id.lnabout);
        // Focus highlighting is applied only to the rows given to setButtonFocusChanged;
        // lnsearchwage and lndeductionset are bound without it.
        DrawBtnComm.setButtonFocusChanged(lnabout);
		
        lnuserManager=(LinearLayout)findViewById(R.id.lnuserMager);
        DrawBtnComm.setButtonFocusChanged(lnuserManager);
        lncpxhset=(LinearLayout)findViewById(R.id.lncpxhset);	
        DrawBtnComm.setButtonFocusChanged(lncpxhset);
        lndeductionset=(LinearLayout)findViewById(R.id.lndeductionset);
        
        lnset=(LinearLayout)findViewById(R.id.lnset); 
        DrawBtnComm.setButtonFocusChanged(lnset);
        lnnewCheck=(LinearLayout)findViewById(R.id.lnnewcheck); 
        DrawBtnComm.setButtonFocusChanged(lnnewCheck);
        
        
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SysConfActivity.this.finish();
			}
		});
        
        // The header containers around the buttons get their own listeners, so a tap anywhere in
        // the back area also closes the screen.
        LinearLayout lnback=(LinearLayout)findViewById(R.id.lnback);
        LinearLayout lncustom=(LinearLayout)findViewById(R.id.lncustom);
        lnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SysConfActivity.this.finish();
			}
		});
        lncustom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btnSave.performClick();
			}
		});
	}
	/**
	 * Dispatches on the tapped view's id; one Bundle is shared by the web-view cases, which put
	 * access_url and model_name into it.
	 */
	public void OnViewClick(View v) {
		int id = v.getId();
		KonkaLog.i("id onclikc",id+"");
		Bundle buddle = new Bundle();
		switch (id) {

		case R.id.lnuserMager:			
			Intent userMagerIntent=new Intent(SysConfActivity.this,UserManagerActivity.class);
			startActivity(userMagerIntent);
			break;
		case R.id.lnset:		
			Intent configIntent=new Intent(SysConfActivity.this,ConfigActivity.class);
			startActivity(configIntent);
			break;
		case R.id.lnabout:
			Intent abourIntent=new Intent(SysConfActivity.this,AboutActivity.class);
			startActivity(abourIntent);
			break;
		case R.id.lnnewcheck:
			// CheckVersion does a blocking HTTP GET on the calling thread before this branch
			// decides.
			if (CheckVersion()) {
				UpdateManager mUpdateManager = new UpdateManager(SysConfActivity.this, update_info);
				mUpdateManager.checkUpdateInfo();
			} else {
				Toast.makeText(getApplicationContext(), R.string.nonewversin, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lncpxhset:		
			Intent listOfProductIntent = new Intent(SysConfActivity.this,BasePdListActivity.class);
			startActivity(listOfProductIntent);	
			break;
		case R.id.lndeductionset:
			Intent deductionSetIntent = new Intent(SysConfActivity.this,DeductionSetActivity.class);
			startActivity(deductionSetIntent);	
			break;
		case R.id.lnguide:
			showGuideActivity();
			break;
		case R.id.lnlogout:	
			showLoginActivity();
			break;
		case R.id.lnsearchwage:
			buddle.putString("access_url", getResources().getString(R.string.url_context)+method_url);
			buddle.putString("model_name", "工资查询");
			Intent wageIntent=new Intent(SysConfActivity.this,WebViewActivity.class);
			wageIntent.putExtras(buddle);
			startActivity(wageIntent);
			
			new overridePendingTransitionComm(SysConfActivity.this);
			break;
		case R.id.lnExit:
			ExitApp();			
			break;
		// The feedback URL is url_context followed by whatever getFEEDURL returns when given
		// url_context.
		case R.id.lnfeedback:
			FeedBackServices feedbackService = new FeedBackServices();
			buddle.putString("access_url",
					getResources().getString(R.string.url_context)+feedbackService.getFEEDURL(getResources().getString(R.string.url_context)));
			buddle.putString("model_name", "意见反馈");
			Intent feedbackIntent = new Intent(SysConfActivity.this,WebViewActivity.class);
			feedbackIntent.putExtras(buddle);
			startActivity(feedbackIntent);
			new overridePendingTransitionComm(SysConfActivity.this);
			
		// The feedback case has no break and continues into default, which only breaks.
		default:
			break;
	}
	}
	/**
	 * Returns true only when the server's integer version is greater than the installed one. Any
	 * failure, such as a network error, malformed JSON or a missing or non-integer version, yields
	 * false.
	 */
	public boolean CheckVersion() {
		String strResult;
		boolean blnVersionMatch = false;
		String baseDataUrl = getResources().getString(R.string.version_url);
		try {
			strResult = HttpComm.getUrlData(baseDataUrl);
			JSONObject json = new JSONObject(strResult);
			KonkaLog.i("info", json.toString());
			Version ver = ((selfLocation) this.getApplication()).version;
			// A missing info field is ignored here, so the version comparison still runs.
			try {
				update_info = json.get("info").toString();
			} catch (Exception ex) {

			}
			// For example, installed version 3 and server "4" give true; server "3" gives false;
			// "4.1" throws and ends as false.
			int newVersion = Integer.parseInt(json.get("version").toString());
			KonkaLog.i("ver.getVersion() < newVersion" + ver.getVersion() + " <"
					+ newVersion);
			blnVersionMatch = ver.getVersion() < newVersion ? true : false;
		} catch (Exception e) {
			blnVersionMatch = false;
			e.printStackTrace();
		}
		return blnVersionMatch;
	}

}
