/*
 * Shows a filter form with a store spinner, a product auto-complete, buyer fields and a begin/end
 * date pair, and hands the chosen dates back to the activity that started it. init prefills the
 * two date texts from the incoming filter via getFilterCond. Both date texts open the same date
 * dialog; SelectType records which one was tapped so mDateSetListener writes the picked date into
 * the right text. The search button returns RESULT_OK with the incoming extras plus begin_date and
 * end_date. Leaving by the back button or finish(View) gives RESULT_CANCELED.
 */
package com.bravivan.konkamobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.searchInfo;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DataComm;

public class GlobalFilterActivity extends BaseFullActivity {

	private Spinner spnsell_md;
	private EditText gmzdh;
	private EditText gmzmc;
	private TextView gmrq_begin;
	private TextView gmrq_end;
	private AutoCompleteTextView autocpxh;
	/**
	 * The single id used by both date texts; there is only one date dialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * The last picked date, with the month counted from 1: onDateSet stores it that way and
	 * onCreateDialog subtracts 1. It starts at CalendarComm's current date and seeds the dialog.
	 */
	private int selectMonth = CalendarComm.getNowMonth();
	private int selectYear = CalendarComm.getNowYear();
	private int selectDay = CalendarComm.getNowDay();
	/**
	 * 1 means the begin date is being picked and 2 the end date; the text click listeners set it
	 * just before showDialog.
	 */
	private int SelectType = 1;
	private Button searchButton;
	private Button btnBack;
	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_filter);
		init();
		initSpinner();
	}

	/**
	 * Builds a new searchInfo but fills none of its fields here; the search button calls it and
	 * discards the result.
	 */
	public searchInfo getSearchInfo() {
		searchInfo si = new searchInfo();
		return si;
	}

	/**
	 * Cancels with an explicit result intent aimed at R3OrderActivity, so the caller gets
	 * RESULT_CANCELED and no changed dates.
	 */
	public void finish(View v) {
		Intent intent = new Intent(this, R3OrderActivity.class);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	public void init() {
		spnsell_md = (Spinner) findViewById(R.id.Spnsell_md);// 门店下拉框
		autocpxh = (AutoCompleteTextView) findViewById(R.id.autocpxh);
		btnSave = (Button) findViewById(R.id.btnCustom);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		// Must run before the two setText calls below, which read _in_begin_date and _in_end_date
		// filled from these extras.
		super.getFilterCond(getIntent().getExtras());
		StyleComm styleComm = new StyleComm(this);
		gmzmc = (EditText) findViewById(R.id.edtsell_gmzmc);
		gmzdh = (EditText) findViewById(R.id.edtsell_gmzdh);
		gmrq_begin = (TextView) findViewById(R.id.Txtsell_gmrq); // 开始日期
		gmrq_begin.setText(_in_begin_date);
		gmrq_end = (TextView) findViewById(R.id.Txtsell_gmrq_end);// 结束日期
		gmrq_end.setText(_in_end_date);
		searchButton = (Button) findViewById(R.id.btnsearch);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getSearchInfo();
				// 反向传值到上一界面
				Intent intent = getIntent();
				// Reuses the extras that started this screen, so any other incoming keys go back
				// unchanged; this assumes the starting intent carried extras.
				Bundle bundle = intent.getExtras();
				bundle.putString("begin_date", gmrq_begin.getText()
						.toString());
				bundle.putString("end_date", gmrq_end.getText().toString());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				GlobalFilterActivity.this.finish();
			}

		});
		gmrq_begin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectType = 1;
				showDialog(DATE_DIALOG_ID);
			}
		});
		gmrq_end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectType = 2;
				showDialog(DATE_DIALOG_ID);
			}
		});

		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_global_filter));
		styleComm.setLogoStyle(mTitle);
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);

		// The custom button is hidden even though it was styled above, so only back and search are
		// usable.
		btnSave.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.global_filter, menu);
		return true;
	}

	private void initSpinner() {
		try {
			// Any failure, including the application object not being a selfLocation, is only
			// logged and leaves the spinner and auto-complete without adapters.
			selfLocation app = (selfLocation) getApplication();
			spnsell_md.setAdapter(DataComm.getStoreList(app, this));
			autocpxh.setAdapter(DataComm.getProductionList(app, this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			selectYear = year;
			// DatePicker months start at 0, so adding 1 gives calendar months: monthOfYear 2 with
			// day 5 writes year-3-5, with no zero padding.
			selectMonth = monthOfYear + 1;
			selectDay = dayOfMonth;

			switch (SelectType) {
			case 1:
				gmrq_begin.setText((new StringBuilder()).append(selectYear)
						.append("-").append(selectMonth).append("-")
						.append(selectDay).toString());
				break;
			case 2:
				gmrq_end.setText((new StringBuilder()).append(selectYear)
						.append("-").append(selectMonth).append("-")
						.append(selectDay).toString());
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Subtracts 1 to give the picker back its 0-based month. Because showDialog builds the
			// dialog once for this id and then reuses it, later opens show the picker's own last
			// state.
			return new DatePickerDialog(this, mDateSetListener, selectYear,
					selectMonth - 1, selectDay);
		}
		return null;
	}
}
