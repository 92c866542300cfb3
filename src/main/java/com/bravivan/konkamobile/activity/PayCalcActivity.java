/*
 * Shows one month of sales records by product model, with a commission per row and monthly totals.
 * initData opens a progress dialog and runs getData on a worker thread. getData posts a GetHis
 * request for the selected month, turns each returned record into a list row and works out its
 * commission, then posts CalPayment to fill payObj. The worker then sends message 10 to
 * progressHandler, which on the UI thread rebuilds the ListView adapter from tmpData and writes
 * the summary labels from payObj and total_tj. The month changes through the previous and next
 * buttons or a date picker, and each change runs initData again.
 */
package com.bravivan.konkamobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.sqllite.DataBaseHelper;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DrawBtnComm;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PayCalcActivity extends BaseFullActivity{
	private Button btnBack ;
	private Button btnSave;
	private Button btnNextMonth;
	private Button btnPreMonth;
	private Button btnDeduSet;
	private TextView txtxssl;
	private TextView txtxsje;
	private TextView txtxstj;
	private TextView txtckgz;
	private TextView txtjbgz;	
	private TextView txtMonth;
	private String methodURL = "/MobileList.do";	
	/**
	 * The month is 1-based (1 to 12) and is used with selectYear to build the request range; the
	 * date picker converts to and from its 0-based month.
	 */
	private int selectMonth = CalendarComm.getNowMonth();
	private int selectYear = CalendarComm.getNowYear();
	/**
	 * Rows are built by getData on the worker thread and read by refreshListView on the UI thread;
	 * each map holds the keys the adapter binds.
	 */
	private List<Map<String, Object>> tmpData;
	/**
	 * Holds the CalPayment response; its num and price feed the summary labels.
	 */
	private JSONObject payObj;
	/**
	 * Running totals of quantity, amount and commission, rebuilt from zero by each getData call;
	 * only total_tj is displayed.
	 */
	BigDecimal total_sl=new BigDecimal(0);
	BigDecimal total_jg=new BigDecimal(0);
	BigDecimal total_tj=new BigDecimal(0);
	TextView mTitle;
	static final int DATE_DIALOG_ID = 0;
	private ListView myList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_cal);
		// init must run first, because it binds the views that the handler's refreshListView and
		// initPayInfo write to once initData's fetch completes.
		this.init();
		this.initData();
	}

	/**
	 * Count and amount come from the CalPayment response. Commission is the total_tj summed in
	 * getData. Nothing is shown while payObj is not set.
	 */
	public void initPayInfo(){
		txtxssl.setText("");
		txtxsje.setText("");
		txtxstj.setText("");
        if(payObj!=null){
        	try {
        		// If num or price is missing, getString throws, and the labels not yet set keep
        		// the blank text set above.
        		txtxssl.setText("当月总销量："+this.payObj.getString("num")+"个");
				txtxsje.setText("当月总销额："+this.payObj.getString("price")+"元");
				txtxstj.setText("当月总提成："+this.total_tj+"元");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * Builds a new adapter over tmpData on each call, binding the model name, quantity and
	 * commission keys to the three text views of layout_pay_calc.
	 */
	public void refreshListView(){
		//构造适配器
		SimpleAdapter adapter = new SimpleAdapter(this,this.tmpData,
		 R.layout.layout_pay_calc,
	     new String[] {"txtsell_cpxh","txtsell_sl","txtsell_tj"},
	     new int[] {R.id.Txtsell_cpxh,R.id.Txtsell_sl,R.id.Txtsell_tj});
		//填入数据 
		myList.setAdapter(adapter);			
	}	
	
	
	private void init(){
	 mTitle = (TextView) findViewById(R.id.tvTitle);
	 mTitle.setText(getResources().getString(R.string.title_activity_pay_cal));
	 btnBack = (Button) this.findViewById(R.id.btnBack);	
	 btnSave = (Button) this.findViewById(R.id.btnCustom);
	 btnNextMonth  = (Button) this.findViewById(R.id.btnNextMonth);	
	 btnPreMonth   = (Button) this.findViewById(R.id.btnPreMonth);	
	 this.txtxssl = (TextView) findViewById(R.id.txtxssl);
	 this.txtxsje = (TextView) findViewById(R.id.Txtxsje);
	 this.txtxstj = (TextView) findViewById(R.id.Txtxstj);
	 
	 this.btnDeduSet = (Button) this.findViewById(R.id.btnDeduSet);
	 this.btnDeduSet.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) {
			Intent mainIntent = new Intent(PayCalcActivity.this,DeductionSetActivity.class);
			PayCalcActivity.this.startActivity(mainIntent);
			// finish closes this screen after starting the deduction settings, so Back from there
			// does not return here.
			PayCalcActivity.this.finish();
		}});
	 
	 StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		// 设置头部label字体颜色格式
	    styleComm.setLogoStyle(mTitle);		
        myList =(ListView)this.findViewById(R.id.lstbasepdlist);    
		btnBack.setVisibility(android.view.View.VISIBLE);
        btnBack.setOnClickListener(new Button.OnClickListener(){
		public void onClick(View view) {
			PayCalcActivity.this.finish();
		}});		
		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		LinearLayout layout = (LinearLayout) findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				PayCalcActivity.this.finish();
			}});
		 
		txtMonth = (TextView)findViewById(R.id.txtMonth);
		txtMonth.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}});

		this.btnNextMonth.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// addMonth returns as soon as the worker thread has started, so the button is
				// enabled again before the new data arrives.
				arg0.setEnabled(false);
				PayCalcActivity.this.addMonth(1);
				arg0.setEnabled(true);
			}});
		
		this.btnPreMonth.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				arg0.setEnabled(false);				
				PayCalcActivity.this.addMonth(-1);	
				arg0.setEnabled(true);		
			}});
		
		this.setMonthView();
		DrawBtnComm.setButtonFocusChanged(btnDeduSet);
	}
	
	/**
	 * Moves selectMonth by one within the current year. It stops at 1 and 12 and never changes
	 * selectYear, so next on month 12 stays on 12. Any other addvalue leaves the month as it is,
	 * and in every case the month is reloaded.
	 */
	public void addMonth(int addvalue){
		switch(addvalue){	
		case -1:
			if(this.selectMonth>1) this.selectMonth--;
			break;
		case 1:
			if(this.selectMonth<12) this.selectMonth++;
			break;
		}
	    this.initData();
	    this.setMonthView();
	    // This redraws from the tmpData held now, since the fetch started by initData is still
	    // running; the handler redraws again when it ends.
	    this.refreshListView();
	}	
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sell_list, menu);
		return true;
	}
	
	private ArrayList<NameValuePair>  getParam(String method, String type) {
		if(type==null) type = "1";
		 ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		 // Each request carries the user and password stored on the application object, plus the
		 // method name and the month range.
		 String user = ((selfLocation)getApplication()).user;
		 NameValuePair usernamePair = new BasicNameValuePair("username", user);
		 params.add(usernamePair);
		 String pwd  = ((selfLocation)getApplication()).pwd;
		 NameValuePair userpassPair = new BasicNameValuePair("userpass", pwd);
		 params.add(userpassPair);
		 NameValuePair methodPair = new BasicNameValuePair("method", method);
		 params.add(methodPair);
		 if("".equals(type)) type="1";
		 NameValuePair typePair = new BasicNameValuePair("type", "1");
		 params.add(typePair);	
		 // The month is not zero-padded: month 3 gives the string year-3-1, which CalendarComm
		 // turns into the first day of that month here and the last day below.
		 String starttime = CalendarComm.firstDayOfMonth(String.valueOf(this.selectYear)+"-"+this.selectMonth+"-"+"1");
		 NameValuePair startimePair   = new BasicNameValuePair("startime",starttime);
		 params.add(startimePair);		
		 String endtime = CalendarComm.lastDayOfMonth(String.valueOf(this.selectYear)+"-"+this.selectMonth+"-"+"1");
		 NameValuePair endtimePair   = new BasicNameValuePair("endtime",endtime);
		 params.add(endtimePair);		 
		 return params;
	}	
	
   /**
    * Each call starts its own worker thread and shows a new progress dialog.
    */
   public void initData(){
		dialog = ProgressDialog.show(PayCalcActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.loading), true);
		dialog.show();
		new Thread(new Runnable(){
		    public void run() {
				tmpData = getData();
				// Views may only be touched on the UI thread, so the worker hands off to
				// progressHandler instead of refreshing the list itself.
				progressHandler.sendEmptyMessage(10); 
				dialog.dismiss();
			}
		}).start();
   } 	
   public void setMonthView(){
		 if(txtMonth!=null){
			 txtMonth.setText("月份:"+this.selectYear+this.getStringFromRes(R.string.Year)+this.selectMonth+this.getStringFromRes(R.string.Month));
		}		 
	} 
   /**
    * The handler is created with the activity on the UI thread, so handleMessage runs there; 10 is
    * the only code it acts on.
    */
   private Handler progressHandler = new Handler() {
	   public void handleMessage(Message msg) {
		   switch (msg.what) {
		   case 10:
			     refreshListView(); 
			     initPayInfo();
			   break;
	        }}};  
	      	
	/**
	 * Runs on the worker thread started by initData. Each call zeroes the three totals and clears
	 * payObj first, so nothing carries over from a previous month's fetch.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		payObj=null;
		total_sl=new BigDecimal("0");
		total_jg=new BigDecimal("0");
		total_tj=new BigDecimal("0");
		try {
			  // First request: GetHis returns a JSON array of records, and each record is read for
			  // model_name, num, all_price, deduct and model_id.
			  String  strresult = HttpComm.postUrlData(getResources().getString(R.string.url_context) + methodURL,getParam("GetHis","1"));
			  KonkaLog.i("strResult", strresult);
			try{ 
				JSONArray arr = new JSONArray(strresult);
				for(int i =0;i <arr.length();i++){
					 Double sale_num=0d;
					 BigDecimal sale_money=new BigDecimal("0");
					 BigDecimal sale_money_tj=new BigDecimal("0");
					 JSONObject obj = arr.getJSONObject(i);
					 Map<String, Object> row = new HashMap<String, Object>();
					 row.put("txtsell_cpxh", JSonParser.getJSONObjectValueByKey(obj, "model_name"));
					 row.put("txtsell_sl", JSonParser.getJSONObjectValueByKey(obj, "num"));
					 // A non-numeric num leaves sale_num at 0 and adds nothing to total_sl, though
					 // the raw text still appears in the row.
					 if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(obj, "num"))){
						  sale_num = Double.parseDouble(JSonParser.getJSONObjectValueByKey(obj, "num"));
						  total_sl = total_sl.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj, "num")));
					 } else{
						  total_sl = total_sl.add(new BigDecimal("0"));
					 }
					 // getString throws if all_price is absent. The inner catch then ends the loop
					 // and keeps the rows already added, and the CalPayment request still runs.
					 row.put("txtsell_jg",  obj.getString("all_price")+"Ԫ");
					 if(Validate.isDouble(JSonParser.getJSONObjectValueByKey(obj, "all_price"))){ 
						 total_jg = total_jg.add(new BigDecimal(JSonParser.getJSONObjectValueByKey(obj, "all_price")));
						 sale_money = new BigDecimal(JSonParser.getJSONObjectValueByKey(obj, "all_price"));
					 } else{
						total_jg = total_jg.add(new BigDecimal("0"));
					 }
					 KonkaLog.i("deduction", JSonParser.getJSONObjectIntValueByKey(obj, "deduct"));
					 // A numeric deduct other than "0" from the server is used as it is. Otherwise
					 // the commission is computed from the local base_deduction_list row whose id
					 // equals the record's model_id.
					 if(Validate.isDouble(JSonParser.getJSONObjectIntValueByKey(obj, "deduct")) && !"0".equals(JSonParser.getJSONObjectIntValueByKey(obj, "deduct"))){
						  total_tj = total_tj.add(new BigDecimal(JSonParser.getJSONObjectIntValueByKey(obj, "deduct")));
						  row.put("txtsell_tj",JSonParser.getJSONObjectIntValueByKey(obj, "deduct"));
					 }else{
						DataBaseHelper dbHelper = new DataBaseHelper(this.getBaseContext(),"");
						Cursor cur = dbHelper.query(this.getBaseContext(),"base_deduction_list", 
					   new String[] { "id as _id,base_name,deduction_type,deduction_value" },
					"id=?",new String[] {JSonParser.getJSONObjectValueByKey(obj, "model_id")}, null, null, null);
						if (cur.getCount()>0){
							cur.moveToFirst();
							String dedutype = cur.getString(cur.getColumnIndex("deduction_type"));
                            String deduvalue = cur.getString(cur.getColumnIndex("deduction_value"));
                            // Type 1 pays deduction_value per unit, using the whole-number part of
                            // num: value 5 and num 3 give 15. Any other type is a percentage of
                            // all_price: value 2 on 1500 gives 2 × 1500 / 100 = 30.
                            if("1".equals(dedutype))
                            	//单机提成
                            	sale_money_tj = new BigDecimal(deduvalue).multiply(new BigDecimal(sale_num.intValue()));
                            else{
                            	//总金额提成
                            	sale_money_tj = new BigDecimal(deduvalue).multiply(new BigDecimal(""+sale_money)).divide(new BigDecimal("100"));	
                            }
						}else
							sale_money_tj = new BigDecimal("0");
						// A model with no local rule adds 0. The row shows the computed amount
						// with the yuan suffix, while server values are shown bare.
						total_tj = total_tj.add(sale_money_tj);
						row.put("txtsell_tj",sale_money_tj+"元");	
						// A new helper is opened for each record that needs a local lookup, so the
						// cursor and the helper are closed before the next record.
						cur.close();
						dbHelper.close();
					 }
					 list.add(row);
				}
		   }catch(Exception e){
			  e.printStackTrace(); 
		   }
		   // Second request, for the same month range: CalPayment returns the object whose num and
		   // price head the summary.
		   strresult = HttpComm.postUrlData(getResources().getString(R.string.url_context) + methodURL,getParam("CalPayment","1"));
		   // If this request or its parse throws, payObj stays unset.
		   payObj = new JSONObject(strresult);
			
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	 
	 /**
	  * With showDialog, Android calls this only the first time the id is shown and reuses that
	  * dialog afterwards.
	  */
	 @Override
		protected Dialog onCreateDialog(int id) {
		    Dialog dialog = null;
		    switch (id) {
		    case DATE_DIALOG_ID:
		        // DatePickerDialog counts months from 0, hence selectMonth - 1; the day is fixed
		        // at 1.
		        dialog = new DatePickerDialog(
		                        this,
		                        mDateSetListener,
		                        selectYear, this.selectMonth-1, 1);
		    }
		    return dialog;
		}
      private DatePickerDialog.OnDateSetListener mDateSetListener = 
      new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			PayCalcActivity.this.selectYear = year;
			// Converts the picker's 0-based month back to 1..12. The chosen day is ignored, and
			// unlike addMonth the year can change here. The list is redrawn by the handler once
			// the fetch ends.
			PayCalcActivity.this.selectMonth = monthOfYear+1;
		    PayCalcActivity.this.initData();
		    PayCalcActivity.this.setMonthView();
		}};
}
