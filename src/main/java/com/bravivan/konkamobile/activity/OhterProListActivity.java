/*
 * Shows records for one month or one day, with a total quantity and a total amount, fetched by
 * posting credentials and a date range to the server. onCreate looks up views through init, labels
 * the period with setMonthView and calls initData, which runs getData on a worker thread. getData
 * builds its request with getParam, turns each JSON element into a row map and adds quantities and
 * prices to the BigDecimal totals. The worker then sends message 10 to progressHandler, which
 * binds tmpData with refreshListView on the main thread. selectYear, selectMonth, selectDay and
 * searchType are shared by all of these: the month buttons set searchType to 2 and the date dialog
 * sets it to 1.
 */
package com.bravivan.konkamobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.SellOtherProListServices;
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

public class OhterProListActivity extends BaseFullActivity {
	private String methodURL = "/MobileList.do";
	private Button btnBack,btnSave;
	private List<Map<String,Object>> tmpData;
	private TextView txtMonth,txttotal_sl,txttotal_jg;
	private Button btnNextMonth,btnPreMonth;
	private ListView myList;
	/**
	 * Months are kept 1-based here: addMonth clamps them to 1..12, and onDateSet adds 1 to the
	 * DatePicker's 0-based month.
	 */
	private int selectMonth = CalendarComm.getNowMonth();
	private int selectYear = CalendarComm.getNowYear();
	private int selectDay=CalendarComm.getNowDay();
	/**
	 * Both totals are reset to zero at the start of every getData run and then grow row by row;
	 * refreshListView prints them with their units.
	 */
	BigDecimal total_sl=new BigDecimal(0);
	BigDecimal total_jg=new BigDecimal(0);
	//1为查询某天，2为查询某月
	int searchType=2;
	/**
	 * Set by initData when a load starts and cleared by the worker thread when it ends, so a
	 * second initData call during a load starts no new thread.
	 */
	boolean isInitDating=false;
	/**
	 * Passed to showDialog by the month label and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ohter_pro_list);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_ohter_pro_list));
		// init must run before initData and the item listener below, because init is the only
		// place myList is assigned.
		init();
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnSave = (Button)findViewById(R.id.btnCustom);
		txttotal_sl= (TextView)findViewById(R.id.txttotal_sl);
		txttotal_jg= (TextView)findViewById(R.id.Txttotal_jg);
		
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		
		LinearLayout lntopbg=(LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		
		styleComm.setLogoStyle(mTitle);
		
		btnBack.setVisibility(View.VISIBLE);
		txtMonth = (TextView)findViewById(R.id.txtMonth);
		
		txtMonth.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
			
		});
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();  
			}
			
		});	
		btnSave.setVisibility(View.INVISIBLE);
		LinearLayout lnback=(LinearLayout)findViewById(R.id.lnback);
		LinearLayout lncustom=(LinearLayout)findViewById(R.id.lncustom);
		
		lnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();  
			}}
			);
		lncustom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnSave.performClick();
			}}
			);
		// The label is set first. initData only starts the load and returns, so the list is filled
		// later, when progressHandler receives message 10.
		setMonthView();
		initData();
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, 
		        int position, long id)
		    {
		        ListView listView = (ListView)parent;
		        
		        // The adapter is a SimpleAdapter over tmpData, so the item is the row map built in
		        // getData, and txtsell_id holds the id field from the JSON.
		        HashMap<String,String> map = (HashMap<String,String>)listView.getItemAtPosition(position);
		        String strid = map.get("txtsell_id");
		        KonkaLog.i("strid=", strid);
		        new SellOtherProListServices(OhterProListActivity.this,OhterProListActivity.this.getBaseContext());
		        Bundle buddle=new Bundle();
		        buddle.putString("sell_type", "2");
		        buddle.putString("sell_id", strid);	
		        
		        
		    }
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				this.onItemClick(arg0, arg1, arg2, arg3);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				KonkaLog.i("", "nothing");
			}
		});	
	}
	/**
	 * Builds a fresh adapter on every call. The six keys map in order to the six view ids of the
	 * row layout, so a key added in getData shows only if it is also listed here. This method
	 * touches views and has to run on the main thread, which is why the worker hands off through
	 * progressHandler.
	 */
	public  void refreshListView(){
		SimpleAdapter adapter = new SimpleAdapter(this, 
				tmpData, 
				R.layout.layout_other_pro_list, 
				new String[] { "txtsell_cpxh", "txtsell_sl", "txtsell_jg","txtsell_date","txtsell_mdmc","txtsell_id"}, 
				new int[] { R.id.Txtsell_cpxh, R.id.Txtsell_sl, R.id.Txtsell_jg,R.id.txtsell_date,R.id.txtsell_mdmc,R.id.edtid });
		myList.setAdapter(adapter);	
		txttotal_sl.setText("总数量:"+total_sl+"台");
		txttotal_jg.setText("总金额:"+total_jg+"元");
	}
	
	/**
	 * Looks up the views and wires the month buttons. Each button is disabled only for the
	 * synchronous addMonth call it makes.
	 */
	private void init(){
		btnBack =(Button)findViewById(R.id.btnBack);
		btnSave =(Button)findViewById(R.id.btnCustom);
		txtMonth = (TextView)findViewById(R.id.txtMonth);
		myList = (ListView)findViewById(R.id.lstbasepdlist);
		btnNextMonth = (Button)findViewById(R.id.btnNextMonth);
		btnPreMonth = (Button)findViewById(R.id.btnPreMonth);
		btnNextMonth.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				arg0.setEnabled(false);
				addMonth(1);
				arg0.setEnabled(true);
			}
			
		});
		
		btnPreMonth.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				arg0.setEnabled(false);
				addMonth(-1);
				arg0.setEnabled(true);
			}
			
		});
	}
	
	/**
	 * Only 1 and -1 change the month, and the month is clamped inside the year: from 12, +1 stays
	 * at 12, from 1, -1 stays at 1, and selectYear never changes. Any other argument keeps the
	 * month but still reloads. refreshListView here rebinds whatever tmpData holds at that moment,
	 * because initData returns before the new data arrives; the handler binds again once loading
	 * ends.
	 */
	public void addMonth(int month){
		searchType = 2;//月查询
		switch(month)
		{
		case 1:
			if(selectMonth<12)
				selectMonth++;
			break;
		case -1:
			if(selectMonth>1)
				selectMonth--;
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
	
	/**
	 * The type argument is set to 1 when null but is not sent. Every request carries type 6 and
	 * method GetHis together with the stored credentials.
	 */
	private ArrayList<NameValuePair> getParam( String type ){  
	    if(type == null) type = "1";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param = new BasicNameValuePair("username", selfLocation.user);
	    params.add(param);
	    param = new BasicNameValuePair("userpass", selfLocation.pwd);
	    params.add(param);
	    param = new BasicNameValuePair("method", "GetHis");
	    params.add(param);
	    if( "".equals(type)){
	    }
    	param = new BasicNameValuePair("type", "6");
	    params.add(param);
	    //如果是查询某个月:
	    switch(searchType){
	    // A day query sends the same unpadded date as both start and end, so selectMonth 3 and
	    // selectDay 5 give a value ending in -3-5.
	    case 1://查询每天
	    	param = new BasicNameValuePair("startime", selectYear+"-"+selectMonth+"-"+selectDay);
	    	params.add(param);
	    	param = new BasicNameValuePair("endtime", selectYear+"-"+selectMonth+"-"+selectDay);
	    	params.add(param);
	    	break;
	    // A month query passes day 1 of the selected month to CalendarComm for both bounds. Any
	    // searchType other than 1 or 2 sends no range.
	    case 2://查询每月
	    	param = new BasicNameValuePair("startime", CalendarComm.firstDayOfMonth((selectYear+"-"+selectMonth+"-1")));
			params.add(param);
			param = new BasicNameValuePair("endtime", CalendarComm.lastDayOfMonth((selectYear+"-"+selectMonth+"-1")));
			params.add(param);
			break;
			default:break;
	    }
    	
    	
	    return params;
	}
	/**
	 * Sends the same request as getData but returns the raw array. It returns null when the
	 * response is null or when anything throws.
	 */
	private JSONArray getDataFromUrl(){
		JSONArray jsonarr = null;
		String strresult;
		
		try {
			strresult = HttpComm.postUrlData( getResources().getString(R.string.url_context)+methodURL,getParam("1") );
			KonkaLog.i("strResult", strresult);
			if( strresult != null ){
				jsonarr = new JSONArray(strresult);
			}else{
				jsonarr = null;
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
	 * Runs on the worker thread. A num value adds to total_sl only if Validate.isNumeric accepts
	 * it, and a price adds to total_jg only if Validate.isDouble does; otherwise zero is added.
	 * For nums 2, x and 3 the total quantity is 5. Prices are summed as given and are not
	 * multiplied by num.
	 */
	private List<Map<String, Object>> getData() {
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		total_sl=new BigDecimal("0");
		total_jg=new BigDecimal("0");
		
	   	 try {
	   		 String strresult = HttpComm.postUrlData( getResources().getString(R.string.url_context)+methodURL,getParam("1") );
				KonkaLog.i("strResult", strresult);
				
				JSONArray arr = new JSONArray(strresult);
				for(int i=0;i<arr.length();i++){
					JSONObject obj = arr.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("txtsell_cpxh",JSonParser.getJSONObjectValueByKey(obj, "model_name"));
					map.put("txtsell_mdmc", JSonParser.getJSONObjectValueByKey(obj, "dept_name"));
					map.put("txtsell_sl", JSonParser.getJSONObjectValueByKey(obj, "num"));
					map.put("txtsell_id", JSonParser.getJSONObjectValueByKey(obj, "id"));
					if(Validate.isNumeric(JSonParser.getJSONObjectValueByKey(obj, "num"))){
						total_sl=total_sl.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj, "num")));
					}else{
						total_sl=total_sl.add(new BigDecimal("0"));
					}
					map.put("txtsell_jg",JSonParser.getJSONObjectValueByKey(obj, "price") );
					if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(obj, "price"))){
						total_jg=total_jg.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj, "price")));
					}else{
						total_jg=total_jg.add(new BigDecimal("0"));
					}
					map.put("txtsell_date",  JSonParser.getJSONObjectValueByKey(obj, "report_time"));
					list.add(map);
				}
	   		 
	   	 }catch(Resources.NotFoundException e){
	   		 e.printStackTrace();	   		 
	   	 }catch (Exception e) {
			e.printStackTrace();
		}
		
 		return list;
	}
	
	/**
	 * Shows a modal progress dialog and loads on a new thread. dialog is assigned here so that
	 * progressHandler or the catch below can dismiss it.
	 */
	private void initData(){
		if(!isInitDating){
			isInitDating = true;
			dialog = ProgressDialog.show(OhterProListActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.loading), true);
			dialog.show();
			new Thread(new Runnable()
			{
				public void run()
				{
					
					try{
						tmpData = OhterProListActivity.this.getData();
						progressHandler.sendEmptyMessage(10);
					}catch(Exception e){
						OhterProListActivity.this.dialog.dismiss();
					}
					isInitDating = false;
				}
			}).start();			
		}
	}
	/**
	 * Created while the activity is constructed, so it runs messages on the main thread. Message
	 * 10 means the worker has filled tmpData.
	 */
	private Handler progressHandler = new Handler(){  
        public void handleMessage(Message msg){  
            switch(msg.what){
                case 10:  
                	refreshListView();
                    dialog.dismiss();
                	break;
			}
		}
	};
	/**
	 * searchType 2 shows the year and month; any other value also shows the day.
	 */
	private void setMonthView(){
		if(txtMonth!=null){
			if(searchType==2){
				txtMonth.setText("月份:"+selectYear+getStringFromRes(R.string.Year)+selectMonth+getStringFromRes(R.string.Month));
			}else{
				txtMonth.setText("日期:"+selectYear+getStringFromRes(R.string.Year)+selectMonth+getStringFromRes(R.string.Month)+selectDay+getStringFromRes(R.string.Day));
			}				
		}
			
	}
	
	 // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // DatePicker months are 0-based, hence the +1. Choosing a date switches to a
                // one-day query. As in addMonth, refreshListView runs before the load finishes,
                // and the handler binds the new rows later.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                	selectYear = year;
        			selectMonth = monthOfYear+1;
        			selectDay=dayOfMonth;
        			searchType = 1;//按天查询
        			initData();
        			setMonthView();
        			refreshListView();
                }
            };
	/**
	 * Activity calls this only the first time a dialog id is shown and reuses that dialog
	 * afterwards, so the initial year and month are the selection at first open. The initial day
	 * is always 1.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;
        switch (id) {
        case DATE_DIALOG_ID:
         dialog= new DatePickerDialog(this,
                        mDateSetListener,
                        selectYear, selectMonth-1, 1);
            break;
        }
        return dialog;
    }
}
