/*
 * Collects a feedback report (type, details, customer name and phone, date) and submits it to the
 * server as a form post. A save tap shows a progress dialog and starts a worker thread, which
 * builds the parameters with getParam and posts them to MobileSubmit.do. The reply is reported
 * back through the handler, which rewrites the dialog's message. The literal reply "success"
 * closes the screen. Any other reply, or an exception, is stored in errMsg and shown for one
 * second before the dialog is dismissed.
 */
package com.bravivan.konkamobile.activity;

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

public class FeedbackActivity extends BaseFullActivity {

	private Button btnBack;
	private Button btnSave;
	private Spinner Spndfeedback_yjlx;
	private EditText edtfeedback_yjxq;
	private EditText edtfeedback_khdh;
	private EditText edtfeedback_khmc;
	private EditText edtfeedback_rq;

	private String methodURL = "/MobileSubmit.do?method=DoSubmit08";

	
	/**
	 * Created on the main thread, so the worker's messages update the dialog there. Codes 200, 404
	 * and 500 set the success, fail and error texts, and the failure texts end with errMsg. Other
	 * codes, or a null dialog, change nothing.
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
							+ ":"
							+ errMsg);
					break;
				case 500:
					dialog.setMessage(getResources()
							.getString(R.string.SaveError)
							+ ":" + errMsg);
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_feedback));
		btnSave = (Button) findViewById(R.id.btnCustom);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		StyleComm sc = new StyleComm(this);
		sc.setViewStyle(btnSave);
		sc.setViewStyle(btnBack);
		LinearLayout lnTop = (LinearLayout) findViewById(R.id.lntopbg);
		sc.setLinerBGStyle(lnTop);
		sc.setLogoStyle(mTitle);

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText(R.string.save);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// textbox check
					if (checkInput()) {

						dialog = ProgressDialog.show(
								FeedbackActivity.this,
								getResources().getString(R.string.app_name),
								getResources().getString(R.string.Saving),
								true);

						// The request runs off the UI thread. This thread also calls finish and
						// dismiss directly.
						new Thread(new Runnable() {
							public void run() {
								String strResult;
								try {
									ArrayList<NameValuePair> myparam = getParam();

									strResult = HttpComm
											.postUrlData(
													getResources().getString(
															R.string.url_context)
															+ methodURL,
													myparam);

									// The reply is trimmed before comparison, so "success"
									// followed by a newline still counts. Any other text is shown
									// as the failure message.
									if (strResult.trim().equals("success")) {
										handler.sendEmptyMessage(POST_SUCCESS);
										finish();
									} else {
										errMsg = strResult;
										handler.sendEmptyMessage(POST_FAIL);
										// The one-second pause keeps the failure message on screen
										// before the dialog closes.
										Thread.sleep(1 * 1000);
										dialog.dismiss();
									}

								} catch (Exception e) {
									e.printStackTrace();
									errMsg = e.getMessage();
									handler.sendEmptyMessage(POST_ERROR);
									try {
										Thread.sleep(1 * 1000);
									} catch (InterruptedException e1) {
										errMsg = e.getMessage();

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

	private boolean checkInput() {

		// Todo:检查输入的信息是否符合要求
		return true;
	}

	/**
	 * Runs on the worker thread. It re-binds the views if they are not bound yet, then reads the
	 * spinner and the text fields into the form fields message_type, report_date, cusname,
	 * cusphone and content, after the user credentials.
	 */
	private ArrayList<NameValuePair> getParam() {
		if (edtfeedback_khdh == null) {
			initContrl();
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		String user = ((selfLocation) getApplication()).user;
		NameValuePair valuePair = new BasicNameValuePair("username", user);
		params.add(valuePair);

		String pwd = ((selfLocation) getApplication()).pwd;
		valuePair = new BasicNameValuePair("userpass", pwd);
		params.add(valuePair);
		params.add(valuePair);
		
		// The type id comes from DataComm's lookup of the selected item's text. With no selection,
		// getSelectedItem returns null and toString throws, which the worker reports as an error.
		String id = (DataComm.getFeedBackIdPostionByName((selfLocation)getApplication(), Spndfeedback_yjlx.getSelectedItem().toString()))+"";
		
		valuePair = new BasicNameValuePair("message_type",  id);
		params.add(valuePair);

		String date = edtfeedback_rq.getText().toString();
		valuePair = new BasicNameValuePair("report_date", date);
		params.add(valuePair);

		String custom = edtfeedback_khmc.getText().toString();
		valuePair = new BasicNameValuePair("cusname", custom);
		params.add(valuePair);

		String cutomDH = edtfeedback_khdh.getText().toString();
		valuePair = new BasicNameValuePair("cusphone", cutomDH);
		params.add(valuePair);

		String yjxq = edtfeedback_yjxq.getText().toString();
		valuePair = new BasicNameValuePair("content", yjxq);
		params.add(valuePair);

		return params;
	}

	private void init() {
		initContrl();
		initSpinner();
	}

	/**
	 * Binds the input views and pre-fills the date field with today's date in the default format.
	 */
	private void initContrl() {
		Spndfeedback_yjlx = (Spinner) findViewById(R.id.Spndfeedback_yjlx);
		edtfeedback_yjxq = (EditText) findViewById(R.id.edtfeedback_yjxq);
		edtfeedback_khdh = (EditText) findViewById(R.id.edtfeedback_khdh);
		edtfeedback_khmc = (EditText) findViewById(R.id.edtfeedback_khmc);
		edtfeedback_rq = (EditText) findViewById(R.id.edtfeedback_rq);
		edtfeedback_rq.setText(CalendarComm.getDateFromDefaultFromat());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedback, menu);
		return true;
	}

	/**
	 * If building the adapter throws, the error is logged and the spinner is left without items.
	 */
	private void initSpinner() {
		try {

			Spndfeedback_yjlx.setAdapter(DataComm.getFeedBackList(
					(selfLocation) getApplication(), this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
