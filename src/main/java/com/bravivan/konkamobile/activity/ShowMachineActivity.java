/*
 * Runs a form for recording a product put on show in a store: store, model, count, price, up date,
 * down date and memo. Save checks the dates, builds name-value pairs in getParam and posts them on
 * a worker thread, and handler shows the outcome on the UI thread. When started with a non-empty
 * "id" extra, initData loads that record on a worker thread and progressHandler passes it to
 * initControlData, which fills the fields and decides which stay editable. A scan from
 * CaptureActivity lands in the barcode field, whose text watcher splits it into qrCodeInfo and the
 * model box. Both date pickers share selectYear, selectMonth and selectDay.
 */
package com.bravivan.konkamobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.QrCodeInfo;
import com.bravivan.konkamobile.services.ShowMachineServices;
import com.bravivan.konkamobile.util.QRCodeComm;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DataComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.ToastComm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShowMachineActivity extends BaseFullActivity {

	private Spinner Spndshow_md;
	private EditText edtshow_sptm;		//商品条码
	private EditText edtshow_sl;
	private EditText edtshow_gpj;
	private EditText edtshow_cpxh;
	private EditText edtshow_pl;
	private EditText edtshow_cz;
	private Spinner spnshow_cpxh;
	private Spinner spnshow_pl;
	private Spinner spnshow_cz;
	private EditText edtshow_sjrq;
	private EditText edtshow_xjrq;
	private AutoCompleteTextView autocpxh;
	private Button btnSave;
	private Button btnQr; //扫描按钮
	private Button btnBack;
	/**
	 * Rows returned by ShowMachineServices.getDetailData; initControlData reads only the first
	 * row.
	 */
	private List<Map<String, Object>> tmpData;
	private TextView txtSellList;	//查看上架信息
	
	private EditText edtshow_bz;
	/**
	 * Record id from the "id" extra; when non-empty the screen edits that record, sends it as the
	 * "id" param and closes after a successful save.
	 */
	String ids;
	
	//异步加载数据标识
	boolean isInitDating;
	

	/**
	 * Appended to the url_context string resource to form the POST target.
	 */
	private final String methodURL = "/MobileSubmit.do?method=DoSubmit04";
	/**
	 * Final, so it lives across saves; the scan watcher fills it, and getParam overwrites the
	 * model, category and size ids before reading pd_id.
	 */
	private final QrCodeInfo qrCodeInfo = new QrCodeInfo();
	
	/**
	 * Matches the 10000 case in onCreateDialog for the up date; the down date uses the literal
	 * 10001.
	 */
	int DATE_DIALOG_ID = 10000;
	/**
	 * Month is kept 1-based here, and onCreateDialog subtracts 1 because DatePickerDialog takes a
	 * 0-based month.
	 */
	private int selectMonth = CalendarComm.getNowMonth();
	private int selectYear = CalendarComm.getNowYear();
	private int selectDay = CalendarComm.getNowDay();
	
	/**
	 * Created on the UI thread, so handleMessage runs there; message 10 is sent by the initData
	 * worker only after tmpData is set.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// 填充控件数据
				initControlData();
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives the save thread's outcome; errMsg is set before the message is sent, so the toast
	 * shows the server text or the exception message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// With no progress dialog yet, messages are ignored.
			if (dialog == null) return;
			switch (msg.what) {
			case 200:
				dialog.dismiss();
				Toast.makeText(ShowMachineActivity.this, getResources().getString(R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
				// Clears the fields for the next entry but keeps store, barcode and both dates.
				ClearInput();
				break;
			case 500:
				dialog.dismiss();
				Toast.makeText(ShowMachineActivity.this, getResources().getString(R.string.SaveError)+":"+errMsg, Toast.LENGTH_SHORT).show();
				break;
			case 404:
				dialog.dismiss();
				Toast.makeText(ShowMachineActivity.this, getResources().getString(R.string.SaveFail)+":"+errMsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Up-date listener: the picker's month is 0-based, so monthOfYear 2 becomes selectMonth 3, and
	 * the text is written unpadded, with day 5 appended as "-5".
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                	selectYear = year;
                	selectMonth = monthOfYear + 1;
                	selectDay = dayOfMonth;
                	edtshow_sjrq.setText(new StringBuilder().append(year)
                            .append("-").append(selectMonth)
                            .append("-").append(dayOfMonth).toString());
                }
            };
    /**
     * Down-date listener; same conversion, but writes to the down-date field and updates the same
     * shared selection.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 =
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, 
                                          int monthOfYear, int dayOfMonth) {
                    	selectYear = year;
                    	selectMonth = monthOfYear + 1;
                    	selectDay = dayOfMonth;
                    	edtshow_xjrq.setText(new StringBuilder().append(year)
                                .append("-").append(selectMonth)
                                .append("-").append(dayOfMonth).toString());
                    }
                };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since init looks up views in it.
		setContentView(R.layout.activity_show_machine);
		
		// Binds views and adapters; the listeners below need these fields non-null.
		init();
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_show_machine));
		// Starts the scanner with request code 0, which onActivityResult checks for.
		btnQr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent scanint = new Intent();
					scanint.setClass(ShowMachineActivity.this, CaptureActivity.class);
					startActivityForResult(scanint, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnBack = (Button) findViewById(R.id.btnBack);
		
		//样式
		this.btnSave = (Button) this.findViewById(R.id.btnCustom);
		
		// Applies the shared styles to the save and back buttons, the top bar and the title.
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		LinearLayout lntopbg = (LinearLayout) this.findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		btnBack.setVisibility(View.VISIBLE);
		styleComm.setLogoStyle(mTitle);
		
		init();
		txtSellList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mainIntent = new Intent(ShowMachineActivity.this,ShowMachineListActivity.class);
				ShowMachineActivity.this.startActivity(mainIntent);
			}
		});
		// Runs after every change to the barcode text, whether typed or scanned.
		edtshow_sptm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				QRCodeComm qrComm = new QRCodeComm();
				String[] tmArray = qrComm.getQRCodeArray(edtshow_sptm.getText().toString());
				KonkaLog.i("Array",tmArray.toString());
				try {
				// Index 6 is the highest part read, so at least 7 parts are needed; shorter text
				// leaves qrCodeInfo and the model box untouched, and any exception is dropped.
				if(tmArray.length>=7){
					qrCodeInfo.setSptm(tmArray[0]);
					qrCodeInfo.setPlid(tmArray[5]);
					qrCodeInfo.setXhms(tmArray[6]);
					qrCodeInfo.setCzid(tmArray[3]);
					qrCodeInfo.setCzms(tmArray[4]);
					qrCodeInfo.setXhid(tmArray[5]);
					qrCodeInfo.setPlms(tmArray[2]);
					
					// getParam later resolves the model id from this text, replacing the value set
					// just above.
					autocpxh.setText(tmArray[6]);
					}
				} catch (Exception e) {	}
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText(R.string.save);
	
		// Validation runs on the UI thread; only when it passes is the progress dialog shown and
		// the POST done on a new thread.
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					if (checkInput()) {
						dialog = ProgressDialog.show(ShowMachineActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.Saving), true);
						
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									ArrayList<NameValuePair> params;
									params = getParam();
									String url = getResources().getString(R.string.url_context) + methodURL;
									String strresult = HttpComm.postUrlData(url, params);
									// Only a body equal to "success" after trimming counts as
									// success; any other body becomes errMsg as a failure message.
									if (strresult.trim().equals("success")) {
										handler.sendEmptyMessage(POST_SUCCESS);
										// An edited record closes the screen after saving; a new
										// record stays open with cleared inputs.
										if(ids!=null && !ids.equals("")){
											finish();
										}
									} else {
										errMsg = strresult;
										handler.sendEmptyMessage(POST_FAIL);
										Thread.sleep(1000);
										dialog.dismiss();
									}
								} catch (Exception e) {
									e.printStackTrace();
									// A network or lookup exception is reported through errMsg and
									// the error message.
									errMsg = e.getMessage();
									handler.sendEmptyMessage(POST_ERROR);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
								}
							}
						}).start();
					}
				} catch (Exception e) {
					dialog.dismiss();
					errMsg = e.getMessage();
					ToastComm.ToastShort(ShowMachineActivity.this,
							getResources().getString(R.string.SaveError)
									+ errMsg);
					e.printStackTrace();
				}
			}
		});
		// A missing extras bundle or an empty "id" leaves the form in new-record mode.
		Bundle buddle = getIntent().getExtras();
		if(buddle!=null){
			ids = buddle.getString("id");
			if(ids!=null && !ids.equals("")){
				initData();
			}
			KonkaLog.i("strid="+buddle.getString("id"));
		}
	}
	/**
	 * isInitDating blocks a second load while one runs; the worker clears it whether or not the
	 * load succeeded.
	 */
	private void initData() {
		if (!isInitDating) {
			isInitDating = true;
			dialog = ProgressDialog.show(ShowMachineActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.loading), true);
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ShowMachineServices services = new ShowMachineServices(getApplicationContext(), ShowMachineActivity.this);
						// tmpData is assigned before message 10 is sent, so the UI thread reads
						// the loaded rows.
						tmpData = services.getDetailData(ids);
						progressHandler.sendEmptyMessage(10);
					} catch (Exception e) {
						dialog.dismiss();
					}
					isInitDating = false;
				}
			}).start();
		}
	}
	
	/**
	 * Does nothing when tmpData is null or empty. Editability is set in two passes: first by the
	 * age of the submit date, then by the down date, and the second pass overrides the first.
	 */
	public void initControlData(){
		if (tmpData != null && tmpData.size() != 0) {
		
		Map<String, Object> map = tmpData.get(0);
		KonkaLog.i(tmpData.toString());
		selfLocation application = selfLocation.getInstance();
		// The store is chosen by name through DataComm and then locked, so an edited record keeps
		// its store.
		Spndshow_md.setSelection(DataComm.getStoreIdPostionByName(application, map.get("txtshow_mdmc").toString()), true);
		Spndshow_md.setEnabled(false);
		Spndshow_md.setFocusable(false);
		Spndshow_md.setFocusableInTouchMode(false);
		edtshow_sl.setText(map.get("txtshow_sl").toString());
		edtshow_gpj.setText(map.get("txtshow_gpj").toString());
		edtshow_sjrq.setText(map.get("txtshow_sjrq").toString());
		edtshow_xjrq.setText(map.get("txtshow_xjrq").toString());
		autocpxh.setText(map.get("txtshow_cpxh").toString());
		edtshow_bz.setText(map.get("txtshow_bz").toString());
		// A blank down date is shown as today's date, but the map value stays blank, so the check
		// further down still sees it as empty.
		if(map.get("txtshow_xjrq")==null||"".equals(map.get("txtshow_xjrq").toString())){
			edtshow_xjrq.setText(CalendarComm.getDateFromDefaultFromat());
		}
		// First pass: when diffDate on the submit date is within THE_DAY_CAN_MODIFY_DATA, all six
		// fields are unlocked; otherwise all are locked.
		if(CalendarComm.diffDate(map.get("txtshow_sbrq").toString())<=THE_DAY_CAN_MODIFY_DATA){
			edtshow_sl.setEnabled(true);
			edtshow_sl.setFocusable(true);
			edtshow_sl.setFocusableInTouchMode(true);
			edtshow_gpj.setEnabled(true);
			edtshow_gpj.setFocusable(true);
			edtshow_gpj.setFocusableInTouchMode(true);
			edtshow_sjrq.setEnabled(true);
			edtshow_sjrq.setFocusable(true);
			edtshow_sjrq.setFocusableInTouchMode(true);
			edtshow_xjrq.setEnabled(true);
			edtshow_xjrq.setFocusable(true);
			edtshow_xjrq.setFocusableInTouchMode(true);
			autocpxh.setEnabled(true);
			autocpxh.setFocusable(true);
			autocpxh.setFocusableInTouchMode(true);
			edtshow_bz.setEnabled(true);
			edtshow_bz.setFocusable(true);
			edtshow_bz.setFocusableInTouchMode(true);
		}else{
			edtshow_sl.setEnabled(false);
			edtshow_sl.setFocusable(false);
			edtshow_sl.setFocusableInTouchMode(false);
			edtshow_gpj.setEnabled(false);
			edtshow_gpj.setFocusable(false);
			edtshow_gpj.setFocusableInTouchMode(false);
			edtshow_sjrq.setEnabled(false);
			edtshow_sjrq.setFocusable(false);
			edtshow_sjrq.setFocusableInTouchMode(false);
			edtshow_xjrq.setEnabled(false);
			edtshow_xjrq.setFocusable(false);
			edtshow_xjrq.setFocusableInTouchMode(false);
			autocpxh.setEnabled(false);
			autocpxh.setFocusable(false);
			autocpxh.setFocusableInTouchMode(false);
			edtshow_bz.setEnabled(false);
			edtshow_bz.setFocusable(false);
			edtshow_bz.setFocusableInTouchMode(false);
		}
		// Second pass: a blank down date unlocks down date, memo and price even if the first pass
		// locked them.
		if(map.get("txtshow_xjrq").toString().equals("")){
			edtshow_xjrq.setEnabled(true);
			edtshow_xjrq.setFocusable(true);
			edtshow_xjrq.setFocusableInTouchMode(true);
			edtshow_bz.setEnabled(true);
			edtshow_bz.setFocusable(true);
			edtshow_bz.setFocusableInTouchMode(true);
			edtshow_gpj.setEnabled(true);
			edtshow_gpj.setFocusable(true);
			edtshow_gpj.setFocusableInTouchMode(true);
		}else if(CalendarComm.compareDate(map.get("txtshow_xjrq").toString(), CalendarComm.getDateFromDefaultFromat())==-1){
			edtshow_sl.setEnabled(false);
			edtshow_sl.setFocusable(false);
			edtshow_sl.setFocusableInTouchMode(false);
			edtshow_gpj.setEnabled(false);
			edtshow_gpj.setFocusable(false);
			edtshow_gpj.setFocusableInTouchMode(false);
			edtshow_sjrq.setEnabled(false);
			edtshow_sjrq.setFocusable(false);
			edtshow_sjrq.setFocusableInTouchMode(false);
			edtshow_xjrq.setEnabled(false);
			edtshow_xjrq.setFocusable(false);
			edtshow_xjrq.setFocusableInTouchMode(false);
			autocpxh.setEnabled(false);
			autocpxh.setFocusable(false);
			autocpxh.setFocusableInTouchMode(false);
			edtshow_bz.setEnabled(false);
			edtshow_bz.setFocusable(false);
			edtshow_bz.setFocusableInTouchMode(false);
		}else{
			edtshow_xjrq.setEnabled(true);
			edtshow_xjrq.setFocusable(true);
			edtshow_xjrq.setFocusableInTouchMode(true);
			edtshow_bz.setEnabled(true);
			edtshow_bz.setFocusable(true);
			edtshow_bz.setFocusableInTouchMode(true);
			edtshow_gpj.setEnabled(true);
			edtshow_gpj.setFocusable(true);
			edtshow_gpj.setFocusableInTouchMode(true);
		}
		}
		
		// Logged whether or not any data was applied.
		KonkaLog.i("run this way");
	}
	/**
	 * 点击事件里面的方法
	 * @param v
	 */
	public void rqClick(View v) {
		// The field and its surrounding row both open the same picker.
		switch (v.getId()) {
		case R.id.lnsjrq:
		case R.id.edt_sjrq:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.edt_xjrq:
		case R.id.lnxjrq:
			showDialog(10001);
			break;
		}
	}
	
	/**
	 * The only rule: with a non-empty down date, compareDate(up, down) returning 1 rejects the
	 * save with a toast; an empty down date always passes, and no other field is checked.
	 */
	private boolean checkInput() {
		// 判断数据
		boolean flag = true;
		if(!"".equals(edtshow_xjrq.getText().toString())){
			if (CalendarComm.compareDate(edtshow_sjrq.getText().toString(), edtshow_xjrq.getText().toString()) == 1) {
				flag = false;
				Toast.makeText(this, "上样日期不能大于下架日期", Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}
	
	/**
	 * Called on the save worker thread; fields are sent in order username, goodscode, userpass,
	 * optional id, pd_id, count, price, store_id, up_date, down_date, memo.
	 */
	private ArrayList<NameValuePair> getParam() {
		// Binds the views again if they are not yet bound.
		if (edtshow_sl == null)
			initContrl();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		selfLocation application = (selfLocation) getApplication();
		String username = application.user;
		NameValuePair param = new BasicNameValuePair("username", username);
		params.add(param);
		
		//商品条码
		String goodscode = edtshow_sptm.getText().toString();
		param = new BasicNameValuePair("goodscode", goodscode);
		params.add(param);
		
		//password
		String userpass = application.pwd;
		param = new BasicNameValuePair("userpass", userpass);
		params.add(param);
		if(ids!=null && !ids.equals("")){
			param = new BasicNameValuePair("id", ids);
			params.add(param);
		}
		// A ":" after the first character sends the lookup to the in-memory application list;
		// otherwise, including a ":" at position 0, the id comes from the database lookup.
		if(autocpxh.getText().toString().indexOf(":")>0){
			qrCodeInfo.setXhid(DataComm.getPoroductIdByName((selfLocation) getApplication(), autocpxh.getText().toString()));
		}else{
			qrCodeInfo.setXhid(DataComm.getPoroductIdByNameFromDB(getBaseContext(), autocpxh.getText().toString()));
		}
		// Category and size ids are refreshed from the spinners only when an item is selected;
		// only the model id is sent below.
		if(spnshow_pl.getSelectedItem()!=null){
			qrCodeInfo.setPlid(DataComm.getPLIdByName((selfLocation) getApplication(), spnshow_pl.getSelectedItem().toString()));
		}
		if(spnshow_cz.getSelectedItem()!=null){
			qrCodeInfo.setCzid(DataComm.getProSizeIdByName((selfLocation) getApplication(), spnshow_cz.getSelectedItem().toString()));
		}

		// 产品id
		String value = qrCodeInfo.getXhid();
		param = new BasicNameValuePair("pd_id", value);
		params.add(param);

		// 数量
		value = edtshow_sl.getText().toString();
		param = new BasicNameValuePair("count", value);
		params.add(param);
		//供货价
		value = edtshow_gpj.getText().toString();
		param = new BasicNameValuePair("price", value);
		params.add(param);
		
		// The store id is looked up from the selected store's name; this needs a selected item.
		value = DataComm.getStoreIdByName((selfLocation) getApplication(), Spndshow_md.getSelectedItem().toString());
		param = new BasicNameValuePair("store_id", value);
		params.add(param);
		
		//上样日期
		value = edtshow_sjrq.getText().toString();
		param = new BasicNameValuePair("up_date", value);
		params.add(param);
		
		//下架日期
		value = edtshow_xjrq.getText().toString();
		param = new BasicNameValuePair("down_date", value);
		params.add(param);
		
		//备注
		value = edtshow_bz.getText().toString();
		param = new BasicNameValuePair("memo", value);
		params.add(param);

		return params;
	}
	
	/**
	 * Views must be bound before initSpinner, which sets adapters on those fields.
	 */
	private void init() {
		initContrl();
		initSpinner();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.show_machine, menu);
		return true;
	}
	
	private void ClearInput() {
		edtshow_sl.setText("1");
		edtshow_gpj.setText("");
		edtshow_cpxh.setText("");
		edtshow_pl.setText("");
		edtshow_cz.setText("");
		autocpxh.setText("");
		edtshow_bz.setText("");
	}

	/**
	 * Binds the form's views, makes the model, category and size text fields read-only and sets
	 * the up date to today; an exception stops binding at that point and is only printed.
	 */
	private void initContrl() {
		try {
			Spndshow_md = (Spinner) findViewById(R.id.Spndshow_md);
			edtshow_sptm = (EditText) findviewbyid(R.id.edtshow_sptm);
			edtshow_sl = (EditText) findviewbyid(R.id.edtshow_sl);
			edtshow_gpj = (EditText) findviewbyid(R.id.edt_gpj);
			edtshow_cpxh = (EditText) findviewbyid(R.id.edtshow_cpxh);
			edtshow_pl = (EditText) findviewbyid(R.id.edtshow_pl);
			edtshow_cz = (EditText) findviewbyid(R.id.edtshow_cz);
			spnshow_pl = (Spinner) findviewbyid(R.id.spnshow_pl);
			spnshow_cz = (Spinner) findviewbyid(R.id.spnshow_cz);
			edtshow_sjrq = (EditText) findviewbyid(R.id.edt_sjrq);
			edtshow_xjrq = (EditText) findviewbyid(R.id.edt_xjrq);
			edtshow_cpxh.setEnabled(false);
			edtshow_pl.setEnabled(false);
			autocpxh =(AutoCompleteTextView) findViewById(R.id.autocpxh);
			txtSellList = (TextView) findViewById(R.id.txtSellList);
			 edtshow_cz.setEnabled(false);
			edtshow_sjrq.setText(CalendarComm.getDateFromDefaultFromat());
			edtshow_bz = (EditText) findviewbyid(R.id.edtshow_bz);
			
			btnQr = (Button) findviewbyid(R.id.btnQr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSpinner() {
		try {
			// Each list comes from DataComm using the application object.
			Spndshow_md.setAdapter(DataComm.getStoreList((selfLocation) getApplication(),this));
			spnshow_pl.setAdapter(DataComm.getPLList((selfLocation) getApplication(),this));
			spnshow_cz.setAdapter(DataComm.getSizeList((selfLocation) getApplication(),this));
			// Only the model box is checked for null before its adapter is set.
			if(autocpxh!=null)
			autocpxh.setAdapter(DataComm.getProductionList((selfLocation) getApplication(),this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request code 0 is the scan; the SCAN_RESULT text goes into the barcode field and triggers
	 * its text watcher, and a cancel only shows a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0) {
			if (resultCode==RESULT_OK) {
				try {
					String num = data.getStringExtra("SCAN_RESULT");
					KonkaLog.i("qrCode", num);
					edtshow_sptm.setText(num);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode==RESULT_CANCELED) {
				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns a picker for 10000 (up date) or 10001 (down date), seeded from the shared selection
	 * with the month made 0-based; any other id gets null.
	 */
	@Override
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	            case 10000:
	                return new DatePickerDialog(this, mDateSetListener, selectYear, selectMonth - 1, selectDay);
	            case 10001:
	                return new DatePickerDialog(this, mDateSetListener1, selectYear, selectMonth - 1, selectDay);
	        }
	        return null;
	    }
}
