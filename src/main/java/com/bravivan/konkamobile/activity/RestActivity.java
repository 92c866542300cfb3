/*
 * Submits a dated reason form to the server. init prefills the date field and keeps references to
 * both edit fields. The save button opens a progress dialog and starts a worker thread that posts
 * the fields from getParam together with the stored credentials. The worker reports the outcome
 * through handler messages that rewrite the dialog text, then closes the dialog. On success the
 * worker also finishes the activity.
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
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.HttpComm;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class RestActivity extends BaseFullActivity {

	/**
	 * Appended to the url_context string resource to form the post address.
	 */
	private String methodURL = "/MobileSubmit.do?method=DoSubmit07";
	private EditText editreason;
	private EditText edtdate;

	/**
	 * Codes 200, 404 and 500 set the success, fail or error text; the latter two append errMsg.
	 * Nothing happens when no dialog exists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				switch (msg.what) {
				case 200:
					dialog.setMessage(getResources().getString(
							R.string.SaveSuccess));
					break;
				case 404:
					dialog.setMessage(getResources().getString(
							R.string.SaveFail)
							+ ":" + errMsg);
					break;
				case 500:
					dialog.setMessage(getResources().getString(
							R.string.SaveError)
							+ ":" + errMsg);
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
		setContentView(R.layout.activity_rest);
		init();

		// set action bar
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_rest));

		// init Action Bar
		Button btnBack = (Button) findViewById(R.id.btnBack);
		Button btnSave = (Button) findViewById(R.id.btnCustom);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		styleComm.setLogoStyle(mTitle);

		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);

		btnBack.setVisibility(View.VISIBLE);

		// action bar's event listener
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RestActivity.this.finish();
			};
		});
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// There is no input check, so every click starts a post, even with empty fields.
				dialog = ProgressDialog.show(RestActivity.this, getResources()
						.getString(R.string.app_name), getResources()
						.getString(R.string.Saving), true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							ArrayList<NameValuePair> params = getParam();
							String strresult = HttpComm.postUrlData(
									getResources().getString(
											R.string.url_context)
											+ methodURL, params);
							// Only a trimmed reply equal to "success" ends the activity; any other
							// text is shown as the failure message.
							if (strresult.trim().equals("success")) {
								handler.sendEmptyMessage(POST_SUCCESS);
								dialog.dismiss();
								finish();
							} else {
								errMsg = strresult;
								handler.sendEmptyMessage(POST_FAIL);
								// Waits about one second so the failure text stays visible before
								// the dialog closes.
								Thread.sleep(1000);
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							errMsg = e.getMessage();
							handler.sendEmptyMessage(POST_ERROR);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								errMsg = e.getMessage();
								e1.printStackTrace();
							}
							dialog.dismiss();
						}
					}
				}).start();

			}
		});

	}

	private ArrayList<NameValuePair> getParam() {
		// Re-runs init if the views were not yet looked up, which also resets the date field to
		// its default.
		if (editreason == null)
			init();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String date = edtdate.getText().toString();
		params.add(new BasicNameValuePair("date", date));
		// Sends the fixed value save for method along with the user's fields.
		params.add(new BasicNameValuePair("method", "save"));
		String reason = editreason.getText().toString();
		params.add(new BasicNameValuePair("retail_desc", reason));
		String user = selfLocation.user;
		BasicNameValuePair usernamePair = new BasicNameValuePair("username",
				user);
		params.add(usernamePair);
		String pwd = selfLocation.pwd;
		BasicNameValuePair userpassPair = new BasicNameValuePair("userpass",
				pwd);
		params.add(userpassPair);
		return params;
	}

	public void init() {
		editreason = (EditText) findViewById(R.id.edtReason);
		edtdate = (EditText) findViewById(R.id.edtdate);
		// Prefills the date with CalendarComm's "/"-separated date for an offset of -1.
		edtdate.setText(CalendarComm.getDateFromFromat("/", -1));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rest, menu);
		return true;
	}
}
