/*
 * Lists sales records for a chosen month or day, fetched from the server and shown with totals of
 * quantity and amount. initData shows a progress dialog and starts a worker thread. The worker
 * runs getData, which builds request parameters through getParam from the current year, month, day
 * and searchType, posts them, turns the returned JSON array into row maps and recomputes the
 * totals. The worker then sends message 10 to progressHandler, which runs on the UI thread, binds
 * the rows through refreshListView and closes the dialog. The month buttons, the date picker and a
 * return from an opened record all reload through this same path.
 */
package com.bravivan.konkamobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.SellListServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.JSonParser;
import com.bravivan.util.KonkaLog;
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

public class SellListActivity extends BaseFullActivity {

	private ListView myList;
	private Button btnBack;
	private Button btnSave;
	private Button btnNextMonth;
	private Button btnPreMonth;
	private TextView txtMonth;
	private TextView txttotal_sl;
	private TextView txttotal_jg;
	/**
	 * Appended to the url_context string resource to form the POST address.
	 */
	private String methodURL = "/MobileList.do";
	/**
	 * Rows from the last finished load, keyed by the names refreshListView binds; written by the
	 * worker thread and read on the UI thread.
	 */
	private List<Map<String, Object>> tmpData;

	private RadioGroup radioGroup;
	/**
	 * Initialized from CalendarComm's current date, with the month treated as 1 to 12; getParam
	 * reads these on the worker thread, so they must be set before initData is called.
	 */
	private int selectMonth = CalendarComm.getNowMonth();
	private int selectYear = CalendarComm.getNowYear();
	private int selectDay = CalendarComm.getNowDay();
	/**
	 * Running sums rebuilt from zero by each getData call and shown by refreshListView.
	 */
	BigDecimal total_sl = new BigDecimal(0);
	BigDecimal total_jg = new BigDecimal(0);
	private int searchType =2;//1:按天查询,2:按照月份查询

	/*为了加载后台数据而弹出的进度对话框*/
	ProgressDialog dialog;

	boolean isInitDating =false;
	/**
	 * Created during construction on the UI thread, so handleMessage runs there and may touch
	 * views; message 10 means the worker has stored new rows.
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_list);
		TextView mTitle =(TextView)findViewById(R.id.tvTitle);
		mTitle.setText(this.getResources().getString(R.string.title_activity_sell_list));
		init();
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		txttotal_sl=(TextView)findViewById(R.id.txttotal_sl);
		txttotal_jg=(TextView)findViewById(R.id.Txttotal_jg);
		StyleComm styleComm = new StyleComm(this);
		//设置样式
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		
		LinearLayout lntopbg =(LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		styleComm.setLogoStyle(mTitle);
		btnBack.setVisibility(View.VISIBLE);
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		txtMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the managed date dialog built in onCreateDialog.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SellListActivity.this.finish();
			}
		});
		// The custom button stays invisible, but lncustom forwards taps to it through
		// performClick, which runs the listener regardless of visibility, so new-sale entry stays
		// reachable.
		btnSave.setVisibility(View.INVISIBLE);
		btnSave.setText(R.string.newXiaoShou);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				//新建窗口界面

				try{
					// sell_type 1 opens SellActivity for a new record; this list is closed rather
					// than kept on the back stack.
					Intent intSell=new Intent(SellListActivity.this,SellActivity.class);
					intSell.putExtra("sell_type", "1");
					startActivity(intSell);
					SellListActivity.this.finish();
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});

		/* 标签管理 */
		radioGroup=(RadioGroup) findViewById(R.id.tab_radiogroup);
		// Marks the record-list tab as selected before the listener is attached.
		setRadioBackgroup(R.id.rdo_xsdj);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Switches to the summary list and closes this one, so the two screens replace
				// each other rather than stacking.
				case R.id.rdo_xssb:
					Intent mainIntent = new Intent(SellListActivity.this,SellTotalListActivity.class);
					startActivity(mainIntent);
					SellListActivity.this.finish();
					break;
				default:
					break;
				}
			}
		});	

		LinearLayout lnback=(LinearLayout) findViewById(R.id.lnback);
		LinearLayout lncustom=(LinearLayout) findViewById(R.id.lncustom);

		lnback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SellListActivity.this.finish();				
			}
		});
		lncustom.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnSave.performClick();
			}
		});

		setMonthView();

		// Loads the default month; the list fills in later, when the handler receives the worker's
		// message.
		initData();		
		myList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ListView listView = (ListView) parent;
				@SuppressWarnings("unchecked")
				String strid = (String) ((HashMap<String, Object>) listView
						.getItemAtPosition(position)).get("txtsell_id");
				// txtsell_id holds the record's id taken from the JSON field id.
				KonkaLog.i("strid=", strid);
				SellListServices sellListServices = new SellListServices(SellListActivity.this,getBaseContext());
				Bundle buddle = new Bundle();
				// sell_type 2 with sell_id opens an existing record; it is started for a result so
				// onActivityResult can reload the list when that screen closes.
				buddle.putString("sell_type", "" + 2);
				buddle.putString("sell_id", strid);
				Intent mainIntent = new Intent(SellListActivity.this,SellActivity.class);
				mainIntent.putExtras(buddle);
				startActivityForResult(mainIntent,0);
			}
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}
			//没有选取时
			public void onNothingSelected(AdapterView<?> arg0) {
				KonkaLog.i("", "nothing");
			}
		});

	}
	/**
	 * Resets each radio child to the unselected drawable, then paints the chosen button and the
	 * group itself red.
	 */
	public void setRadioBackgroup(int checkedId){

		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.btn_bg_unselect));
		}	
		SellListActivity.this.findViewById(checkedId)
		.setBackgroundColor(Color.RED);
		radioGroup.setBackgroundColor(Color.RED);

	}
	public void refreshListView(){
		// Keys and view ids pair up by position, e.g. txtsell_sl fills Txtsell_sl and txtsell_id
		// fills edtid; tmpData must already hold a list.
		SimpleAdapter adapter= new SimpleAdapter(this,tmpData,R.layout.layout_sell_list,
				new String[]{"txtsell_cpxh","txtsell_sl","txtsell_jg","txtsell_gmcmc","txtsell_date","txtsell_mdmc","txtsell_id"}, 
				new int[]{R.id.Txtsell_cpxh,R.id.Txtsell_sl,R.id.Txtsell_jg,R.id.Txtsell_gmzmc,R.id.txtsell_date,R.id.txtsell_mdmc,R.id.edtid});

		myList.setAdapter(adapter);
		// BigDecimal sums print as computed: rows with num 2 and 1 give 总数量:3台, and prices 1000.00
		// and 500 give 总金额:1500.00元.
		txttotal_sl.setText("总数量:"+total_sl+"台");
		txttotal_jg.setText("总金额:"+total_jg+"元");
	}

	private void init(){
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		myList=(ListView)findViewById(R.id.lstbasepdlist);

		btnNextMonth = (Button)findViewById(R.id.btnNextMonth);
		btnPreMonth=(Button)findViewById(R.id.btnPreMonth);

		btnNextMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The month buttons always return to month search, even after a day was picked.
				searchType=2;
				//后一月
				arg0.setEnabled(false);/*防止重复点击*/
				addMonth(1);
				// addMonth returns as soon as the load has started, so the button is enabled again
				// at once; overlapping loads are held off by isInitDating instead.
				arg0.setEnabled(true);	
			}
		});
		btnPreMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchType=2;
				//前一月
				arg0.setEnabled(false);/*防止重复点击*/
				addMonth(-1);
				arg0.setEnabled(true);				
			}
		});		
	}

	/**
	 * Moves selectMonth by one within 1 to 12 without changing the year: December plus one stays
	 * December and is reloaded. refreshListView then runs at once with the rows already held,
	 * before the new load ends; the handler redraws when that load finishes.
	 */
	public void addMonth(int addvalue){
		switch(addvalue){
		//回到前一月
		case -1:if(selectMonth>1){
			selectMonth=selectMonth-1;
		}	
		break;
		//增加一月
		case 1:if(selectMonth<12){
			selectMonth=selectMonth+1;
		}				
		break;
		}	

		setMonthView();
		initData();
		refreshListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sell_list, menu);
		return true;
	}

	private ArrayList<NameValuePair> getParam(String type) {
		String nettype = "";
		if (type == null) {
			nettype = "1";
		} else {
			nettype = type;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Credentials come from the application object's user and pwd fields.
		String user = ((selfLocation) this.getApplication()).user;	
		BasicNameValuePair baseValuePair = new BasicNameValuePair("username",
				user);
		params.add(baseValuePair);

		String pwd = ((selfLocation) this.getApplication()).pwd;
		BasicNameValuePair baseValuePair1 = new BasicNameValuePair("userpass",
				pwd);
		params.add(baseValuePair1);

		BasicNameValuePair baseValuePair2 = new BasicNameValuePair("method",
				"GetHis");
		params.add(baseValuePair2);

		// The fixed filters type=1 and status=0 go with every request.
		BasicNameValuePair baseValuePair3 = new BasicNameValuePair("type", "1");
		params.add(baseValuePair3);
		BasicNameValuePair baseValuePair4 = new BasicNameValuePair("status", "0");
		params.add(baseValuePair4);
		String startDate="";
		String endDate="";
		switch(searchType){
		// Day search sends the same date as both bounds, zero-padding month and day: month 3 and
		// day 5 become 03 and 05.
		case 1://按照天查询
			startDate=String.valueOf(selectYear)+"-"+(String.valueOf(selectMonth).length()==1?("0"+selectMonth):selectMonth)+"-"+(String.valueOf(selectDay).length()==1?("0"+selectDay):selectDay);
			BasicNameValuePair startime = new BasicNameValuePair("startime", startDate);
			params.add(startime);
			endDate=String.valueOf(selectYear)+"-"+(String.valueOf(selectMonth).length()==1?("0"+selectMonth):selectMonth)+"-"+(String.valueOf(selectDay).length()==1?("0"+selectDay):selectDay);
			BasicNameValuePair endtime = new BasicNameValuePair("endtime", endDate);
			params.add(endtime);
			break;
		case 2://按照月份查询		
			// Month search builds an unpadded year-month-1 string and lets CalendarComm derive the
			// month's first and last day. startime and endtime were declared in case 1 but stay in
			// scope for the whole switch.
			startDate=CalendarComm.firstDayOfMonth(String.valueOf(selectYear)+"-"+selectMonth+"-1");
			startime = new BasicNameValuePair("startime", startDate);
			params.add(startime);
			endDate=CalendarComm.lastDayOfMonth(String.valueOf(selectYear)+"-"+selectMonth+"-1");
			endtime = new BasicNameValuePair("endtime", endDate);
			params.add(endtime);
			break;
		}


		// Any other searchType value sends no date bounds.
		return params;

	}

	/**
	 * Posts the same parameters and returns the raw array, or null when the response is null or
	 * any step fails.
	 */
	private JSONArray getDataFromUrl() {
		JSONArray jsonarr = null;
		try {
			String strresult = HttpComm.postUrlData(

					getResources().getString(R.string.url_context) + methodURL,
					getParam("1"));
			KonkaLog.i("strResult",strresult);
			if (strresult != null) {

				jsonarr = new JSONArray(strresult);
			}else{
				jsonarr=null;
			}	

			KonkaLog.i("strresult", strresult);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonarr;

	}

	/**
	 * Runs on the worker thread. Each JSON object becomes one row; num and all_price are added to
	 * the totals only when Validate.isDouble accepts them, so a row whose num is abc still shows
	 * abc but adds zero. On any failure, including a response that is not a JSON array, the dialog
	 * is dismissed and the rows parsed so far are returned, with totals covering just those rows.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		total_sl=new BigDecimal("0");
		total_jg=new BigDecimal("0");
		try {
			String strresult = HttpComm.postUrlData(
					getResources().getString(R.string.url_context) + methodURL,
					getParam("1"));

			KonkaLog.i("strResult",strresult);
			JSONArray arr = new JSONArray(strresult);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("txtsell_cpxh", JSonParser.getJSONObjectValueByKey(obj,"model_name"));
				map.put("txtsell_mdmc", JSonParser.getJSONObjectValueByKey(obj,"dept_name"));
				map.put("txtsell_sl", JSonParser.getJSONObjectValueByKey(obj,"num"));
				map.put("txtsell_id", JSonParser.getJSONObjectValueByKey(obj,"id"));
				if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(obj,"num"))){
					total_sl=total_sl.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj,"num")));
				}else{
					total_sl=total_sl.add(new BigDecimal("0"));
				}
				map.put("txtsell_jg", JSonParser.getJSONObjectValueByKey(obj,"all_price"));
				if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(obj,"all_price"))){
					total_jg =total_jg.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj,"all_price")));
				}else{
					total_jg=total_jg.add(new BigDecimal("0"));
				}
				KonkaLog.i("total_jg",""+total_jg);
				map.put("txtsell_gmcmc",JSonParser.getJSONObjectValueByKey(obj, "realname"));
				map.put("txtsell_date", JSonParser.getJSONObjectValueByKey(obj,"sale_date"));

				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
		}
		return list;

	}

	private void initData(){

		// Only one load runs at a time. Calls made while a load is in progress return without
		// fetching, and the flag clears before the worker hands its rows to the handler.
		if (!isInitDating){
		
		isInitDating=true;
		// ProgressDialog.show already displays the dialog; the field keeps it so the handler and
		// the error paths can dismiss it.
		dialog = ProgressDialog
				.show(this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.loading), true);

		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					tmpData=getData();
					isInitDating=false;
					progressHandler.sendEmptyMessage(10);
				}catch(Exception ex){
					isInitDating=false;
					dialog.dismiss();
				}
			}
		}).start(); 
		}
	}
	/**
	 * Shows 月份: with year and month in month search, or 日期: with year, month and day otherwise,
	 * joining the numbers with the Year, Month and Day resource strings.
	 */
	private void setMonthView(){
		if (txtMonth!=null){
			if(searchType==2){
				txtMonth.setText("月份:"+selectYear+getStringFromRes(R.string.Year)+selectMonth+getStringFromRes(R.string.Month));
			}else{
				txtMonth.setText("日期:"+selectYear+getStringFromRes(R.string.Year)+selectMonth+getStringFromRes(R.string.Month)+selectDay+getStringFromRes(R.string.Day));
			}


		}
	}
	static final int DATE_DIALOG_ID = 0;
	@Override
	protected Dialog onCreateDialog(int id) { 
		Dialog dialog=null;

		switch (id) {
		case DATE_DIALOG_ID:
			// DatePicker months count from 0, hence selectMonth-1; the picker opens on day 1 of
			// the selected month.
			dialog=new DatePickerDialog(this,mDateSetListener,selectYear, selectMonth-1, 1); 
			break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			selectYear=year;
			// Converts the picker's 0-based month back to 1 to 12 and switches to day search
			// before initData, because the worker reads these fields when it builds the request.
			selectMonth=monthOfYear+1;
			selectDay=dayOfMonth;
			searchType=1;
			initData();
			setMonthView();
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reloads only on RESULT_CANCELED, which is also what the framework reports when the
		// opened screen closes without setting a result.
		switch(resultCode)
		{
		case RESULT_CANCELED:
			initData();
			break;
		}
	}

}
