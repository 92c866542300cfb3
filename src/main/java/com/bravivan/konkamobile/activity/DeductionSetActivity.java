/*
 * Lets the user attach a deduction to a product model and stores it in the local table
 * base_deduction_list, then lists the stored deductions. The model comes from an autocomplete
 * list, and the radio group picks between a fixed amount and a percentage. onCreate calls init to
 * bind views and listeners and then refreshListView, which rebuilds the list from
 * DataComm.getDeductionList; each successful save reloads it the same way. The screen also keeps a
 * selected year and month, which a date picker dialog changes. getParam turns that month into the
 * date range of the remote requests that getData sends.
 */
package com.bravivan.konkamobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.sqllite.DataBaseHelper;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DataComm;
import com.bravivan.util.DrawBtnComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.JSonParser;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.ToastComm;
import com.bravivan.util.Validate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeductionSetActivity extends BaseFullActivity {

	TextView mTitle;
	private ListView myList;
	private Button btnBack;
	private Button btnSave;
	private Button btnSaveDedu;
	private RadioGroup radioGroup;
	private JSONObject payObj;

	private Button btnNextMonth;
	private Button btnPreMonth;
	private TextView txtMonth;
	private AutoCompleteTextView autocpxh;

	private List<Map<String, Object>> tmpData;

	private String methodURL = "/MobileList.do";

	/**
	 * selectMonth is 1-based: onDateSet adds 1 to the picker's month and onCreateDialog subtracts
	 * 1, so December is stored as 12 and shown in the picker as index 11.
	 */
	private int selectMonth = CalendarComm.getNowMonth();
	private int selectYear = CalendarComm.getNowYear();

	/**
	 * Running totals that getData resets to zero and then sums over every row it parses.
	 */
	BigDecimal total_sl = new BigDecimal(0);
	BigDecimal total_jg = new BigDecimal(0);
	BigDecimal total_tj = new BigDecimal(0);

	/**
	 * Only message code 10 is handled; it rebuilds the list on the thread that owns this handler,
	 * and other codes are ignored.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				refreshListView();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deduction_set);
		init();

		initData();

		refreshListView();
		DrawBtnComm.setButtonFocusChanged(btnSaveDedu);
	}

	/**
	 * Builds a fresh adapter on each call. It maps the columns base_name, deduction_type and
	 * deduction_value to three row TextViews, so the type shows as the stored "1" or "2".
	 */
	public void refreshListView() {

		SimpleAdapter adapter = new SimpleAdapter(DeductionSetActivity.this, DataComm.getDeductionList(getBaseContext()),
				R.layout.layout_deduction_set, new String[] { "base_name", "deduction_type", "deduction_value" },
				new int[] { R.id.Txtsell_cpxh, R.id.Txtsell_sl, R.id.Txtsell_tj });

		myList.setAdapter(adapter);

	}

	private void init() {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_deduction_set));
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);

		radioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		// Sets the unit label to 元 for the fixed-amount button and to % for the percentage button;
		// any other id leaves the label unchanged.
		final RadioGroup.OnCheckedChangeListener unitListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				TextView txtunit = (TextView) findViewById(R.id.txtUnit);

				switch (checkedId) {
				case R.id.radiogd:
					txtunit.setText("元");
					break;
				case R.id.radiobl:
					txtunit.setText("%");
					break;

				}

			}
		};
		radioGroup.setOnCheckedChangeListener(unitListener);
		btnNextMonth = (Button) findViewById(R.id.btnNextMonth);
		btnPreMonth = (Button) findViewById(R.id.btnPreMonth);
		autocpxh = (AutoCompleteTextView) findViewById(R.id.autocpxh);

		StyleComm sc = new StyleComm(this);
		sc.setViewStyle(btnSave);
		sc.setViewStyle(btnBack);
		LinearLayout lnTop = (LinearLayout) findViewById(R.id.lntopbg);
		sc.setLinerBGStyle(lnTop);
		sc.setLogoStyle(mTitle);

		btnSaveDedu = (Button) findViewById(R.id.btnSaveDedu);
		myList = (ListView) findViewById(R.id.lstbasepdlist);

		btnBack.setVisibility(View.VISIBLE);

		btnSaveDedu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RadioGroup rd = (RadioGroup) findViewById(R.id.radioGroup1);
				// When rb0 (fixed amount) is checked the value is an amount; otherwise it is a
				// percentage.
				RadioButton rb0 = (RadioButton) findViewById(R.id.radiogd);

				EditText edtvalue = (EditText) findViewById(R.id.edtvalue);

				DataBaseHelper dbHelp = new DataBaseHelper(DeductionSetActivity.this, "");

				// Checks run in this order: model empty, model unknown to the product store, value
				// empty, value not a number, percentage over 100. Only the first failing check shows a
				// toast, and nothing is saved.
				if (autocpxh.getText().toString().equals("")) {

					ToastComm.ToastShort(DeductionSetActivity.this, "产品型号不能为空，请输入产品型号");

				} else if (DataComm.getPoroductIdByName((selfLocation) getApplication(),
						autocpxh.getText().toString()).equals("")) {
					ToastComm.ToastShort(DeductionSetActivity.this, "请检查你输入的产品型号，该产品型号在产品库中未找到");

				} else if (edtvalue.getText().toString().equals("")) {
					ToastComm.ToastShort(DeductionSetActivity.this, "提成值不能为空");

				} else if (!Validate.isDouble(edtvalue.getText().toString())) {
					ToastComm.ToastShort(DeductionSetActivity.this, "提成值必须是数字");

				} else if (rb0.isChecked() == false && Double.parseDouble(edtvalue.getText().toString()) > 100) {
					ToastComm.ToastShort(DeductionSetActivity.this, "提成比例不能超过100%");
				} else {

					ContentValues values = new ContentValues();

					// The product id is looked up again by the same name that passed the check
					// above.
					values.put("id", DataComm.getPoroductIdByName((selfLocation) getApplication(),
							autocpxh.getText().toString()));

					// Type "1" stores a fixed amount and "2" stores a percentage.
					if (rb0.isChecked() == true) {
						values.put("deduction_type", "1");
					} else {
						values.put("deduction_type", "2");
					}

					values.put("deduction_value", edtvalue.getText().toString());

					// Keeps the text after the first colon, so "abc:XYZ" gives "XYZ". Text with no
					// colon, or with nothing after it, leaves split with one element, so index 1
					// throws and the whole text is used.
					try {
						values.put("base_name", autocpxh.getText().toString().split(":")[1]);
					} catch (Exception ex) {
						values.put("base_name", autocpxh.getText().toString());
					}

					try {
						// write the row, then update any row already stored under this product name
						dbHelp.insert(getBaseContext(), "base_deduction_list", null, values);
						String base_name;

						// A colon at position 0 does not count here, so only a colon after the
						// first character selects the text after it as the where-clause name.
						if (autocpxh.getText().toString().indexOf(":") > 0)
							base_name = autocpxh.getText().toString().split(":")[1];
						else
							base_name = autocpxh.getText().toString();

						dbHelp.update(getBaseContext(), "base_deduction_list", values, "base_name=?",
								new String[] { base_name });

						ToastComm.ToastShort(DeductionSetActivity.this, "保存成功");
						edtvalue.setText("");
						autocpxh.setText("");
						refreshListView();
					} catch (Exception ex) {
						// Any exception from the insert, the update or the refresh lands here; the
						// inputs keep their text, so the user can retry.
						ToastComm.ToastShort(DeductionSetActivity.this, "保存失败");
					}
					// The helper is closed on both the success and the failure path.
					dbHelp.close();
				}

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout) findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Suggestions come from the application's product list, and the lookup by name above
		// matches against the same source.
		this.autocpxh.setAdapter(DataComm.getProductionList((selfLocation) getApplication(), this));

		RadioGroup tab_radiogroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		tab_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group holds one listener, so this one also keeps the unit label in step.
				unitListener.onCheckedChanged(group, checkedId);
				// Both radio buttons move the highlight; any other id is ignored.
				switch (checkedId) {
				case R.id.radiogd:
					setRadioBackgroup(checkedId);
					break;
				case R.id.radiobl:
					setRadioBackgroup(checkedId);
					break;
				default:
					break;
				}

			}

		});
		// Highlights the fixed-amount button at start-up.
		setRadioBackgroup(R.id.radiogd);
		setMonthView();
	}

	/**
	 * Resets every child of the group to the unselected drawable, then paints the chosen button
	 * and the group itself red.
	 */
	public void setRadioBackgroup(int currid) {

		for (int i = 0; i < this.radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_unselect));
		}

		findViewById(currid).setBackgroundColor(Color.RED);
		this.radioGroup.setBackgroundColor(Color.RED);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sell_list, menu);
		return true;
	}

	/**
	 * Builds the form for a remote call: the stored user name and password, the method name, a
	 * type that is always "1", and the first and last day of the selected month. isSelf defaults
	 * to "1" but is never sent.
	 */
	private ArrayList<NameValuePair> getParam(String method, String isSelf) {
		if (isSelf == null) {
			isSelf = "1";
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		String user = ((selfLocation) getApplication()).user;
		NameValuePair valuePair = new BasicNameValuePair("username", user);
		params.add(valuePair);

		String pwd = ((selfLocation) getApplication()).pwd;
		valuePair = new BasicNameValuePair("userpass", pwd);
		params.add(valuePair);

		valuePair = new BasicNameValuePair("method", method);
		params.add(valuePair);

		if ("".equals(isSelf)) {

		}
		valuePair = new BasicNameValuePair("type", "1");
		params.add(valuePair);

		// The date is not zero-padded: month 3 of year Y gives "Y-3-1", and CalendarComm then
		// turns it into the month's first or last day.
		String myStartDate = String.valueOf(selectYear) + "-" + selectMonth + "-1";
		myStartDate = CalendarComm.firstDayOfMonth(myStartDate);
		valuePair = new BasicNameValuePair("startime", myStartDate);
		params.add(valuePair);

		String myEndDate = String.valueOf(selectYear) + "-" + selectMonth + "-1";
		myEndDate = CalendarComm.lastDayOfMonth(myEndDate);
		valuePair = new BasicNameValuePair("endtime", myEndDate);
		params.add(valuePair);

		return params;
	}

	public void initData() {

	}

	public void setMonthView() {
		// Does nothing while txtMonth is null.
		if (txtMonth != null) {

			txtMonth.setText("月份:" + selectYear + getStringFromRes(R.string.Year) + selectMonth
					+ getStringFromRes(R.string.Month));
		}
	}

	/**
	 * Posts GetHis and parses the reply as a JSON array of rows, putting the model name, count,
	 * price and deduct into a map for each row. Non-numeric values add zero to the totals. If
	 * parsing fails partway, the rows parsed so far are returned. The network calls run on the
	 * calling thread.
	 */
	private List<Map<String, Object>> getData() {

		total_sl = new BigDecimal("0");
		total_jg = new BigDecimal("0");
		total_tj = new BigDecimal("0");

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			String url = getResources().getString(R.string.url_context) + methodURL;
			String strResult = HttpComm.postUrlData(url, getParam("GetHis", "1"));
			KonkaLog.i("strResult", strResult);
			try {

				JSONArray arr = new JSONArray(strResult);

				for (int i = 0; i < arr.length(); i++) {

					JSONObject obj = arr.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("txtsell_cpxh", JSonParser.getJSONObjectValueByKey(obj, "model_name"));
					map.put("txtsell_sl", JSonParser.getJSONObjectValueByKey(obj, "num"));
					if (Validate.isNumeric(JSonParser.getJSONObjectValueByKey(obj, "num"))) {
						total_sl = total_sl.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj, "num")));
					} else {
						total_sl = total_sl.add(new BigDecimal("0"));
					}

					map.put("txtsell_jg", obj.getString("all_price"));
					if (Validate.isNumeric(JSonParser.getJSONObjectValueByKey(obj, "all_price"))) {
						total_jg = total_jg.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj, "all_price")));
					} else {
						total_jg = total_jg.add(new BigDecimal("0"));
					}
					map.put("txtsell_tj", JSonParser.getJSONObjectIntValueByKey(obj, "deduct"));
					if (Validate.isNumeric(JSonParser.getJSONObjectIntValueByKey(obj, "deduct"))) {
						total_tj = total_tj.add(new BigDecimal(JSonParser.getJSONObjectIntValueByKey(obj, "deduct")));
					} else {
						total_tj = total_tj.add(new BigDecimal("0"));
					}
					list.add(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when the first reply failed to parse. If this reply is not a JSON object,
			// payObj keeps its earlier value and the error is only printed.
			strResult = HttpComm.postUrlData(url, getParam("CalPayment", "1"));
			payObj = new JSONObject(strResult);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog result = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// The picker opens on day 1 of the selected month, using the 0-based month index.
			result = new DatePickerDialog(this, mDateSetListener, selectYear, selectMonth - 1, 1);
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	static final int DATE_DIALOG_ID = 0;
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// Stores the picked year and the 1-based month, then refreshes the month label; the
			// day is ignored.
			selectYear = year;
			selectMonth = monthOfYear + 1;
			initData();
			setMonthView();

		}
	};

}
