/*
 * Collects a sales entry for an adjunct item at a store and posts it to the server. onCreate
 * styles the header, finds the form views, fills both spinners, and wires back to close the screen
 * and save to upload. Saving shows a progress dialog, then builds the form pairs and posts them on
 * a new thread. A status code sent to the handler updates the dialog text on the UI thread. A
 * trimmed reply of exactly "success" closes the screen; any other reply or exception shows the
 * error for about a second before the dialog is dismissed.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DataComm;
import com.bravivan.util.HttpComm;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lint's NewApi check is off for the whole class; callOnClick, used below, needs API level 15.
 */
@SuppressLint("NewApi") public class AdjunctActivity extends BaseFullActivity {
	private Button btnBack,btnSave;
	private Spinner Spndadjunct_md,Spnadjunct_wl;
	private EditText edtadjunct_bz,edtadjunct_rq;
	private EditText edtadjunct_sl;
	private final String methodURL="/MobileSubmit.do?method=DoSubmit05";
	// 显示保存结果
	private Handler handler = new Handler() {
		// The handler is created during construction on the main thread, so this runs on the UI
		// thread while the worker only posts codes. Codes other than 200, 404 and 500 change
		// nothing, and the two failure texts append the errMsg set just before sending.
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				switch (msg.what) {
				case 200:
					dialog.setMessage(getResources().getString(R.string.SaveSuccess));
					break;
				case 404:
					dialog.setMessage(getResources().getString(R.string.SaveFail) + ":" + errMsg);
					break;
				case 500:
					dialog.setMessage(getResources().getString(R.string.SaveError) + ":" + errMsg);
					break;
				default:
					break;
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjunct);
		btnBack=(Button)findViewById(R.id.btnBack);
		btnSave=(Button)findViewById(R.id.btnCustom);
		btnSave.setVisibility(View.VISIBLE);
		//样式
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		LinearLayout lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		// Must run before save can work, because getParam reads the spinner and EditText fields
		// this assigns.
		init();
		TextView mTitle = (TextView)findViewById(R.id.tvTitle);
		mTitle.setText(this.getResources().getString(R.string.title_activity_adjunct));
		styleComm.setLogoStyle(mTitle);
		LinearLayout lnback = (LinearLayout)findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout)findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AdjunctActivity.this.finish();
			}			
		});
		// The right header area calls the save listener directly, so tapping beside the button
		// saves too.
		lncustom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				btnSave.callOnClick();
			}			
		});
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AdjunctActivity.this.finish();//后退则关闭该Activity
			}			
		});
		
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText(R.string.save);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				try {
					if (checkInput()) {
						dialog = ProgressDialog.show(AdjunctActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.Saving), true);
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									ArrayList<NameValuePair> params = getParam();//获得参数
									String strresult = HttpComm.postUrlData(getResources().getString(R.string.url_context)+methodURL, params);
									// Only the trimmed text "success" counts: " success\n" passes,
									// while "ok" becomes errMsg. A null reply throws on trim and
									// takes the catch path.
									if (strresult.trim().equals("success")) {	
										handler.sendEmptyMessage(POST_SUCCESS);
										// This path ends the activity without dismissing the
										// dialog.
										AdjunctActivity.this.finish();
									} else {
										errMsg=strresult;
										handler.sendEmptyMessage(POST_FAIL);
										Thread.sleep(1000);
										dialog.dismiss();
									}
								} catch (Exception e) {
									e.printStackTrace();
									errMsg=e.getMessage();
									handler.sendEmptyMessage(POST_ERROR);
									try {
										// Keeps the error text on screen for about a second before
										// the dialog closes, matching the failure path.
										Thread.sleep(1000);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
									dialog.dismiss();
								}
							}

						}).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		});
	}
	
	private boolean checkInput(){
		boolean rst=true;
		
		return rst;
	}
	
	/**
	 * Builds the POST body in order: credentials from the application object, then quantity, store
	 * id, adjunct id and memo. Spinner items are display names, so DataComm maps each one back to
	 * an id.
	 */
	private ArrayList<NameValuePair> getParam() {
		if (edtadjunct_sl==null){
			initContrl();
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair nameValuePair = new BasicNameValuePair("username",
				((selfLocation) getApplication()).user);
		params.add(nameValuePair);
		nameValuePair = new BasicNameValuePair("userpass",
				((selfLocation) getApplication()).pwd);
		params.add(nameValuePair);
		params.add(nameValuePair);

		String nameValue = edtadjunct_sl.getText().toString();// 获得参数
		nameValuePair = new BasicNameValuePair("sales_count", nameValue);
		params.add(nameValuePair);
		nameValue=DataComm.getStoreIdByName((selfLocation)getApplication(),Spndadjunct_md.getSelectedItem().toString());
		nameValuePair = new BasicNameValuePair("store_id", nameValue);
		params.add(nameValuePair);
		nameValue=DataComm.getAjundctIdByName((selfLocation)getApplication(), Spnadjunct_wl.getSelectedItem().toString());
		nameValuePair = new BasicNameValuePair("select-choice-1", nameValue);
		params.add(nameValuePair);
		nameValue = edtadjunct_bz.getText().toString();// 获得参数
		nameValuePair = new BasicNameValuePair("memo", nameValue);
		params.add(nameValuePair);
		return params;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.adjunct, menu);
		return true;
	}

	private void init(){
		// initSpinner sets adapters on the spinner fields, which stay null until initContrl
		// assigns them.
		initContrl();
		initSpinner();
	}
	
	/**
	 * If the store adapter throws, the adjunct adapter is skipped; the exception is only printed.
	 */
	private void initSpinner() {
		try {
			Spndadjunct_md.setAdapter(DataComm.getStoreList((selfLocation)this.getApplication(), this));
			Spnadjunct_wl.setAdapter(DataComm.getAdjunctList((selfLocation)this.getApplication(), this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 初始化控件
	 */
	private void initContrl() {
		// One try covers every lookup, so a throw leaves the later fields null; getParam retries
		// when the quantity field is null.
		try {
			Spndadjunct_md=(Spinner)findViewById(R.id.Spndadjunct_md);
			Spnadjunct_wl=(Spinner)findviewbyid(R.id.Spnadjunct_wl);
			edtadjunct_sl=(EditText)findviewbyid(R.id.edtadjunct_sl);
			edtadjunct_bz=(EditText)findviewbyid(R.id.edtadjunct_bz);
			edtadjunct_rq=(EditText)findviewbyid(R.id.edtadjunct_rq);
			edtadjunct_rq.setText(CalendarComm.getDateFromDefaultFromat());
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
