/*
 * Collects a return record and posts it to the server. Tapping btnQr opens CaptureActivity with
 * request code 0. onActivityResult writes the scan into edtreject_sptm. That field's TextWatcher
 * splits the text with QRCodeComm, copies the pieces into qrCodeInfo and the read-only fields, and
 * selects (or first adds) matching spinner entries. On save, getParam merges qrCodeInfo, the
 * spinner choices and the edit fields into form pairs, which a worker thread posts. The handler
 * then shows the outcome in the shared progress dialog. init must run before the listeners are
 * attached, because they use the views it looks up.
 */
package com.bravivan.konkamobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.QrCodeInfo;
import com.bravivan.konkamobile.util.QRCodeComm;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DataComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RejectActivity extends BaseFullActivity {
	private Spinner spnreject_cpxh, spnreject_pl, spnreject_cz, spnreject_thyy,spnreject_md;
	private EditText edtreject_sptm, edtreject_khmc, edtreject_khdh,edtreject_khdz, edtreject_thrq, edtreject_thsl, edtreject_bz, edtreject_cpxh,
			edtreject_pl, edtreject_cz;
	private Button btnBack,btnSave,btnQr;
	/**
	 * Appended to the url_context string resource to form the address of the save request.
	 */
	private final String methodURL = "/MobileSubmit.do?method=DoSubmit03";
	/**
	 * Holds the ids and labels from the last parsed code; the TextWatcher writes it, and getParam
	 * later overwrites its ids from the spinners.
	 */
	private final QrCodeInfo qrCodeInfo = new QrCodeInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reject);

		// Looks up the views and fills the spinners before the listeners below reference them.
		init();
		
		btnQr.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent scanint = new Intent();
				try {
					scanint.setClass(RejectActivity.this,
							CaptureActivity.class);
					// Request code 0 is the only one onActivityResult handles.
					startActivityForResult(scanint, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		edtreject_sptm.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Setting edtreject_sptm again inside this method re-enters the watcher. The
				// repeat stops once the shortened text splits into fewer than seven parts.
				QRCodeComm qrComm = new QRCodeComm();
				String[] tmArray = qrComm.getQRCodeArray(edtreject_sptm
						.getText().toString());
				KonkaLog.i("Array", tmArray.toString());
				try {
					// Parts are read by position: 0 goods code, 1 and 2 the cpxh id and name, 3
					// and 4 the cz id and name, 5 and 6 the pl id and name.
					if (tmArray.length >= 7) {
						qrCodeInfo.setSptm(tmArray[0]);
						qrCodeInfo.setPlid(tmArray[5]);
						qrCodeInfo.setPlms(tmArray[6]);
						qrCodeInfo.setCzid(tmArray[3]);
						qrCodeInfo.setCzms(tmArray[4]);
						qrCodeInfo.setXhid(tmArray[1]);
						qrCodeInfo.setXhms(tmArray[2]);
						edtreject_sptm.setText(qrCodeInfo.getSptm());
						edtreject_cpxh.setText(qrCodeInfo.getXhms());
						edtreject_pl.setText(qrCodeInfo.getPlms());
						edtreject_cz.setText(qrCodeInfo.getCzms());
						
						if(tmArray.length > 1){
							// The spinner is matched by the name part; the id part is only used
							// when the entry has to be added.
							int postioncpxh = DataComm.getPoroductIdPostionByName((selfLocation) getApplication(), tmArray[2]);
							KonkaLog.i("", tmArray[2]);
							KonkaLog.i("postion2", postioncpxh + "");
							if(postioncpxh != -1){
								spnreject_cpxh.setSelection(postioncpxh, true);
							}
							else{
								// The returned value is used as a one-based count, so the new
								// entry is selected at that value minus one. For example, a return
								// of 8 selects index 7.
								int postioncpxh1 = DataComm.addProductArray((selfLocation) getApplication(), tmArray[2], tmArray[1]);
								// Rebuilds every spinner adapter so the entry just added is
								// present before it is selected.
								initSpinner();
								spnreject_cpxh.setSelection(postioncpxh1 - 1,
										true);
							}
						}
						
						if(tmArray.length > 3){
							int postioncpgg = DataComm.getProdSizeIdPostionByName((selfLocation) getApplication(), tmArray[4]);
							KonkaLog.i("", tmArray[4]);
							KonkaLog.i("postion4", postioncpgg + "");
							if(postioncpgg != -1){
								spnreject_cz.setSelection(postioncpgg, true);
							}
							else{
								int postioncpgg1 = DataComm.addProductSizeArray((selfLocation) getApplication(), tmArray[4], tmArray[3]);
								initSpinner();
								spnreject_cz.setSelection(postioncpgg1 - 1, true);
							}
						}
						
						if(tmArray.length > 5){
							int postionpl = DataComm.getPLIdPostionByName((selfLocation) getApplication(), tmArray[6]);
							KonkaLog.i("", tmArray[6]);
							KonkaLog.i("postion6", postionpl + "");
							if(postionpl != -1){
								spnreject_pl.setSelection(postionpl, true);
							}
							else{
								int postionpl1 = DataComm.addplArray((selfLocation) getApplication(), tmArray[6], tmArray[5]);
								initSpinner();
								spnreject_pl.setSelection(postionpl1 - 1, true);
							}
						}
						
					}
					
				} catch (Exception e) {
					
				}
				
			}
		});

		// init Action Bar
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_reject));
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		styleComm.setLogoStyle(mTitle);

		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);

		btnBack.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			};
		});

		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText(R.string.save);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// checkInput always returns true, so every click goes on to post.
					if (checkInput()) {
						dialog = ProgressDialog.show(RejectActivity.this,
								getResources().getString(R.string.app_name),
								getResources().getString(R.string.Saving),
								true);
						// Runs the network call off the UI thread; results reach the UI through
						// handler messages.
						new Thread(new Runnable() {
							public void run() {
								try {
									ArrayList<NameValuePair> params = getParam();
									String strresult = HttpComm.postUrlData(
											getResources().getString(R.string.url_context)
													+ methodURL, params);
									// Only a trimmed reply of exactly "success" counts as saved;
									// any other reply text becomes errMsg.
									if (strresult.trim().equals("success")) {
										handler.sendEmptyMessage(POST_SUCCESS);
										dialog.dismiss();
										finish();
									} else {
										errMsg = strresult;
										handler.sendEmptyMessage(POST_FAIL);
										// Keeps the dialog open about one second so the failure
										// text set by the handler can be read.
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

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private ArrayList<NameValuePair> getParam() {
		// Looks the views up again if they were never found, since getParam reads them all.
		if (edtreject_cz == null)
			initContrl();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String user = selfLocation.user;
		BasicNameValuePair usernamePair = new BasicNameValuePair("username",
				user);
		params.add(usernamePair);
		String goodsCode = edtreject_sptm.getText().toString();
		BasicNameValuePair goodsCodePair = new BasicNameValuePair("goodscode",
				goodsCode);
		params.add(goodsCodePair);
		String pwd = selfLocation.pwd;
		BasicNameValuePair userpassPair = new BasicNameValuePair("userpass",
				pwd);
		params.add(userpassPair);

		// A chosen spinner entry overrides the id taken from the scan; with no selection, the
		// scanned id is sent.
		if (spnreject_cpxh.getSelectedItem() != null){
			qrCodeInfo
					.setXhid(DataComm.getPoroductIdByName(
							(selfLocation) getApplication(), spnreject_cpxh
									.getSelectedItem().toString()));
		}
		if (spnreject_pl.getSelectedItem() != null)
			qrCodeInfo.setPlid(DataComm.getPLIdByName(
					(selfLocation) getApplication(), spnreject_pl
							.getSelectedItem().toString()));
		if (spnreject_cz.getSelectedItem() != null)
			qrCodeInfo.setCzid(DataComm.getProSizeIdByName(
					(selfLocation) getApplication(), spnreject_cz
							.getSelectedItem().toString()));
		// The three ids go out under select-choice-2 (pl), select-choice-1 (xhid) and
		// select-choice-3 (cz).
		String plid = qrCodeInfo.getPlid();
		BasicNameValuePair plidPair = new BasicNameValuePair("select-choice-2",
				plid);
		params.add(plidPair);
		String xhid = qrCodeInfo.getXhid();
		BasicNameValuePair xhidPair = new BasicNameValuePair("select-choice-1",
				xhid);
		params.add(xhidPair);
		String czid = qrCodeInfo.getCzid();
		BasicNameValuePair czidPair = new BasicNameValuePair("select-choice-3",
				czid);
		params.add(czidPair);

		// Return reason and store are sent as ids looked up from the names shown in their
		// spinners.
		String rejectIdByName = DataComm.getRejectIdByName(
				(selfLocation) getApplication(), spnreject_thyy
						.getSelectedItem().toString());
		BasicNameValuePair returnReasonPair = new BasicNameValuePair(
				"return_reason", rejectIdByName);
		params.add(returnReasonPair);
		
		String salesCount = edtreject_thsl.getText().toString();
		BasicNameValuePair salesCountPair = new BasicNameValuePair("sales_count",
				salesCount);
		params.add(salesCountPair);
		
		String realName = edtreject_khmc.getText().toString();
		BasicNameValuePair realNamePair = new BasicNameValuePair("realname",
				realName);
		params.add(realNamePair);
		
		String phoneNum = edtreject_khdh.getText().toString();
		BasicNameValuePair phoneNumPair = new BasicNameValuePair("phonenum",
				phoneNum);
		params.add(phoneNumPair);
		String address = edtreject_khdz.getText().toString();
		BasicNameValuePair addressPair = new BasicNameValuePair("addresss",
				address);
		params.add(addressPair);
		
		String storeIdByName = DataComm.getStoreIdByName(
				(selfLocation) getApplication(), spnreject_md
						.getSelectedItem().toString());
		BasicNameValuePair storeIdPair = new BasicNameValuePair(
				"store_id", storeIdByName);
		params.add(storeIdPair);
		
		String saleDate = edtreject_thrq.getText().toString();
		BasicNameValuePair saleDatePair = new BasicNameValuePair("sale_date",
				saleDate);
		params.add(saleDatePair);
		String memo = edtreject_bz.getText().toString();
		BasicNameValuePair memoPair = new BasicNameValuePair("memo",
				memo);
		params.add(memoPair);
		
		return params;
	}

	/**
	 * Has no checks and accepts any input.
	 */
	public boolean checkInput() {

		return true;
	}

	private void init() {
		initContrl();
		initSpinner();
	}

	/**
	 * Any lookup failure is caught and printed, so fields after the failing one stay null.
	 */
	private void initContrl() {
		try {
			spnreject_md = (Spinner) findViewById(R.id.Spnreject_md);
			edtreject_sptm = (EditText) findviewbyid(R.id.edtreject_sptm);
			spnreject_cpxh = (Spinner) findviewbyid(R.id.spnreject_cpxh);
			spnreject_pl = (Spinner) findviewbyid(R.id.spnreject_pl);
			spnreject_cz = (Spinner) findviewbyid(R.id.spnreject_cz);
			edtreject_sptm = (EditText) findviewbyid(R.id.edtreject_sptm);
			
			edtreject_khmc = (EditText) findviewbyid(R.id.edtreject_khmc);
			edtreject_khdh = (EditText) findviewbyid(R.id.edtreject_khdh);
			edtreject_khdz = (EditText) findviewbyid(R.id.edtreject_khdz);
			edtreject_thrq = (EditText) findviewbyid(R.id.edtreject_thrq);
			edtreject_thsl = (EditText) findviewbyid(R.id.edtreject_thsl);
			edtreject_bz = (EditText) findviewbyid(R.id.edtreject_bz);

			edtreject_cpxh = (EditText) findviewbyid(R.id.edtreject_cpxh);
			edtreject_pl = (EditText) findviewbyid(R.id.edtreject_pl);
			edtreject_cz = (EditText) findviewbyid(R.id.edtreject_cz);
			// These three fields only show labels filled in from the scanned code and cannot be
			// edited.
			edtreject_cpxh.setEnabled(false);
			edtreject_pl.setEnabled(false);
			edtreject_cz.setEnabled(false);
			spnreject_thyy = (Spinner) findViewById(R.id.Spnreject_thyy);
			// Prefills the return date with today's date in the CalendarComm default format.
			edtreject_thrq.setText(CalendarComm.getDateFromDefaultFromat());
			btnQr = (Button)findViewById(R.id.btnQr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reject, menu);
		return true;
	}

	/**
	 * Each adapter is rebuilt from the list data held by the application object, including entries
	 * added by the scan handling above.
	 */
	private void initSpinner() {
		try {
			spnreject_md.setAdapter(DataComm.getStoreList(
					(selfLocation) getApplication(), this));
			spnreject_thyy.setAdapter(DataComm.getRejectList(
					(selfLocation) getApplication(), this));
			spnreject_cpxh.setAdapter(DataComm.getProductionList(
					(selfLocation) getApplication(), this));
			spnreject_pl.setAdapter(DataComm.getPLList(
					(selfLocation) getApplication(), this));

			spnreject_cz.setAdapter(DataComm.getSizeList(
					(selfLocation) getApplication(), this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				try {
					String num = data.getStringExtra("SCAN_RESULT");
					KonkaLog.i("qrCode", num);
					// Writing the scan result triggers the TextWatcher, which does the parsing.
					edtreject_sptm.setText(num);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after no dialog was created are ignored.
			if (dialog != null) {
				switch (msg.what) {
				// Codes 200, 404 and 500 show the success, fail and error text; the latter two
				// append errMsg.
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
}
