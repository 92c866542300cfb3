/*
 * Shows the EPP member screen with the user's real name and card level, both taken from the ecuser
 * held by the application object. MemberOnClick turns each order, points and rebate entry into a
 * Skip.do address and opens it in WebViewActivity. The back key uses the same two-press exit as
 * EppCatogeryActivity: the first press warns, and a second press within 2000 ms leaves for the
 * home screen and calls System.exit(0).
 */
package com.bravivan.konkamobile.epp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;

public class EppMemberActivity extends BaseFullActivity {
	private Button btnBack;
	private Button btnSave;
	private TextView mTitle;
	/**
	 * Time of the last back press that showed the exit toast, in milliseconds. It is 0 until the
	 * first press.
	 */
	private long exitTime;
	private TextView txtrealname;
	private TextView txtmemberlevel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_epp_member);
		initControl();

	}

	@SuppressWarnings("deprecation")
	private void initControl() {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		if (mTitle != null) {
			mTitle.setWidth(331);
			mTitle.setText(R.string.title_activity_epp_member);
		}

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		btnBack.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_set_red));
		btnBack.setText(R.string.back);
		txtrealname=(TextView)findViewById(R.id.txtrealname);
		txtmemberlevel=(TextView)findViewById(R.id.txtmemberlevel);
		// When ecuser is null, both text views keep whatever text the layout gave them.
		selfLocation myapp = (selfLocation) getApplication();
		if(txtrealname!=null&&myapp.ecuser!=null)
		{
			txtrealname.setText(myapp.ecuser.getReal_name());
		}
		if(txtrealname!=null&&myapp.ecuser!=null)
		{
			// The card level name is written only when the user has a level object. Otherwise
			// txtmemberlevel is left as it is.
			if(myapp.ecuser.getEcBaseCardLevel()!=null)
			txtmemberlevel.setText(
					myapp.ecuser.getEcBaseCardLevel().getCard_level_name());
		}
		
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menu_member);
		setMenu(menuLayout);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
	}
	/**
	 * Maps the tapped view's id to a module number. Each case builds a fresh Bundle: access_url is
	 * the url_context string plus /Skip.do?mod_id= and that number, and model_name is a fixed
	 * display name. It then starts WebViewActivity with the Bundle. For example, tapping
	 * memberordered sends url_context + "/Skip.do?mod_id=10005" with the name 已完成订单. An id with no
	 * case does nothing. The public (View) signature is the one a layout's onClick attribute can
	 * name.
	 */
	public void MemberOnClick(View v) {
		Bundle buddle = new Bundle();
		switch (v.getId()) {
		case R.id.memberordering://正在进行中的订单 mod_id=10001
			buddle.putString("access_url", getResources().getString(R.string.url_context)+"/Skip.do?mod_id=10001");
			buddle.putString("model_name", "进行中订单");
			Intent mainIntent = new Intent(
					EppMemberActivity.this,
					WebViewActivity.class);
			mainIntent.putExtras(buddle);
			EppMemberActivity.this.startActivity(mainIntent);
			// overridePendingTransitionComm is built with this activity right after startActivity,
			// and the instance is not kept.
			new overridePendingTransitionComm(this);
			break;
		case R.id.memberordered://完成的订单 mod_id=10005
			buddle.putString("access_url", getResources().getString(R.string.url_context)+"/Skip.do?mod_id=10005");
			buddle.putString("model_name", "已完成订单");
			mainIntent = new Intent(
					EppMemberActivity.this,
					WebViewActivity.class);
			mainIntent.putExtras(buddle);
			EppMemberActivity.this.startActivity(mainIntent);	
			new overridePendingTransitionComm(this);		
			break;
		case R.id.memberordercancel://取消的订单 mod_id=10006
			buddle.putString("access_url", getResources().getString(R.string.url_context)+"/Skip.do?mod_id=10006");
			buddle.putString("model_name", "已取消订单");
			mainIntent = new Intent(
					EppMemberActivity.this,
					WebViewActivity.class);
			mainIntent.putExtras(buddle);
			EppMemberActivity.this.startActivity(mainIntent);	
			new overridePendingTransitionComm(this);					
			break;
		case R.id.membergift://会员积分我的积分 mod_id=10002
			buddle.putString("access_url", getResources().getString(R.string.url_context)+"/Skip.do?mod_id=10002");
			buddle.putString("model_name", "我的积分");			
			mainIntent = new Intent(
					EppMemberActivity.this,
					WebViewActivity.class);
			mainIntent.putExtras(buddle);
			EppMemberActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(this);
			break;
		case R.id.memberpay://会员积分我的返利 mod_id=10004
			buddle.putString("access_url", getResources().getString(R.string.url_context)+"/Skip.do?mod_id=10004");
			buddle.putString("model_name", "我的返利");			
			mainIntent = new Intent(
					EppMemberActivity.this,
					WebViewActivity.class);
			mainIntent.putExtras(buddle);
			EppMemberActivity.this.startActivity(mainIntent);	
			new overridePendingTransitionComm(this);								
			break;
		case R.id.memberpaysearch://返利查询 mod_id=10003
			buddle.putString("access_url", getResources().getString(R.string.url_context)+"/Skip.do?mod_id=10003");
			buddle.putString("model_name", "返利查询");			
			mainIntent = new Intent(
					EppMemberActivity.this,
					WebViewActivity.class);
			mainIntent.putExtras(buddle);
			EppMemberActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(this);					
			break;
			
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.epp_member1, menu);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last recorded one only shows exit_title and
			// records the time. A press inside that window launches the home screen, ignoring any
			// launch failure, and then ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_title,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				try {
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				} catch (Exception e) {
				}

				System.exit(0);
			}
			// Every back press is consumed, so the default back handling never runs here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
