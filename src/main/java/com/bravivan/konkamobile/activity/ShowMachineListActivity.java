/*
 * Shows a month's list of records loaded through ShowMachineServices, with two list types picked
 * by radio buttons and a month picked by date dialog or previous/next buttons. Any change of type
 * or month goes through initData, which shows a progress dialog and fetches rows and a total
 * quantity on a worker thread for the first to last day of the selected month. The worker then
 * posts message 10 to progressHandler, which rebuilds the adapter on the UI thread and closes the
 * dialog. Tapping a row opens ShowMachineActivity with the row's id, and coming back with
 * RESULT_CANCELED reloads the list.
 */
package com.bravivan.konkamobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.ShowMachineServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.KonkaLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowMachineListActivity extends BaseFullActivity {

	

	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	private Button btnSave,btnBack;
	TextView mTitle;
	private TextView txtMonth;
	private ListView myList;
	
	private RadioGroup radioGroup;
	/**
	 * Set while a load is running, so a call to initData during that time is dropped, not queued.
	 */
	boolean isInitDating;
	private List<Map<String, Object>> tmpData;
	
	int searchType;
	
	
	/**
	 * selectMonth is 1-based (1 to 12), unlike DatePicker months, which start at 0.
	 */
	private int selectMonth=CalendarComm.getNowMonth();
	private int selectYear=CalendarComm.getNowYear();
	private int selectDay=CalendarComm.getNowDay();
	
	private TextView txttotal_sl, txttotal_jg;

	
	private Button btnNextMonth, btnPreMonth;
	

	/**
	 * Converts the picker's 0-based month, so choosing March (2) stores 3, then reloads and
	 * relabels.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			selectYear =year;
			selectMonth=monthOfYear+1;
			selectDay = dayOfMonth;
			initData();
			setMonthView();
		}
	};
	
	/**
	 * "1" selects the rdo_xsdj list and row layout, and "2" selects rdo_xssb; it is sent to
	 * getData as the list type.
	 */
	String listtype = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_machine_list);
		
		mTitle = (TextView)findViewById(R.id.tvTitle);
		mTitle.setText(this.getResources().getString(R.string.title_activity_show_machine_list));
		// init must run first: it assigns myList and the month buttons, which setMonthView,
		// initData and the item listener below rely on.
		init();
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		txttotal_sl = (TextView) findViewById(R.id.txttotal_sl);
		txttotal_jg = (TextView) findViewById(R.id.Txttotal_jg);
		
		
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		
		LinearLayout lntopbg = (LinearLayout)this.findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		
		styleComm.setLogoStyle(mTitle);
		
		btnBack.setVisibility(View.VISIBLE);
		
		
		txtMonth= (TextView) findViewById(R.id.txtMonth);
		txtMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				showDialog(DATE_DIALOG_ID);
			}
		});
		//返回
		btnBack.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View view) {					
				finish();			
			}
		});	
		
		// Hidden, but the lncustom area still forwards clicks to it, and its handler restarts this
		// same screen and finishes the current one.
		btnSave.setVisibility(View.INVISIBLE);
		btnSave.setText(R.string.newXiaoShou);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					Intent myIntent = new Intent(ShowMachineListActivity.this,ShowMachineListActivity.class);
					ShowMachineListActivity.this.startActivity(myIntent);
					ShowMachineListActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		// Highlights the first tab to match the initial listtype "1".
		this.setRadioBackgroup(R.id.rdo_xsdj);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
				case R.id.rdo_xsdj:
					setRadioBackgroup(R.id.rdo_xsdj);
					listtype="1";
					initData();
					break;
				case R.id.rdo_xssb:
					setRadioBackgroup(R.id.rdo_xssb);
					listtype="2";
					initData();
					break;
				default:
					break;
				}
			}

		});
		
		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout) findViewById(R.id.lncustom);
		lnback.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View view) {					
				finish();			
			}
		});
		lncustom.setOnClickListener(new Button.OnClickListener() {			

			@Override
			public void onClick(View view) {					
				btnSave.performClick();
			}			
		});	
		
		
		
		// The label is set before the first load, so it shows the current month while data is
		// loading.
		setMonthView();
		initData();
		
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			  @Override  
			  public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					ListView listView = (ListView) parent;
					// The row map's "txtshow_id" value is passed on as the "id" extra, and request
					// code 0 brings the result back to onActivityResult.
					String strid = (String) ((HashMap) listView.getItemAtPosition(position)).get("txtshow_id");
					
					KonkaLog.i("strid=",strid);
					Bundle buddle = new Bundle();
					buddle.putString("id", strid);
					KonkaLog.i("strid=" + strid);
					Intent mainIntent = new Intent(ShowMachineListActivity.this,
							ShowMachineActivity.class);
					mainIntent.putExtras(buddle);
					ShowMachineListActivity.this.startActivityForResult(mainIntent, 0);
				}

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				KonkaLog.i("", "nothing");
				
			}  
			       
			 });
	}
	
	public void setRadioBackgroup(int checkedId) {

		// Resets every tab to the unselected drawable first, so only the tab passed in stays red.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_unselect));
		}
		findViewById(checkedId).setBackgroundColor(Color.RED);
		radioGroup.setBackgroundColor(Color.RED);
	}
	
	/**
	 * Running quantity total copied from the service after each load and shown as "总数量:N台".
	 */
	BigDecimal total_sl = new BigDecimal(0);
	BigDecimal total_jg = new BigDecimal(0);
	public void refreshListView() {
		SimpleAdapter adapter = null;
		
		// Both branches bind the same keys to the same view ids and differ only in row layout.
		if("1".equals(listtype)){
			adapter = new SimpleAdapter(this,  
					tmpData, 
					R.layout.layout_show_list, 
					new String[] {"txtshow_cpxh","txtshow_sl", "txtshow_gpj","txtshow_sjrq"
							,"txtshow_mdmc","txtshow_id","txtshow_xjrq","txtshow_gpj","txtshow_id","but_text"},		
					new int[] {R.id.show_cpxh,R.id.show_sl, R.id.show_gpj, R.id.show_sjrq, R.id.show_mdmc,R.id.edtid, R.id.show_xjrq, R.id.show_gpj, R.id.edtid, R.id.txtBut});
		}else{
			adapter = new SimpleAdapter(this,  
					tmpData, 
					R.layout.layout_show_list_view, 
					new String[] {"txtshow_cpxh","txtshow_sl", "txtshow_gpj","txtshow_sjrq"
							,"txtshow_mdmc","txtshow_id","txtshow_xjrq","txtshow_gpj","txtshow_id","but_text"},		
					new int[] {R.id.show_cpxh,R.id.show_sl, R.id.show_gpj, R.id.show_sjrq, R.id.show_mdmc,R.id.edtid, R.id.show_xjrq, R.id.show_gpj, R.id.edtid, R.id.txtBut});
		}
	
        myList.setAdapter(adapter);
		txttotal_sl.setText("总数量:"+total_sl+"台");
	}
	
	
	private void initData() {
		if (!isInitDating) {
			isInitDating = true;
			// The dialog is indeterminate and stays up until progressHandler or the catch block
			// dismisses it.
			dialog = ProgressDialog.show(this,getResources().getString(R.string.app_name), getResources().getString(R.string.loading), true);
			dialog.show();
			new Thread( new Runnable() {
				@Override
				public void run() {
					try {
						ShowMachineServices show_machine = new ShowMachineServices(getApplicationContext(),ShowMachineListActivity.this);
						// The month is passed as a string like "Y-3-1" for selectYear Y and
						// selectMonth 3, from which CalendarComm gives the month's first and last
						// day.
						tmpData = show_machine.getData(listtype,CalendarComm.firstDayOfMonth(selectYear + "-" + selectMonth + "-" + 1),CalendarComm.lastDayOfMonth(selectYear + "-" + selectMonth + "-" + 1));
						total_sl =show_machine.total_sl;
						
						// List views must be touched on the UI thread, so the refresh is handed to
						// progressHandler rather than done here.
						progressHandler.sendEmptyMessage(10);
					} catch (Exception e) {
						dialog.dismiss();
					}
					// Cleared on both success and failure, so a later change can trigger a new
					// load.
					isInitDating = false;
				}
			}).start();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// The picker opens on day 1 of the selected month, with the month converted back to
			// 0-based.
			result = new DatePickerDialog(this, mDateSetListener, selectYear,selectMonth - 1, 1);
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only the result code is checked, so any return from the detail screen with
		// RESULT_CANCELED reloads the current list.
		switch (resultCode) {
		case RESULT_CANCELED:
			initData();
			break;
		default:
			break;
		}
	}

	private void init() {

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		myList = (ListView)findViewById(R.id.lstbasepdlist);
		btnNextMonth = (Button) findViewById(R.id.btnNextMonth);
		btnPreMonth = (Button) findViewById(R.id.btnPreMonth);


		btnNextMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchType = 2;
				// The button is disabled only while addMonth runs; the load itself continues on
				// its own thread.
				arg0.setEnabled(false);
				addMonth(1);
				arg0.setEnabled(true);
			}
		});
		btnPreMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchType = 2;
				arg0.setEnabled(false);
				addMonth(-1);
				arg0.setEnabled(true);
			}
		});
	}

	//添加月份
	public void addMonth(int addvalue) {
		// The month stops at 1 and 12 and the year never changes here, so going back from January
		// does nothing.
		switch (addvalue) {
		case -1:
			if (selectMonth > 1) {
				selectMonth--;
			}
			break;
		case 1:
			if (selectMonth < 12) {
				selectMonth++;
			}
			break;
		}
		setMonthView();
		initData();
		// This redraws at once with the rows already held, and the handler redraws again once the
		// new load ends.
		refreshListView();
	}
	//设置月函数
	private void setMonthView() {
		if (txtMonth != null ) {			
			// Builds the label from the year, the month and the localized year and month suffixes.
			txtMonth.setText("月份:"+selectYear +getStringFromRes( R.string.Year)+ selectMonth + getStringFromRes(R.string.Month));
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Created as a field, so it is tied to the thread that builds the activity, and handleMessage
	 * runs there.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 10:
				refreshListView();
				dialog.dismiss();
				break;
			}
		}
	};


}
