/*
 * Shows a full-screen settings screen that loads three settings from config.properties in the
 * app's files directory into a checkbox, a text field and a radio pair, and writes them back when
 * saved. readConfigInfo fills the views once in onCreate, after the layout is set, and
 * saveConfigInfo reads the same views back. The screen closes only after a successful save. A
 * Handler turns message codes into status text on the dialog field, appending errMsg for failures.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.ProperitesComm;

import java.util.Properties;

@SuppressLint("NewApi")
public class ConfigActivity extends BaseFullActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting them after content
		// is added makes Android throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_config);
		TextView mTitle = (TextView)findViewById(R.id.tvTitle);
	      mTitle.setText(getResources().getString(R.string.title_activity_config));

	

		// 读取系统配置参数
		readConfigInfo();
		// These views exist only after setContentView, so the lookups must stay below it.
		btnSave = (Button) findViewById(R.id.btnCustom);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnSave = (Button) findViewById(R.id.btnCustom);
        
        // StyleComm applies the shared look to both buttons, the top bar background and the title.
        StyleComm stc = new StyleComm(ConfigActivity.this);
        stc.setViewStyle(btnSave);
        stc.setViewStyle(btnBack);
        
        LinearLayout lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
        stc.setLinerBGStyle(lntopbg);
        stc.setLogoStyle(mTitle);

        btnSave.setVisibility(View.VISIBLE);
        // The screen closes only when saveConfigInfo returns true; on failure it stays open behind
        // the error toast.
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	boolean res = saveConfigInfo();
        		if (res) {
        			finish();
        		}
               
            }
        });
        
        LinearLayout lnback = (LinearLayout)findViewById(R.id.lnback);
        LinearLayout lncustom = (LinearLayout)findViewById(R.id.lncustom);
        
        lnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
            
           });
        
        lncustom.setOnClickListener(new View.OnClickListener() {
  							
        	@Override
        	public void onClick(View view) {
        		// Tapping the custom area reuses the save button's listener, so both take the same
        		// save-then-close path.
        		btnSave.performClick();
  				            
        	}        	   
        });
        
        
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
            
           });

	}

	/**
	 * 读取配置文件，并显示各配置参数在页面上
	 * 
	 * @return 读取成功与否，成功为true，失败为false
	 */
	public boolean readConfigInfo() {
		// Any exception from loading is printed and turns into false; onCreate ignores this
		// result.
		boolean res;
		ProperitesComm prorw = new ProperitesComm();
		CheckBox checkBoxauto = (CheckBox) findViewById(R.id.chkauto);
		EditText editText = (EditText) findViewById(R.id.edtscan);
		RadioButton rb1 = (RadioButton) findViewById(R.id.radio0);
		RadioButton rb2 = (RadioButton) findViewById(R.id.radio1);

		Properties props = new Properties();
		Properties groupInfos;
		try {
			// The path is the app files directory plus "/config.properties", the same path
			// saveConfigInfo writes, so the two must change together.
			groupInfos = prorw.loadConfig(this.getBaseContext(),
					this.getBaseContext().getFilesDir().getPath().toString()
							+ "/"
							+ "config.properties");
			KonkaLog.i("properites", groupInfos.toString());

			// Only the exact text "true" checks the box, so a missing key or "TRUE" leaves it
			// unchecked.
			checkBoxauto.setChecked(groupInfos.getProperty("auto_send", "false")
					.equals("true"));
			editText.setText(groupInfos.getProperty("time", "10"));
			// A missing key or "0" selects radio0; any other value, such as "2", selects radio1.
			if (groupInfos.getProperty("location_mode", "0").equals("0")) {
				rb1.setChecked(true);
				rb2.setChecked(false);
			} else {
				rb1.setChecked(false);
				rb2.setChecked(true);
			}
			res = true;
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		}
		return res;

	}

	/**
	 * 将配置信息参数保存至文件中
	 * 
	 * @return 保存成功与否，成功为true，失败为false
	 */
	public boolean saveConfigInfo() {
		boolean res;
		ProperitesComm prorw = new ProperitesComm();
		CheckBox checkBoxauto = (CheckBox) findViewById(R.id.chkauto);
		EditText editText = (EditText) findViewById(R.id.edtscan);
		RadioButton rb1 = (RadioButton) findViewById(R.id.radio0);
		// A fresh Properties holds only the three keys below, so only these values are handed to
		// saveConfig.
		Properties props = new Properties();
		// radio1 is never read: whenever radio0 is unchecked, mode "1" is stored.
		if (rb1.isChecked()) {
			props.put("location_mode", "0");
		} else {
			props.put("location_mode", "1");
		}

		if (checkBoxauto.isChecked()) {
			props.put("auto_send", "true");
		} else {
			props.put("auto_send", "false");
		}
		// The text is stored as typed, with no number check, so an empty field stores an empty
		// string.
		props.put("time", editText.getText().toString());
		try {
			prorw.saveConfig(
					this.getBaseContext(),
					this.getBaseContext().getFilesDir().getPath().toString()
							+ "/"
							+ "config.properties", props);
			Toast.makeText(getApplicationContext(), R.string.SaveConfSucces,
					Toast.LENGTH_SHORT).show();
			res = true;
		} catch (Exception e) {
			// Any failure from saveConfig is reported by toast and returns false, which keeps the
			// screen open.
			Toast.makeText(getApplicationContext(), R.string.SaveConfErr,
					Toast.LENGTH_SHORT).show();
			res = false;
		}
		return res;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.config, menu);
		return true;
	}

	/**
	 * Both buttons are assigned in onCreate and used by the click listeners.
	 */
	private Button btnSave,btnBack;

	/**
	 * Messages are ignored while dialog is null, and any code other than 200, 404 or 500 leaves
	 * the dialog text unchanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog == null)
				return;
			switch (msg.what) {
			case 200:
				dialog.setMessage(getResources().getString(R.string.SaveSuccess));
				break;
			case 404:
				// For example, with errMsg "timeout" the dialog shows the SaveFail text followed
				// by ":timeout".
				dialog.setMessage(getResources().getString(R.string.SaveFail)
						+ ":" + errMsg);
				break;
			case 500:
				dialog.setMessage(getResources().getString(R.string.SaveError)
						+ ":" + errMsg);
				break;
			}

		}
	};
}
