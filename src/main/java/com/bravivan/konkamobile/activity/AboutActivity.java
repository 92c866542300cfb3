/*
 * Shows the installed version name. When the update button is pressed, it fetches a JSON document
 * from the version_url string and shows that document's version number. It then compares that
 * number with the installed version code. A newer server version passes the JSON's info text to
 * UpdateManager, which offers the download. Anything else, including a failed fetch or a failed
 * parse, ends in the no-new-version toast.
 */
package com.bravivan.konkamobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.UpdateManager;

import org.json.JSONObject;

/**
 * 关于：当前版本和检查更新
 */
public class AboutActivity extends BaseFullActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(R.string.title_activity_about);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnBack);
		styleComm.setLinerBGStyle((LinearLayout) findViewById(R.id.lntopbg));
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The application object holds the Version read at start-up; the variable is final so the
		// click listener below can reach it.
		final selfLocation app = (selfLocation) getApplication();
		((TextView) findViewById(R.id.tvCurrentVersion)).setText(getString(R.string.Version_detail) + app.version.getVersionName());
		findViewById(R.id.btnUpdata).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					JSONObject json = new JSONObject(HttpComm.getUrlData(getString(R.string.version_url)));
					((TextView) findViewById(R.id.tvUpdataVersion)).setText(getString(R.string.Version_detail) + json.getInt("version"));
					// Both sides are integer codes: installed 12 against server 13 opens the
					// update dialog, while 13 against 13 falls through to the toast.
					if (app.version.getVersion() < json.getInt("version")) {
						new UpdateManager(AboutActivity.this, json.optString("info")).checkUpdateInfo();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(getApplicationContext(), R.string.nonewversin, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
