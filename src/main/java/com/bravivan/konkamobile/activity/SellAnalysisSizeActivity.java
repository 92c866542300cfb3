/*
 * Shows sales statistics for one month or one year as a list, two totals and a chart drawn in a
 * WebView. onCreate looks up views and reads static_type from the intent; initData then starts a
 * worker thread that runs getData, which posts getParam to the server, turns the JSON reply into
 * row maps in tmpData and sums total_sl and total_jg. The thread sends message 10 to
 * progressHandler, whose refreshListView binds the list, writes the totals and loads the HTML
 * chart page chosen by static_type. That page reads tmpData back as JSON through the
 * @JavascriptInterface methods registered as "MainActivity". The radio buttons, the previous/next
 * buttons and the date picker change static_type, selectYear or selectMonth and then reload
 * through initData.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.services.Column3DServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.JSonParser;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.Validate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 销售统计Activity
 *
 */
@SuppressLint({"ResourceAsColor", "UseValueOf"})
@SuppressWarnings("deprecation")
public class SellAnalysisSizeActivity extends BaseFullActivity {

	// Id passed to showDialog by the month label's click listener and matched in onCreateDialog to
	// build the date picker.
	static final int DATE_DIALOG_ID = 0;
	
	//业务地址
	private String methodURL = "/MobileList.do";
	
	// Selected month, counted from 1; addMonth never moves it below 1 or above 12, and the date
	// picker stores monthOfYear + 1. Checking any radio button resets it to
	// CalendarComm.getNowMonth.
	private int selectMonth = CalendarComm.getNowMonth();
	// Selected year; addYear keeps it between 1 and 9999, and in year mode getParam compares it
	// with CalendarComm.getNowYear to choose the end month.
	private int selectYear = CalendarComm.getNowYear();
	
	//记录REDIO选项group
	RadioGroup radioGroup;

	//搜索选项(1:柱形图，2:饼图，3:折线图)
	private int static_type;
	
	//数据
	private List<Map<String, Object>> tmpData;
	
	// Chart container: the WebView chart methods only set its background, while the achartengine
	// methods also clear it and add their own chart view.
	private LinearLayout layoutpie;
	// Written only by refreshListView, from total_sl.
	private TextView txttotal_sl;
	
	// Written only by refreshListView, from total_jg.
	private TextView txttotal_jg;
	
	//初始化Button
	private Button btnBack;
	
	// Holds the btnCustom view; initView hides that same view through a local variable of the same
	// name.
	private Button btnSave;
	
	// Shows the selected period as set by setMonthView; clicking it opens the date picker.
	private TextView txtMonth;
	
	// Labelled and acting as next year in year mode (static_type 3), otherwise as next month.
	private Button btnNextMonth;
	
	// Mirror of btnNextMonth: previous year in year mode, otherwise previous month.
	private Button btnPreMonth;

	
	// Bound by refreshListView to tmpData, one row per map.
	private ListView myList;
	
	// Sum of SALENUM over the last reply; getData writes it on the worker thread and
	// refreshListView reads it on the UI thread after message 10.
	BigDecimal total_sl = new BigDecimal(0);
	// Sum of SALECASH over the last reply, kept the same way as total_sl.
	BigDecimal total_jg = new BigDecimal(0);
	
	
	// Order matters here: init must come after setContentView because it looks up views, and it
	// sets static_type from the intent before initData sends the first request that uses it.
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_analysis_size);
        
        //初始化变量
        init();
        
        // These lookups finish before refreshListView can use them, because the handler message
        // from initData is handled only after onCreate returns.
        txttotal_sl = (TextView) findViewById(R.id.txttotal_sl);
        txttotal_jg = (TextView) findViewById(R.id.Txttotal_jg);
        
        
        StyleComm styleComm = new StyleComm(this);
        
        //1:初始化数据
        initData();
               
        //2:初始化界面控件
        initView();
        
		// Always highlights the pie button, whatever static_type came from the intent; the radio
		// listener moves the highlight when another button is checked.
		setRadioBackgroup(R.id.rdo_pie);
    }
    
    // Builds a bracketed, comma-separated list of each row's Txtstatic_je. In year mode it pads
    // with ",0" up to 12 values, so four rows of 10, 20, 30 and 40 give
    // [10,20,30,40,0,0,0,0,0,0,0,0]. If an exception is thrown, whatever was built so far is
    // returned.
    @JavascriptInterface
    public String getLineValues() {
		String strValue = "";
		try {
			String[] color = { "#3883bd", "#3F5C71", "#a6bfd2", "#CD4C43","#ECBD31", "#9bb60f", "#058d8d", "#84588d", "#9bb60f", "#058d8d","#84588d", "#b4cfe4"};
			JSONArray arr = new JSONArray();
			
			// A comma goes before every value except the first, since strValue is still empty on
			// the first pass.
			for (int k = 0; k < tmpData.size(); k++) {
				
				Map<String, Object> map1 = tmpData.get(k);
				if(!strValue.equals("")){
					strValue += ",";
				}
				strValue +=map1.get("Txtstatic_je").toString();
						
			}
			
			// Only type 3 pads, one slot per month; with 12 or more rows the padding loop runs
			// zero times.
			switch (static_type) {
			
			case 3:
				//折线图补足12个月
				for (int kk = 12 - tmpData.size(); kk >0 ; kk--) {
					strValue += ",0";
				}
				break;
			default:
				break;
			
			}
			strValue = "[" + strValue + "]";
			KonkaLog.i("json" + strValue);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strValue;
	}
    
    // Returns the same name/value JSON array as getContacts, but every entry gets the same grey.
    // Index 12 and later take the last array entry, which is that grey, and earlier indexes get
    // the literal. A JSONException leaves the result null.
    @JavascriptInterface
    public String getContactsBar2() {
		String strValue = null;
		try {
			String[] color = { "#b5bcc5", "#b5bcc5","#b5bcc5", "#b5bcc5","#b5bcc5", "#b5bcc5","#b5bcc5", "#b5bcc5", "#b5bcc5", "#b5bcc5", "#b5bcc5","#b5bcc5"};
			JSONArray arr = new JSONArray();
			for (int k = 0; k < tmpData.size(); k++) {
				Map<String, Object> map1 = tmpData.get(k);
				JSONObject obj = new JSONObject(); 
				
				obj.put("name", map1.get("Txtstatic_type").toString());
				
				obj.put("value", map1.get("Txtstatic_je").toString());
				
				// Both branches give the same color, so bar color never depends on the row.
				if(k >= color.length)
				{
					obj.put("color", color[color.length - 1]);
				}
				else
				{
					obj.put("color", "#b5bcc5");
				}
				
				arr.put(obj);
			}
			strValue = arr.toString();
			KonkaLog.i("json" + strValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strValue;
	}
    
    
    // Builds one JSON object per tmpData row: name from Txtstatic_type, value from Txtstatic_je as
    // a string, and color from the palette by row index. Rows from index 12 on reuse the last
    // palette color, so row 14 gets "#b4cfe4". A JSONException leaves the result null.
    @JavascriptInterface
    public String getContacts() {
		String strValue = null;
		try {
			String[] color = { "#3883bd", "#3F5C71", "#a6bfd2", "#CD4C43","#ECBD31", "#9bb60f", "#058d8d", "#84588d", "#9bb60f", "#058d8d","#84588d", "#b4cfe4"};
			JSONArray arr = new JSONArray();
			for (int k = 0; k < tmpData.size(); k++) {
				Map<String, Object> map1 = tmpData.get(k);
				JSONObject obj = new JSONObject(); 
				
				obj.put("name", map1.get("Txtstatic_type").toString());
				
				obj.put("value", map1.get("Txtstatic_je").toString());
				
				if(k >= color.length)
				{
					obj.put("color", color[color.length - 1]);
				}
				else
				{
					obj.put("color", color[k]);
				}
				
				arr.put(obj);
			}
			strValue = arr.toString();
			KonkaLog.i("json" + strValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strValue;
	}
    
    // getData does network I/O, so it runs on a new thread, and message 10 hands the view update
    // back to the UI thread. Every call starts its own thread and replaces dialog, and whichever
    // thread finishes last sets tmpData.
    public void initData()
    {
    	dialog = ProgressDialog.show(SellAnalysisSizeActivity.this, this.getResources().getString(R.string.app_name),getResources().getString(R.string.loading),true);
		
		dialog.show();
    	
    	new Thread(new Runnable() {
			@Override
			public void run() {
				tmpData = getData();
				// Sent right after tmpData is assigned; the handler runs later on the UI thread
				// and so sees the new rows.
				progressHandler.sendEmptyMessage(10);
				dialog.dismiss();
			}
		}).start();
    	
    }
    
    /**
     * 刷新listview
     */
    public void refreshListView()
	{
		// Maps the four keys to the views of layout_static_list. getData never puts Txtsell_mdmc,
		// so that view has no value from the row.
		SimpleAdapter adapter = new SimpleAdapter(SellAnalysisSizeActivity.this, tmpData,
				R.layout.layout_static_list, 
				new String[] { "Txtstatic_type","Txtstatic_sl","Txtstatic_je","Txtsell_mdmc"}, 
				new int[] { R.id.Txtstatic_type ,R.id.Txtstatic_sl,R.id.Txtstatic_je,R.id.txtsell_mdmc });
	  
		myList.setAdapter(adapter);
		txttotal_sl.setText("总数量:" + total_sl + "台");
		txttotal_jg.setText("总金额:" + total_jg + "元");
		// static_type picks the chart page: 1 bar, 2 pie, 3 line; any other value leaves the
		// WebView as it was.
		switch (static_type) {
		
		case 1:
			//第三步：显示条形图
			 writezhu();
			break;
		
		case 2:
			//第三步：显示饼图
			writePie();
			break;
			
		case 3:
			//第三步：显示折线图
			 writeline();
			break;
			
			
		default:
			break;
		
		}
		
	}
    
    /**
     * 初始化界面显示
     */
    public void initView()
    {
    	radioGroup = (RadioGroup)this.findViewById(R.id.tab_radiogroup);
		// Every check resets the period to the current year and month before reloading, so
		// switching chart type drops a month the user had chosen.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup arg0, int checkId) {
				
				selectMonth = CalendarComm.getNowMonth();
				selectYear = CalendarComm.getNowYear();
				btnPreMonth.setText(getStringFromRes(R.string.PreMonth));
				btnNextMonth.setText(getStringFromRes(R.string.NextMonth));
				// This first call still sees the old static_type; the call after the switch
				// relabels once static_type has changed.
				setMonthView();
				switch(checkId){
					
					case R.id.rdo_pie:
						//饼图
						static_type = 2;
				    	initData();
						setRadioBackgroup(checkId);
						
						break;
						
					case R.id.rdo_zhu:
						//柱形图
						static_type = 1;
				    	initData();
						setRadioBackgroup(checkId);
						
					break;	
					
					// Year mode: the button texts switch to year and static_type 3 makes getParam
					// ask for a span starting in January.
					case R.id.rdo_months:
						btnPreMonth.setText(getStringFromRes(R.string.PreYear));
						btnNextMonth.setText(getStringFromRes(R.string.NextYear));
						static_type = 3;
						setRadioBackgroup(checkId);
						initData();
					break;	
					
				}
				
				setMonthView();
			}
		});
    	// button and btnSave both look up btnCustom, and the hidden view is the same one the
    	// btnSave field refers to.
    	Button button = (Button) findViewById(R.id.btnCustom); 
        // These locals shadow the fields of the same names that init set.
        Button btnBack = (Button) findViewById(R.id.btnBack);
        Button btnSave = (Button) findViewById(R.id.btnCustom);
        btnSave.setVisibility(View.GONE);
        StyleComm styleComm=new StyleComm(this);
        styleComm.setViewStyle(btnSave);
        styleComm.setViewStyle(btnBack);
        TextView mTitle = (TextView) findViewById(R.id.tvTitle);
        styleComm.setLogoStyle(mTitle);
        LinearLayout lntopbg=(LinearLayout)findViewById(R.id.lntopbg);
        styleComm.setLinerBGStyle(lntopbg);
        btnBack.setVisibility(View.VISIBLE);
    
        mTitle.setText(this.getResources().getString(R.string.title_activity_sell_analysis_size));
        // The back layout and the back button both close the activity.
        LinearLayout lnBack = (LinearLayout) this.findViewById(R.id.lnback);
	    lnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	   
	    
	    btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    
    /**
	 * 设置选中按钮背景色和字体
	 * @param iSelect
	 */
	public void setRadioBackgroup(int iSelect)
	{
		// Every child of the group is reset to the unselected drawable first, so exactly one child
		// ends up red, along with the whole group.
		for(int i=0;i<radioGroup.getChildCount();i++)
		{
			radioGroup.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_unselect));
		}
		
		// iSelect must be a view id in this layout; if it is not, findViewById returns null and
		// the next call throws.
		View rdo=this.findViewById(iSelect);
		
		 rdo.setBackgroundColor(Color.RED);
		
		radioGroup.setBackgroundColor(Color.RED);
	}
	
	// Line chart for year mode, drawn by refreshListView and by handler message 20.
	public void writeline()
	{
		//第一步：选择显示图形
		writeLine3d();
	}
    
	// Bar chart for static_type 1, drawn through writezhu3d.
	public void writezhu()
	{
		//第一步：选择显示图形
		writezhu3d();
	}
	
	// Pie chart for static_type 2, drawn through writePie3d.
	public void writePie()
	{
		//第一步：选择显示图形
		writePie3d();
	}
    
    /**
     * 写图表(3D柱形图)
     */
    public void writecolumn3d(){
    	try{
    		
			// Loads Column3D.html into the shared WebView with JavaScript on, so that the page's
			// script can reach this activity's @JavascriptInterface methods.
			layoutpie = (LinearLayout) findViewById(R.id.lnpie);
			layoutpie.setBackgroundColor(getResources().getColor(R.color.report_bgcolor));
			Column3DServices column3dServices = new Column3DServices();
			WebView webView = (WebView) findViewById(R.id.webView1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			
			// Registered before loadUrl so that the page loaded next sees the "MainActivity"
			// object.
			webView.addJavascriptInterface(this, "MainActivity");
	        
		   		        
	        webView.loadUrl("file:///android_asset/www/js/Column3D.html");
			
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    }
    
    /**
     * 写图表(2D柱形图)
     */
    public void writezhu3d(){
    	// Same setup as writecolumn3d but loads Column2D.html; this is the page used for
    	// static_type 1.
    	try{
    		
			layoutpie = (LinearLayout) findViewById(R.id.lnpie);
			layoutpie.setBackgroundColor(getResources().getColor(R.color.report_bgcolor));
			Column3DServices column3dServices = new Column3DServices();
			WebView webView = (WebView) findViewById(R.id.webView1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			
			webView.addJavascriptInterface(this, "MainActivity");
	        
		   		        
	        webView.loadUrl("file:///android_asset/www/js/Column2D.html");
			
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    }
    
    public void writecolumn(){
    	writecolumn3d();
    	
    }
    
    /**
     * 写图表(折线图)
     */
    public void writeLine3d(){
    	// Same WebView setup, loading line2D.html for year mode.
    	try{
    		
			layoutpie = (LinearLayout) findViewById(R.id.lnpie);
			layoutpie.setBackgroundColor(getResources().getColor(R.color.report_bgcolor));
			WebView webView = (WebView) findViewById(R.id.webView1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			
			webView.addJavascriptInterface(this, "MainActivity");
	        
		   		        
	        webView.loadUrl("file:///android_asset/www/js/line2D.html");
			
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    }
    
    /**
     * 写图表(3D饼图)
     */
    public void writePie3d(){
    	// Same WebView setup, loading mypie3D.html for static_type 2.
    	try{
    		
			layoutpie = (LinearLayout) findViewById(R.id.lnpie);
			layoutpie.setBackgroundColor(getResources().getColor(R.color.report_bgcolor));
			WebView webView = (WebView) findViewById(R.id.webView1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			
			webView.addJavascriptInterface(this, "MainActivity");
	        
		   		        
	        webView.loadUrl("file:///android_asset/www/js/mypie3D.html");
			
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    }

 
   /** 
	 * 获取post查询条件
	 */
  private ArrayList<NameValuePair> getParam(String dateTime) {
	  // POST form: credentials from the application object, method GetStatistic, type from
	  // static_type, then the startime and endtime strings from CalendarComm.
	  ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    
      // Requires the app's Application object to be a selfLocation; any other class makes this
      // cast throw ClassCastException.
      selfLocation application=(selfLocation)getApplication();
      BasicNameValuePair param1 = new BasicNameValuePair("username", application.user);
      params.add(param1);
      
      BasicNameValuePair param2 = new BasicNameValuePair("userpass", application.pwd);
      params.add(param2);
      
      BasicNameValuePair paramRes = new BasicNameValuePair("method", "GetStatistic");
      params.add(paramRes);
      
      // The same static_type decides which field getData reads from each returned row: MD_NAME,
      // CC_ID or SALEDATE.
      BasicNameValuePair levelRes = new BasicNameValuePair("type", String.valueOf(static_type));
      params.add(levelRes);
      
      BasicNameValuePair timeRes = null;
      if(static_type != 3){
    	  // Month mode asks for the selected month, while year mode (type 3) starts at January 1
    	  // of selectYear. Both end on the last day of selectMonth, except that year mode for an
    	  // earlier year ends in December, so with selectMonth 4 the current year runs from January
    	  // through April and an earlier year through December.
    	  timeRes = new BasicNameValuePair("startime", CalendarComm.firstDayOfMonth(selectYear + "-" + selectMonth + "-1"));
    	  
      }else{
    	  
    	  timeRes = new BasicNameValuePair("startime", CalendarComm.firstDayOfMonth(selectYear + "-1-1"));
    	  
      }
      
      params.add(timeRes);
      
      timeRes = new BasicNameValuePair("endtime", CalendarComm.lastDayOfMonth(selectYear + "-" + (static_type == 3 && selectYear < CalendarComm.getNowYear() ? 12 : selectMonth) + "-1"));
      params.add(timeRes);
      return params;
      
      
  	}

  	/** 
	 * 请求url数据
	 */
  	private JSONArray getDataFromUrl(){
  		// Sends the same request as getData but returns the raw JSONArray, or null when the post
  		// returns null or anything throws.
  		JSONArray jsonarr = null;
  		try {
  			
  			String strResult = HttpComm.postUrlData(getResources().getString(R.string.url_context)+ methodURL, getParam("1"));
  	        
  			KonkaLog.i("strResult", strResult);
  	        
  			if(strResult != null){
  				jsonarr = new JSONArray(strResult);
  			}else{
  				jsonarr = null;
  			}
  		} catch (Resources.NotFoundException e) {
  			e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
  		return jsonarr;
  	}
  	
  	/**
  	 * 初始化变量
  	 */
  	private void init(){
  		
  		//返回BUTTON
  		btnBack = (Button) findViewById(R.id.btnBack);
  		
		btnSave = (Button) findViewById(R.id.btnCustom);
  		
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		
		myList=(ListView)findViewById(R.id.lstbasepdlist);
		
		btnNextMonth = (Button) findViewById(R.id.btnNextMonth);
		
		btnPreMonth = (Button) findViewById(R.id.btnPreMonth);
		
		/** 获取上个界面传来的值 */
	    Bundle extras = getIntent().getExtras();
	    
	    // getInt returns 0 for a missing key, so only a missing extras bundle throws here and
	    // falls back to 2 (pie).
	    try{
	    	static_type = extras.getInt("static_type");
	    }catch(Exception ex){
	    	static_type = 2;
	    }
		
		txtMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		btnNextMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Disabled only for the length of this synchronous call; the reload keeps running
				// on its own thread after the button is enabled again.
				v.setEnabled(false);
				if(static_type == 3){
					addYear(1);
				}else{
					addMonth(1);
				}
				
				v.setEnabled(true);
			}
		});
		
		btnPreMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				v.setEnabled(false);
				if(static_type == 3){
					addYear(-1);
				}else{
					addMonth(-1);
				}
				
				v.setEnabled(true);
			}
		});
		
		// Writes the first period label once the buttons are found; setMonthView does nothing
		// while txtMonth is null.
		setMonthView();
  	}
  	
  
  	
  	// Moves selectYear by one within 1 to 9999; any value other than -1 or 1 changes nothing but
  	// still reloads. refreshListView runs at once on the current tmpData, and again when message
  	// 10 arrives.
  	public void addYear(int addvalue){
  		switch(addvalue){
		
			case -1:
				
				if(selectYear > 1)
				{
					selectYear--;
				}
			break;
			
			case 1:
				
				if(selectYear < 9999)
				{
					selectYear++;
				}
			break;
			default:
			break;
		
		}
  		
  		//重新加载数据
		initData();
		//控件显示
		setMonthView();
  		//刷新listview
		refreshListView();
  	}
  	
  	// Year mode shows only selectYear with previous/next year texts; every other type shows year
  	// and month with previous/next month texts.
  	public void setMonthView(){
  		
  		
  		if(txtMonth != null){
  			if(static_type == 3){
  				txtMonth.setText("年度:" + selectYear + getStringFromRes(R.string.Year));
  				btnNextMonth.setText(getStringFromRes(R.string.NextYear));
  				btnPreMonth.setText(getStringFromRes(R.string.PreYear));
  			}else{
  				txtMonth.setText("月份:" + selectYear + getStringFromRes(R.string.Year) + selectMonth + getStringFromRes(R.string.Month));
  				btnNextMonth.setText(getStringFromRes(R.string.NextMonth));
  				btnPreMonth.setText(getStringFromRes(R.string.PreMonth));
  			}
  			
  		}
  	}
  	
  	// Clamps at the ends instead of rolling into another year: from month 12, +1 stays at 12 and
  	// selectYear is unchanged. Like addYear, it reloads and also refreshes at once.
  	public void addMonth(int addvalue){
  		
  		switch(addvalue){
  		
			case -1:
				
				if(selectMonth > 1)
				{
					selectMonth--;
				}
			break;
			
			case 1:
				
				if(selectMonth < 12)
				{
					selectMonth++;
				}
			break;
		
  		}
  		
  		//重新加载数据
		initData();
		//控件显示
		setMonthView();
  		//刷新listview
		refreshListView();
  		
  	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sell_list, menu);
		return true;
	}
	
	// Runs on initData's worker thread. It parses the reply as a JSON array and turns each object
	// into a map keyed like the list layout, adding to total_sl and total_jg as it goes.
	private List<Map<String, Object>> getData(){
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        
		 JSONArray dataList = null;
		 
		 String strResult;
		 try {
			 strResult = HttpComm.postUrlData(getResources().getString(R.string.url_context)+ methodURL, getParam("1"));
		        
			 KonkaLog.i("strResult", strResult);
			 // A null or non-array reply throws here and leaves dataList null; the loop then
			 // throws, is caught, and an empty list comes back with both totals at zero.
			 dataList = new JSONArray(strResult);
	        
		 }catch (Exception e) {
		       e.printStackTrace();
		 }
		 // Totals restart at zero on every load, so they describe only this reply.
		 total_sl = new BigDecimal("0");
		 total_jg = new BigDecimal("0");
		 try
		  {
			 for (int i = 0; i < dataList.length(); i++) 
			 {
				JSONObject obj = dataList.getJSONObject(i);
				
				Map<String, Object> map = new HashMap<String, Object>();
				
				// The row label is MD_NAME for type 1, CC_ID followed by 寸 for type 2 and part of
				// SALEDATE for type 3; any other type stores no label.
				switch (static_type) {
				
				case 1:
					
					map.put("Txtstatic_type",JSonParser.getJSONObjectValueByKey(obj, "MD_NAME"));
			    	
					break;
				
				case 2:
					map.put("Txtstatic_type",JSonParser.getJSONObjectValueByKey(obj, "CC_ID") + "寸");
					
					break;
					
				case 3:
					// Characters 5 and 6, which is MM for a value shaped like YYYY-MM-DD. A value
					// shorter than 7 characters throws and ends the loop, keeping only the rows
					// added before it.
					map.put("Txtstatic_type",JSonParser.getJSONObjectValueByKey(obj, "SALEDATE").substring(5, 7));
					
					break;
					
				default:
					break;
				
				}
				
				// Quantity is kept only if Validate.isDouble accepts it; otherwise the row shows 0
				// and the total does not change.
				if(Validate.isDouble(JSonParser.getJSONObjectIntValueByKey(obj, "SALENUM"))){
					
					map.put("Txtstatic_sl",JSonParser.getJSONObjectIntValueByKey(obj, "SALENUM"));
					
					total_sl = total_sl.add(new BigDecimal(JSonParser.getJSONObjectIntValueByKey(obj, "SALENUM")));
				}else{
					
					map.put("Txtstatic_sl",0);
					
					total_sl = total_sl.add(new BigDecimal("0"));
				}
				
				// The amount follows the same rule, and it also feeds the chart values read from
				// Txtstatic_je.
				if(Validate.isDouble(JSonParser.getJSONObjectIntValueByKey(obj, "SALECASH"))){
					
					map.put("Txtstatic_je",JSonParser.getJSONObjectIntValueByKey(obj, "SALECASH"));
					
					total_jg = total_jg.add(new BigDecimal(JSonParser.getJSONObjectIntValueByKey(obj, "SALECASH")));
				}else{
					
					map.put("Txtstatic_je",0);
					
					total_jg = total_jg.add(new BigDecimal("0"));
				}
				
				list.add(map);
			}
	    } 
		catch (Exception ex)
		{
			ex.printStackTrace();
			// On failure the progress dialog is closed here too; initData closes it again after
			// sending message 10.
			dialog.dismiss();
		}
		
     
     return list;
	}
	
	//报表设计
	private Handler progressHandler = new Handler() {
        // Runs on the thread whose looper the handler took when the activity was built, the UI
        // thread, so view calls are allowed here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) 
            {
                case 10:
                	
                	// initData sends 10: fill the list and the totals, then draw the chart.
                	refreshListView();
                break;
                
                // Redraws only the chart from the current tmpData without rebinding the list or
                // totals; initData sends only 10.
                case 20:
                	
                	switch (static_type) {
        			
        			case 1:
        				//第二步：显示柱形图
 					   writezhu();
        				break;
        			
        			case 2:
        				//第二步：显示饼图
 					   writePie();
        				break;
        				
        			case 3:
        				//第二步：显示折线图
        				writeline();
        				break;
        				
        			default:
        				break;
        			
        			}
 					  			
                break;
                
            }
            
        }
    };
    
    //年月日选择
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
   	 // monthOfYear from the picker counts from 0, hence the +1; dayOfMonth is ignored because
   	 // getParam always asks for whole months.
   	 public void onDateSet(DatePicker view, int year, int monthOfYear,
   			int dayOfMonth) {
   		
   		selectYear = year;
		selectMonth = monthOfYear + 1;
		
		//重新加载数据
   		initData();
   		//控件显示
   		setMonthView();
		//刷新listview
		refreshListView();
   	}
   };
    
    @Override
	protected Dialog onCreateDialog(int id) {
		switch (id){

		case DATE_DIALOG_ID:
			// The picker takes a month counted from 0 and opens on day 1 of the selected month.
			return new DatePickerDialog(this, mDateSetListener, selectYear, selectMonth-1, 1);
		}
		
		return null;
	}
	
	//绘制饼图
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {
        
    	DefaultRenderer renderer = new DefaultRenderer(); 
        renderer.setLabelsTextSize(15);    //设置显示提示文本的字体大小     
        renderer.setLegendTextSize(15);    //设置右下方用于标明每一部分的提示文本的字体大小 
        // margins[3] stays 0, so the right margin is zero.
        int[] margins=new int[4];
        margins[0]=20;
        margins[1]=30;
        margins[2]=15;
        
        renderer.setMargins(margins);        //设置图表的外边框(上/左/下/右) 
        
        // Adds one series renderer per entry of colors, each a color resource id resolved here;
        // the pie assigns them to slices by index.
        for (int color : colors) { 
               SimpleSeriesRenderer r = new SimpleSeriesRenderer(); 
               r.setColor(getResources().getColor(color)); 
               renderer.addSeriesRenderer(r);        //将把每一部分的属性赋予了渲染器 
        } 
        return renderer; 
        
    }
  //XY
    public void writexy(){
    	
		// 示例数据
		double[] values = new double[] { 12, 14, 11, 10, 19 };
		//图表的数据
		XYMultipleSeriesRenderer mRenderer=new XYMultipleSeriesRenderer();
		//轨迹集合
		XYMultipleSeriesDataset mDataset=new XYMultipleSeriesDataset();	
		//随机创建数据集合
        Random r=new Random();
		//随机创建2条轨迹
		for(int i=0;i<2;i++)
        {
            //每条轨迹的名称
			XYSeries series = new XYSeries("test"+(i+1));
            //每条轨迹加入的点
            for(int k=0;k<10;k++)
            {
                // nextInt() % 100 ranges from -99 to 99, so points fall between -79 and 119.
                series.add(k, r.nextInt()%100+20);
            }
            //在dataset加入轨迹
            mDataset.addSeries(series);	
        }
		//创建渲染器，设置每条轨迹的属性
		XYSeriesRenderer renderer=new XYSeriesRenderer();
		renderer.setColor(Color.BLUE);
		renderer.setPointStyle(PointStyle.SQUARE);
		mRenderer.addSeriesRenderer(renderer);
		
		XYSeriesRenderer renderer1=new XYSeriesRenderer();
		renderer1.setColor(Color.MAGENTA);
		renderer1.setPointStyle(PointStyle.CIRCLE);
		mRenderer.addSeriesRenderer(renderer1);

		
		View chartView = ChartFactory.getLineChartView(getBaseContext(), mDataset, mRenderer);
		

		
		// Replaces whatever the container held with the new line chart view.
		layoutpie = (LinearLayout) findViewById(R.id.lnpie);
		layoutpie.removeAllViews();
		layoutpie.setBackgroundColor(Color.GRAY);
		layoutpie.addView(chartView);
		
	}
    
    
    // Sums Txtstatic_je over all rows, then labels each slice with its share rounded to two
    // decimals and its amount: amounts 30 and 10 give labels such as name(75.0%,30) and
    // name(25.0%,10).
    protected CategorySeries buildCategoryDataset(String title, double[] values) {
        CategorySeries series = new CategorySeries(title); 
        Double sumje=new Double("0");
        double []percents=new double[tmpData.size()];
        for (int ki = 0; ki < tmpData.size(); ki++) 
		{
        	Map<String, Object> map1 = tmpData.get(ki);
        	sumje+=new Double(map1.get("Txtstatic_je").toString());
		}
        
        for (int ki = 0; ki < tmpData.size(); ki++) 
		{
        	Map<String, Object> map1 = tmpData.get(ki);
        	
        	DecimalFormat   df=new DecimalFormat("######0.00");
        	// With a zero or negative sum every percent stays 0.0, so no division by zero happens.
        	if(sumje>0)
        	{
        		double percent=new Double(map1.get("Txtstatic_je").toString())/sumje*100;
        		// Formatting and parsing back rounds to two decimals, for example 33.3333 becomes
        		// 33.33.
        		percents[ki]=new Double (df.format(percent));
        	}
        	 
		}
        for (int i = 0; i < tmpData.size(); i++) { 
         Map<String, Object> map1 = tmpData.get(i);
         series.add(map1.get("Txtstatic_type").toString()+"("+percents[i]+"%,"+map1.get("Txtstatic_je").toString()+")", new Double(map1.get("Txtstatic_je").toString())); 
        } 
        return series; 
	}
    
    /**
     * 写图表(2D饼图)
     */
    public void writePie2d(){
    	
		// 示例数据 
		double[] values = new double[] { 12, 14, 11, 10, 19 }; 
    	int[] colors = new int[] {
				 R.color.pie_color01, R.color.pie_color02,
				 R.color.pie_color03, R.color.pie_color04,
				 R.color.pie_color05, R.color.pie_color06,
				R.color.pie_color07, R.color.pie_color08,
				R.color.pie_color09, R.color.pie_color10,
				R.color.pie_color11, R.color.pie_color12,
				R.color.pie_color13, R.color.pie_color14,
				R.color.pie_color01, R.color.pie_color02,
				 R.color.pie_color03, R.color.pie_color04,
				 R.color.pie_color05, R.color.pie_color06,
				R.color.pie_color07, R.color.pie_color08,
				R.color.pie_color09, R.color.pie_color10,
				R.color.pie_color11, R.color.pie_color12,
				R.color.pie_color13, R.color.pie_color14};
    	
    	// Palette entries are copied in order, at most colorMax of them, into an array with one
    	// slot per row of tmpData.
    	int colorMax = 21;
    	int colorCount = tmpData.size();
    	int[] colorsArray = new int[tmpData.size()];
    	if(colorCount > colorMax){
    		colorCount = colorMax;
    	}
    	for(int i = 0; i < colorCount; i ++){
			
    		colorsArray[i] = colors[i];
		}
		// 给每一扇饼图着上不同的颜色 
		// 利用View获取“生成的”图表 
		DefaultRenderer mRenderer = buildCategoryRenderer(colorsArray);
		
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setZoomEnabled(true);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setChartTitleTextSize(20f);
		
		// Slice data comes from tmpData through buildCategoryDataset, and slices take the
		// renderer's colors by index.
		View chartView = ChartFactory.getPieChartView(SellAnalysisSizeActivity.this, buildCategoryDataset("任务", values), mRenderer);
		layoutpie = (LinearLayout) findViewById(R.id.lnpie);
		layoutpie.setBackgroundColor(getResources().getColor(R.color.report_bgcolor));
		layoutpie.removeAllViews();
		layoutpie.addView(chartView);
		
	}
    
    /**
     * 写图表(2D柱形图)
     */
    public void writezhu2d(){
    	
      	//图表的数据
		XYMultipleSeriesRenderer mRenderer=new XYMultipleSeriesRenderer();
		//轨迹集合
		XYMultipleSeriesDataset mDataset=new XYMultipleSeriesDataset();	
       
        Double maxValue = 0.0;
        CategorySeries series = new CategorySeries("分析");
        
        //按数据创建条形图，并记录最大值
		for(int i = 0;i < tmpData.size(); i++)
        {
			Map<String, Object> map1 = tmpData.get(i);
			// One bar per row with its amount; the text label for row i sits at x = i + 1.
			series.add(new Double(map1.get("Txtstatic_je").toString()));
			mRenderer.addXTextLabel(i + 1,map1.get("Txtstatic_type").toString());
			if(new Double (map1.get("Txtstatic_je").toString()) >  maxValue){
				maxValue = new Double (map1.get("Txtstatic_je").toString());
			}
        }
		
		mDataset.addSeries(series.toXYSeries());

		
		XYSeriesRenderer renderer=new XYSeriesRenderer();
		
		renderer.setColor(getResources().getColor(R.color.pie_color08));
		
		mRenderer.setBackgroundColor(getResources().getColor(R.color.report_bgcolor));
		renderer.setPointStyle(PointStyle.SQUARE);
		//将renderer加入mRenderer
		mRenderer.addSeriesRenderer(renderer);
		
		// The x axis runs from 0 to 11 and the y axis from 1 to 1.2 times the largest amount,
		// leaving headroom: a maximum of 500 gives a top of 600.
		double[] xx = new double[]{0,11,1,maxValue * 1.2};
		
		//设置图表的XY轴点的范围
		mRenderer.setRange(xx);
		
		//X轴不显示数字刻度，只显示文本标签
		mRenderer.setXLabels(0);
        //设置X,Y轴对应刻度的显示颜色
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		//设置图表刻度的显示对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.CENTER);
		//设置坐标轴颜色
		mRenderer.setAxesColor(Color.RED);
		//设置显示网格线
		mRenderer.setShowGrid(true);
		//显示刻度标签
		mRenderer.setShowLabels(true);
		//更改文本颜色
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setMarginsColor(getResources().getColor(R.color.report_bgcolor));
		//显示坐标轴
		mRenderer.setShowAxes(true);
		
		mRenderer.setBarSpacing(0.2); 
		
		// Turns on value labels for each series renderer added above; only one was added.
		int length = mRenderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
		   SimpleSeriesRenderer ssr = mRenderer.getSeriesRendererAt(i);
		   
		   ssr.setChartValuesTextAlign(Paint.Align.CENTER);
		   ssr.setChartValuesTextSize(12);
		   ssr.setDisplayChartValues(true);
		}
		
		//利用图表的构建者创建图表
		GraphicalView chartView = ChartFactory.getBarChartView(getBaseContext(), mDataset, mRenderer, BarChart.Type.DEFAULT);

		layoutpie = (LinearLayout) findViewById(R.id.lnpie);
		layoutpie.removeAllViews();
		layoutpie.setBackgroundColor(getResources().getColor(R.color.report_bgcolor));
		layoutpie.addView(chartView);
	}

}
