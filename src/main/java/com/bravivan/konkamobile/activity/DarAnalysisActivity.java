/*
 * Presents a data-analysis menu and routes each tapped entry to a report screen. initControl sets
 * up the same title bar as the other menu screens: the back controls finish the activity and the
 * custom row clicks the save button. txtonClick maps the tapped view id to a target activity plus
 * a bundle: most rows open R3OrderActivity with their own id as "menu", one opens
 * CustomerAnalysisActivity, and two open web views on a URL built from the url_context string and
 * a path from DarAnalysisServices.
 */
package com.bravivan.konkamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.DarAnalysisServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.DrawBtnComm;
import com.bravivan.util.KonkaLog;

public class DarAnalysisActivity extends BaseFullActivity implements OnClickListener{

	private TextView mTitle;
	private Button btnBack,btnSave,btncutom,btnset;
	long exitTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dar_analysis);
		// Runs after setContentView so the lookups in initControl find the inflated views.
		initControl();
	}

	private void initControl() {		
		mTitle=(TextView)findViewById(R.id.tvTitle);
		
		// Only the title tolerates absence; btnBack, btnCustom, lntopbg, lnback and lncustom must
		// be present in activity_dar_analysis or initControl throws.
		if(mTitle!=null)
		{
			mTitle.setWidth(331);
			mTitle.setText(this.getResources().getString(R.string.title_activity_dar_analysis));
		}
		
		btnBack = (Button) findViewById(R.id.btnBack);
		
		btnSave=(Button) findViewById(R.id.btnCustom);
		
		btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_save_blue));
		btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_back_blue));
		
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.back);
		
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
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
		
		lnback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lncustom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnSave.performClick();
			}
		});
    }

	/**
	 * Required by OnClickListener but empty; navigation goes through txtonClick instead.
	 */
	@Override
	public void onClick(View v) {
	}
	
	
	/**
	 * Signature fits a click handler named in layout XML. mainIntent stays null for unlisted ids,
	 * which the check at the end uses to start nothing.
	 */
	public void txtonClick(View arg0)
	{
		Bundle buddle = new Bundle();
		Intent mainIntent = null;
		// Logs the numeric id of every tapped view, including ones that fall through to the
		// default case.
		KonkaLog.i(String.valueOf(arg0.getId()));
		new overridePendingTransitionComm(this);
		switch (arg0.getId()) {
		case R.id.lnjcfxr3ph:
			mainIntent = new Intent(this, com.bravivan.konkamobile.activity.R3OrderActivity.class);
			buddle.putInt("menu", R.id.lnjcfxr3ph);
			break;
		case R.id.lnjcfxlscpph:
			mainIntent = new Intent(this, com.bravivan.konkamobile.activity.R3OrderActivity.class);
			buddle.putInt("menu", R.id.lnjcfxlscpph);
			break;
			case R.id.lncxxr3phjb:
			mainIntent = new Intent(this, com.bravivan.konkamobile.activity.R3OrderActivity.class);
			buddle.putInt("menu", R.id.lncxxr3phjb);
			break;
		// The receiver gets empty r3_code and r3_name and a literal menu value rather than a view
		// id, unlike the R3OrderActivity rows.
		case R.id.lnlsfx:
			 mainIntent = new Intent(this, com.bravivan.konkamobile.activity.CustomerAnalysisActivity.class);
			buddle.putString("r3_code", "");
			buddle.putInt("menu", 100000000);
			buddle.putString("r3_name", "");
			break;
			case R.id.lnlsmxcx:
			mainIntent = new Intent(this, com.bravivan.konkamobile.activity.R3OrderActivity.class);
			buddle.putInt("menu", R.id.lnlsmxcx);
			break;
		case R.id.lnlsmxhz:
			mainIntent = new Intent(this, com.bravivan.konkamobile.activity.R3OrderActivity.class);
			buddle.putInt("menu", R.id.lnlsmxhz);
			break;
		case R.id.lnjxcfx:
			// Plain string concatenation of the url_context resource and the service path, so any
			// separator between them must come from one of the two strings.
			buddle.putString("access_url", this.getResources().getString(R.string.url_context) + DarAnalysisServices.getJXCFXURL());
			buddle.putString("model_name", "进销存分析");
			// This report uses the landscape web view; the other web report below opens
			// WebViewActivity.
			mainIntent = new Intent(this, LandScapeWebViewActivity.class);
			mainIntent.putExtras(buddle);
			break;
		case R.id.lnjxls:
			buddle.putString("access_url", this.getResources().getString(R.string.url_context) + DarAnalysisServices.getJSLYURL());
			buddle.putString("model_name", "综合数据统计分析");
			mainIntent = new Intent(this, WebViewActivity.class);
			mainIntent.putExtras(buddle);
			break;
		default:
			break;
		}
		// The guard keeps default ids from calling startActivity with a null intent; for example,
		// tapping lnjcfxr3ph reaches here with R3OrderActivity and menu=R.id.lnjcfxr3ph.
		if(mainIntent!=null){
			// The web-view cases already added this bundle; adding it again writes the same keys
			// with the same values.
			mainIntent.putExtras(buddle);
			startActivity(mainIntent);
			new overridePendingTransitionComm(this);
		}
	}
	
}
