/*
 * Loads a list of records for a chosen month or a single day from the server and shows them with
 * summed num and all_price totals. onCreate wires the views and calls initData. initData shows a
 * progress dialog and runs getData on a background thread. getData posts the fields from getParam,
 * parses the JSON array into row maps and rebuilds total_sl and total_jg. The thread stores the
 * rows in tmpData and sends message 10, and the handler then calls refreshListView on the main
 * thread and closes the dialog. The month buttons, the date picker and a cancelled return from the
 * detail screen change the selected period and load again through initData.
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
import android.widget.AdapterView;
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

public class SellTotalListActivity extends BaseFullActivity {
	private Button btnBack;
	private Button btnSave;
	private ListView myList;
	private Button btnNextMonth;
	private Button btnPreMonth;
	private TextView txtMonth;
	private List<Map<String, Object>> tmpData;
	private String methodURL = "/MobileList.do";
	/**
	 * Running totals, rebuilt from zero by getData on each load and printed by refreshListView;
	 * BigDecimal keeps the sums exact.
	 */
	BigDecimal total_sl = new BigDecimal(0); 	
	BigDecimal total_jg = new BigDecimal(0); 
	private TextView txttotal_sl;
	private TextView txttotal_jg;
	private RadioGroup radioGroup;
	// 查询类别,1-日期搜索,2-月份搜索,默认为当月搜索
	private int searchType = 2;
	/**
	 * One-based month, 1 to 12, starting at today's date; getParam, setMonthView and the date
	 * dialog all read these three fields.
	 */
	private int selectMonth =CalendarComm.getNowMonth();
	private int selectYear =CalendarComm.getNowYear();  
    private int selectDay =CalendarComm.getNowDay();
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	boolean isInitDating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sell_list);

		// 设置标题
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(this.getResources().getString(
				R.string.title_activity_sell_total_list));

		// init runs before the lookups below, which fetch the same views again; the txtMonth
		// listener set later replaces the one init set, with the same effect.
		init();

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		txttotal_sl=(TextView)findViewById(R.id.txttotal_sl);
		txttotal_jg=(TextView)findViewById(R.id.Txttotal_jg);
		
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		LinearLayout lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		
		styleComm.setLogoStyle(mTitle);
		
		btnBack.setVisibility(View.VISIBLE);
		
		radioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		// Marks the rdo_xssb tab as the current one at start.
		setRadioBackgroup(R.id.rdo_xssb);		
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				  // Only rdo_xsdj is handled: it opens SellListActivity and finishes this one, so
				  // going back does not return here; other ids do nothing.
				  switch (checkedId){
                  case R.id.rdo_xsdj:
                	  Intent mainIntent = new Intent(SellTotalListActivity.this, SellListActivity.class);
              	       SellTotalListActivity.this.startActivity(mainIntent);
              	       SellTotalListActivity.this.finish();
                          break;
               
				  }
			}
			
		});
		
		btnBack.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				SellTotalListActivity.this.finish();
			}
		});
		// 响应开始日期选择框
		txtMonth=(TextView)findViewById(R.id.txtMonth);
		txtMonth.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				 showDialog(DATE_DIALOG_ID);
			}
		});
		
		btnSave.setVisibility(View.INVISIBLE);
		btnSave.setText(R.string.newXiaoShou);

		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SellTotalListActivity.this.finish();
			}
		});

		myList = (ListView) this.findViewById(R.id.lstbasepdlist);
		
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ListView listview = (ListView) parent;
				
				// Each row is a map built by getData, so the txtsell_id key holds the JSON id of
				// the clicked record.
				String strid=((HashMap<String, String>)listview.getItemAtPosition(position)).get("txtsell_id");
				KonkaLog.i("strid=",strid);
				
				new  SellListServices(SellTotalListActivity.this,SellTotalListActivity.this.getBaseContext());
					
	            Bundle buddle = new Bundle();
	            // SellActivity gets sell_type 3 and the record id; onActivityResult reloads the
	            // list when it comes back with RESULT_CANCELED.
	            buddle.putString("sell_type", "3");
	            buddle.putString("sell_id", strid);
				Intent mainIntent = new Intent(SellTotalListActivity.this, SellActivity.class);
				mainIntent.putExtras(buddle);
				SellTotalListActivity.this.startActivityForResult(mainIntent, 0);
				
			}
			
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// First load uses the current month, since searchType starts at 2.
		initData();
	}


	
	/**
	 * Resets every tab in radioGroup to the unselected drawable, then paints the given tab and the
	 * group itself red; checkedId must be a view in this layout, or findViewById returns null.
	 */
	public void setRadioBackgroup(int checkedId){
		for(int i=0;i<radioGroup.getChildCount();i++){
			radioGroup.getChildAt(i).setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_bg_unselect));
		}
		findViewById(checkedId).setBackgroundColor(Color.RED);	
		radioGroup.setBackgroundColor(Color.RED);
	}
	
	public void refreshListView() {
		try {
			// The from keys and to ids pair by position: txtsell_cpxh fills Txtsell_cpxh,
			// txtsell_sl fills Txtsell_sl, and so on; a key missing from a row shows as empty
			// text.
			SimpleAdapter adapter = new SimpleAdapter(SellTotalListActivity.this, this.tmpData, R.layout.layout_sell_total_list,
					new String[] { "txtsell_cpxh", "txtsell_sl","txtsell_jg","txtsell_gmcmc"
			                      ,"txtsell_date","txtsell_mdmc","txtsell_id" },
					new int[] { R.id.Txtsell_cpxh, R.id.Txtsell_sl,R.id.Txtsell_jg,R.id.Txtsell_gmzmc,R.id.txtsell_date,R.id.txtsell_mdmc,R.id.edtid });
			
			myList.setAdapter(adapter);
			// Shows the totals summed by the most recent getData, so they match the rows just
			// bound.
			txttotal_sl.setText("总数量:"+total_sl+"台");
			txttotal_jg.setText("总金额:"+total_jg+"元");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	

	/**
	 * Finds the month navigation views, shows the current period label and hooks the previous and
	 * next buttons; each press forces month search and moves one month.
	 */
	private void init() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		myList = (ListView) this.findViewById(R.id.lstbasepdlist);
		btnNextMonth = (Button) findViewById(R.id.btnNextMonth);
		btnPreMonth = (Button) findViewById(R.id.btnPreMonth);
		txtMonth = (TextView) findViewById(R.id.txtMonth);

		this.setMonthView();
		txtMonth.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		btnNextMonth.setOnClickListener(new TextView.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 searchType = 2;
				 // The button is disabled only around addMonth, which returns right after starting
				 // the background load.
				 v.setEnabled(false);
				 SellTotalListActivity.this.addMonth(1);
				 v.setEnabled(true);
			 }
			 });
		btnPreMonth.setOnClickListener(new TextView.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 searchType = 2;
				 v.setEnabled(false);
				 SellTotalListActivity.this.addMonth(-1);
				 v.setEnabled(true);
			 }
		});
	}
	
	/**
	 * Moves selectMonth by one within 1 to 12 without touching selectYear: from 12, +1 stays at
	 * 12, and from 1, -1 stays at 1; any other addvalue changes nothing but still reloads. It then
	 * updates the label, starts a load and redraws at once with the current tmpData, before the
	 * new rows arrive.
	 */
	public void addMonth(int addvalue) {
		 switch (addvalue) {
		 case -1: {
		 if (this.selectMonth > 1) {
		 this.selectMonth = this.selectMonth - 1;
		 }
		 break;
		 }
		 case 1: {
		 if (this.selectMonth < 12) {
		 this.selectMonth = this.selectMonth + 1;
		 }
		 break;
		 }
		 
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

	/**
	 * Builds the POST form: user and pwd from the application object, method GetHis, type 1, and a
	 * start and end date from the selected period.
	 */
	private ArrayList<NameValuePair> getParam(String type) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param;

		
		// 用户名
		param = new BasicNameValuePair("username",
				((selfLocation) this.getApplication()).user);
		params.add(param);
		
		param = new BasicNameValuePair("userpass",
				((selfLocation) this.getApplication()).pwd);
		params.add(param);
		
		// 方法
		param = new BasicNameValuePair("method", "GetHis");
		params.add(param);

		// 参数	
		param =new BasicNameValuePair("type",  "1");
		params.add(param);
	
		String startime="";
        String endtime="";
		// 查询类别
		if (searchType == 1) {
			// Day search pads month and day to two digits, so year 2013, month 3, day 7 gives
			// 2013-03-07; the end date is the same string, so the range is that one day.
			startime=selectYear+"-"+(String.valueOf(selectMonth).length()==1? "0"+selectMonth:selectMonth)+"-"+(String.valueOf(selectDay).length()==1? "0"+selectDay:selectDay);
			param = new BasicNameValuePair("startime",startime);
			params.add(param);
			
			endtime=selectYear+"-"+(String.valueOf(selectMonth).length()==1? "0"+selectMonth:selectMonth)+"-"+(String.valueOf(selectDay).length()==1? "0"+selectDay:selectDay);
			param = new BasicNameValuePair("endtime",endtime);
			params.add(param);
		} else if (searchType == 2) {
			// 月份查询

			startime=CalendarComm.firstDayOfMonth(selectYear+"-"+selectMonth+"-1");
			param = new BasicNameValuePair("startime",startime);
			params.add(param);
			endtime=CalendarComm.lastDayOfMonth(selectYear+"-"+selectMonth+"-1");
			param = new BasicNameValuePair("endtime",endtime);
			params.add(param);
		}
			
		return params;
	}

	/**
	 * Posts the same request as getData and returns the raw JSON array, or null when there is no
	 * response or any exception is caught.
	 */
	private JSONArray getDataFromUrl() {
		String strresult = "";
		JSONArray jsonarr = null;
		try {
			// 1.建立HttpPost连接对象
			strresult = HttpComm.postUrlData(this.getResources().getString(
					R.string.url_context)
					+ methodURL, this.getParam("9"));
			KonkaLog.i("strResult", strresult);
			if (strresult != null) {
				jsonarr = new JSONArray(strresult);
			} else {
				// 如果strResult==null，证明服务器没有数据返回，肯定发生了错误
				jsonarr = null;
			}

			KonkaLog.i("strresult", strresult);
		}

		catch (Resources.NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonarr;
	}

	

	/**
	 * Runs on the loading thread. Resets both totals, posts the request and turns each JSON object
	 * into a row keyed by the adapter's from names; a body equal to the text null, or an empty
	 * body, returns the empty list.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		total_sl = new BigDecimal("0"); 	
		total_jg = new BigDecimal("0"); 
		try {
			// 1.建立HttpPost连接对象
			String strresult = HttpComm.postUrlData(
					this.getResources().getString(R.string.url_context)
							+ methodURL, this.getParam( "1"));
			KonkaLog.i("strResult", strresult);
			if("null".equals(strresult)||"".equals(strresult))
			{
				return list;
			}		
			JSONArray arr =new JSONArray(strresult);

			// 3.使用json解析strResult
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj=arr.getJSONObject(i);
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("txtsell_cpxh", JSonParser.getJSONObjectValueByKey(obj,"model_name"));
				map1.put("txtsell_mdmc", JSonParser.getJSONObjectValueByKey(obj,"dept_name"));
				map1.put("txtsell_sl", JSonParser.getJSONObjectIntValueByKey(obj,"num"));
				map1.put("txtsell_id", JSonParser.getJSONObjectValueByKey(obj,"id"));
				
				// A value that Validate.isDouble rejects adds zero, so a bad num leaves the total
				// unchanged while the row still shows it.
				if (Validate.isDouble(JSonParser.getJSONObjectIntValueByKey(obj,"num"))) {
					total_sl = total_sl.add(new BigDecimal(JSonParser.getJSONObjectIntValueByKey(obj,"num")));
				} else {
					total_sl = total_sl.add(new BigDecimal("0"));
				}
				
				map1.put("txtsell_jg", JSonParser.getJSONObjectIntValueByKey(obj,"all_price"));
				
				if (Validate.isDouble(JSonParser.getJSONObjectIntValueByKey(obj,"all_price"))) {
					total_jg = total_jg.add(new BigDecimal(JSonParser.getJSONObjectIntValueByKey(obj,"all_price")));
				} else {
					total_jg = total_jg.add(new BigDecimal("0"));
				}
				KonkaLog.i("total_jg","" + total_jg);
				map1.put("txtsell_date", JSonParser.getJSONObjectValueByKey(obj,"sale_date"));
			
				list.add(map1);
			}

		} catch (Exception e) {
			// On a network or parse failure the rows built so far are returned and the progress
			// dialog is closed here.
			e.printStackTrace();
			this.dialog.dismiss();
		}

		return list;
	}

	// 初始化查询数据
	private void initData() {
		// Only one load runs at a time; a call made while one is running is dropped, not queued.
		// The background thread clears the flag before it posts its rows to the handler.
		if (this.isInitDating == false) {
			this.isInitDating = true;
			// The dialog is indeterminate; it is closed by the handler after a load, or by the
			// catch blocks when one fails.
			dialog = ProgressDialog.show(this, this.getResources().getString(
					R.string.app_name), this.getResources().getString(
					R.string.loading), true);
			dialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						tmpData = getData();
						// Cleared before message 10 is posted, so a new load can start once the
						// handler has shown these rows and closed the dialog.
						isInitDating=false;
						progressHandler.sendEmptyMessage(10);

					} catch (Exception ex) {
						isInitDating=false;
						dialog.dismiss();
					}
				}
			}).start();
		}
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and can
	 * touch views that the loading thread must not.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10: {
			
				refreshListView();
				dialog.dismiss();
				break;
			}
		
			}
		}
	};

	/**
	 * Writes the label from the selected values: year and month for month search, with the day
	 * added for day search; nothing happens until txtMonth has been found.
	 */
	private void setMonthView() {
		if (txtMonth != null) {
			// 设置月度
			if (searchType == 2)
				this.txtMonth.setText("月份:" + this.selectYear + this.getStringFromRes(R.string.Year)+ this.selectMonth + this.getStringFromRes(R.string.Month) );
			else 
				this.txtMonth.setText("日期:" + this.selectYear + this.getStringFromRes(R.string.Year)+ this.selectMonth + this.getStringFromRes(R.string.Month)+ this.selectDay + this.getStringFromRes(R.string.Day));	
				
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// DatePicker months count from 0, hence selectMonth - 1; the day always starts at 1,
			// not selectDay.
			return new DatePickerDialog(this, mDateSetListener,this.selectYear,
					this.selectMonth - 1, 1);
		
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			selectYear = year;
			// Converts the picker's 0-based month back to 1 to 12 and switches to day search, so
			// the next getParam sends a one-day range.
			selectMonth = monthOfYear+ 1;
			selectDay = dayOfMonth;
			searchType=1;
			initData();
			setMonthView();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only a RESULT_CANCELED return reloads; it falls into the empty default, and other
		 // result codes leave the list as it is.
		 switch (resultCode) {
		 case RESULT_CANCELED:
			 this.initData();
			
		 default:
		 }
		 }
	
}
