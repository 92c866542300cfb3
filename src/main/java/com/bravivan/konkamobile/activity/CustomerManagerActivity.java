/*
 * Shows a customer-management menu screen and opens the customer analysis screen for whichever
 * entry is tapped. onCreate inflates the layout, initControl styles the shared title bar and wires
 * its back and custom rows, and the image is registered with the activity as its click listener.
 * txtonClick and onClick hold the same mapping from tapped view id to a "menu" extra, so both
 * routes launch CustomerAnalysisActivity with the same bundle.
 */
package com.bravivan.konkamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.DrawBtnComm;

public class CustomerManagerActivity extends BaseFullActivity implements OnClickListener{
	
	private TextView mTitle;
	private Button btnBack,btnSave,btncutom,btnset;
	long exitTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_manager);
		// Must run after setContentView, since every findViewById in initControl looks up views of
		// the inflated layout.
		initControl();
		ImageView Imgmlfx=(ImageView)findViewById(R.id.Imgmlfx);
		Imgmlfx.setOnClickListener(this);
	}
	
	/**
	 * Takes a View and returns void, the signature Android needs for a click handler named in
	 * layout XML; keep it in step with onClick, which repeats this mapping.
	 */
	public void txtonClick(View v)
	{
		Bundle buddle = new Bundle();
		Intent mainIntent = new Intent(this, CustomerAnalysisActivity.class);
		switch (v.getId()) {
		case R.id.lnkhglmlfx:
		// The image and the text row share one case, so the next screen receives the row's id as
		// "menu" in both, never the image's id.
		case R.id.Imgmlfx:
			buddle.putInt("menu", R.id.lnkhglmlfx);
			break;
			case R.id.lnkhglkhcx:
			buddle.putInt("menu", R.id.lnkhglkhcx);
			break;
		// Unknown ids still launch the screen, but with no "menu" extra in the bundle.
		default:
			break;
		}
		mainIntent.putExtras(buddle);
		startActivity(mainIntent);
		new overridePendingTransitionComm(this);
	}
	
	private void initControl() {
		
		mTitle=(TextView)findViewById(R.id.tvTitle);
		
		// Only the title is null-checked; the buttons and layouts looked up below must exist in
		// the layout or the calls on them throw.
		if(mTitle!=null)
		{
			// TextView.setWidth takes pixels, so this width does not scale with screen density.
			mTitle.setWidth(331);
			mTitle.setText(this.getResources().getString(R.string.title_activity_customer_manager));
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
		
		// Forwards taps on the wider row to the save button, so both trigger the same action.
		lncustom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnSave.performClick();
			}
		});
    }

	/**
	 * Reached from the image registered in onCreate; for example, tapping Imgmlfx puts
	 * menu=R.id.lnkhglmlfx and starts CustomerAnalysisActivity.
	 */
	@Override
	public void onClick(View v) {
		Bundle buddle = new Bundle();
		Intent mainIntent = new Intent(this, CustomerAnalysisActivity.class);
		switch (v.getId()) {
		case R.id.lnkhglmlfx:
		case R.id.Imgmlfx:
			buddle.putInt("menu", R.id.lnkhglmlfx);
			break;
			case R.id.lnkhglkhcx:
			buddle.putInt("menu", R.id.lnkhglkhcx);
			break;
		default:
			break;
		}
		mainIntent.putExtras(buddle);
		startActivity(mainIntent);
		new overridePendingTransitionComm(this);
	}
}
