/*
 * Shows a customer screen whose layout, title, query and list columns all depend on the integer
 * menu passed in the launching intent: a customer list, a per-customer sales detail for one month,
 * or a monthly margin analysis. onCreate reads the extras, picks the layout, binds views in init
 * and initView, then calls initData. initData shows a progress dialog and runs a
 * CustomerManagerServices query on a worker thread, storing the result in tmpData. The thread then
 * posts message 10 to progressHandler, which runs refreshListView on the main thread to turn each
 * CustomerInfo into a map and bind it through a SimpleAdapter. selectYear and selectMonth are
 * shared state changed by the date picker, the previous/next buttons and the radio group, and each
 * change re-runs initData.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.CustomerInfo;
import com.bravivan.konkamobile.services.CustomerManagerServices;
import com.bravivan.konkamobile.services.SellListServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.KonkaLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

@SuppressLint({ "ResourceAsColor", "UseValueOf" })
public class CustomerAnalysisActivity extends BaseFullActivity {

	/** 访问地址 **/
	private String methodURL = "/MobileList.do";
	private Button btnBack, btnNextMonth, btnPreMonth,btnSave;
	private LinearLayout layoutpie;
	private ListView myList;
	// Screen mode read from the intent; onCreate, initData, refreshListView and initView compare
	// it with 100000000, 100000001 and the ids of the two menu links.
	private int menu;
	/** 客户代码 **/
	private String r3_code = "";
	/** 客户名称/更新时间 **/
	private String r3_name = "";

	/** 查询条件 业务员 **/
	private String cond_ywy_name = "";
	/** 查询条件 客户名称 **/
	private String cond_r3_name = "";
	/** 查询条件 客户代码 **/
	private String cond_r3_code = "";
	/** 查询条件 **/
	private int selectMonth = CalendarComm.getNowMonth();
	private int selectYear = CalendarComm.getNowYear();
	BigDecimal total_sl = new BigDecimal(0);
	BigDecimal total_jg = new BigDecimal(0);
	/** 客户信息集合 **/
	private List<CustomerInfo> tmpData;
	// 1 and 2 are set by the bar and pie radio buttons; 3 switches the previous/next buttons and
	// the month label to whole-year steps.
	private int  static_type;
	private TextView 	txtMonth,txttotal_sl,txttotal_jg;	
	/** 选择日期 **/
	static final int DATE_DIALOG_ID = 0;
	// Hidden in initView but still used by setRadioBackgroup, so initView must run before
	// setRadioBackgroup.
	RadioGroup radioGroup;

	// Created with the activity on the main thread, so handleMessage runs there and may touch
	// views; only message 10 is handled.
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				refreshListView();
				break;
			}
		}
	};
	// 日历控件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 日历控件显示的年份与月份
			selectYear = year;
			// DatePicker months start at 0, so a picked January arrives as 0 and is stored as 1.
			selectMonth = monthOfYear + 1;
			initData();
			setMonthView();
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects extras carrying menu, r3_code and r3_name; getInt gives 0 when menu is absent,
		// and 0 matches none of the layout cases below.
		Bundle buddle = this.getIntent().getExtras();
		menu = buddle.getInt("menu");
		r3_code = buddle.getString("r3_code");
		r3_name = buddle.getString("r3_name");
		// The code and name passed in seed the search conditions, so the first query is already
		// filtered to that customer.
		cond_r3_code = r3_code;
		cond_r3_name = r3_name;
		// 100000001 has no layout case here, although initData and refreshListView handle it.
		switch (menu) {
		case 100000000:
			setContentView(R.layout.activity_customer_list);
			break;
		case R.id.lnkhglkhcx:
			setContentView(R.layout.activity_customer_detail);
			break;
		case R.id.lnkhglmlfx:
			setContentView(R.layout.activity_customer_analysis);
			break;
		}
		// init must follow setContentView because it looks views up in the chosen layout; it also
		// binds myList before the query can finish.
		init();
		txttotal_sl=(TextView)this.findViewById(R.id.txttotal_sl);
		txttotal_jg=(TextView)this.findViewById(R.id.Txttotal_jg);
		
		// 初始化数据表格样式
		new StyleComm(this);
		initData();
		initView();
		// Runs after initView because it needs radioGroup.
		setRadioBackgroup(R.id.rdo_pie);
	}

	/**
	 * 更新数据
	 */
	public void initData() {
		// The dialog stays up until the worker thread dismisses it after posting its result.
		dialog = ProgressDialog.show(this, this.getResources().getString(
				R.string.app_name), this.getResources().getString(
				R.string.loading), true);
		dialog.show();
		// The service call runs off the main thread; only the handler message brings control back
		// to the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CustomerManagerServices LMS = new CustomerManagerServices(
						getApplicationContext(), CustomerAnalysisActivity.this);
				switch (menu) {
				// 罗列客户信息
				case 100000000:
					tmpData = LMS.getR3customer(cond_r3_name, cond_r3_code,
							cond_ywy_name);
					break;
				case 100000001:
					tmpData = LMS.getR3customer(cond_r3_name, cond_r3_code,
							cond_ywy_name);
					break;
				// 客户销售情况
				case R.id.lnkhglkhcx:
					// Builds a year-month-1 string without zero padding, asks CalendarComm for the
					// month's first and last day, and appends 00:00:00 and 23:59:59 so the range
					// covers the whole month.
					tmpData = LMS.getR3XXXXData(cond_r3_code,CalendarComm.firstDayOfMonth(selectYear+"-"+selectMonth+"-1")+" 00:00:00",
							CalendarComm.lastDayOfMonth(selectYear+"-"+selectMonth+"-1")+" 23:59:59", cond_ywy_name);
					break;
					
				// 客户毛利分析
				case R.id.lnkhglmlfx:
					tmpData = LMS.getkhfxData("100",selectYear+"",selectMonth+"",cond_r3_name, cond_r3_code,
							cond_ywy_name);
					break;
				}
				// The list must be rebuilt on the main thread, so the worker only posts message 10
				// instead of calling refreshListView itself.
				progressHandler.sendEmptyMessage(10);// 在Handler里编写操作UI的逻辑
				dialog.dismiss();
			}
		}).start();// 开启子线程

	}

		/** 刷新列表 **/
	public void refreshListView() {

		SimpleAdapter adapter = null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Assumes the query set tmpData to a list, not null.
		KonkaLog.i(tmpData.size() + "条记录");
		// Each record becomes one map; its keys must match the from-arrays of the adapters below.
		for (int ii = 0; ii < tmpData.size(); ii++) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			CustomerInfo r3info = tmpData.get(ii);
			map1.put("customer_name", r3info.getCustomer_name());
			// 客户名称
			map1.put("c_name", r3info.getC_name());

			// 销售数量
			map1.put("pd_count", r3info.getPd_count());

			// 销售金额
			map1.put("pd_total_money", r3info.getPd_total_money());

			// 毛利金额
			map1.put("pj_ml_money", r3info.getPj_ml_money());

			// 平均单价
			map1.put("pj_unitprice", r3info.getPj_unitprice());
			// 同比毛利金额
			map1.put("tb_ml_money", r3info.getTb_ml_money());
			// 同比平均单价
			map1.put("tb_unitprice", r3info.getTb_unitprice());
			// Margin and average price are replaced by a two-decimal, half-up value, for example
			// 3.14159 becomes 3.14; if the value does not parse as a decimal the constructor
			// throws and the raw value is kept.
			try {
				BigDecimal tmpbtotal = new BigDecimal(r3info.getPj_ml_money());
				map1.put("pj_ml_money", tmpbtotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			} catch (Exception e) {
				map1.put("pj_ml_money", r3info.getPj_ml_money());
			}
			try {
				BigDecimal tmpbtotal = new BigDecimal(r3info.getPj_unitprice());
				map1.put("pj_unitprice", tmpbtotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			} catch (Exception e) {
				map1.put("pj_unitprice", r3info.getPj_unitprice());
			}
			// 客户代码
			map1.put("r3_code", r3info.getR3_code());
			// 管理部门
			map1.put("dept_name", r3info.getDept_name());

			map1.put("ywy_name", r3info.getYwy_name());
			map1.put("link_man_name", r3info.getLink_man_name());
			map1.put("link_man_tel", r3info.getLink_man_tel());
			map1.put("link_man_mobile", r3info.getLink_man_mobile());
			map1.put("link_man_addr", r3info.getLink_man_addr());
			map1.put("link_man_post", r3info.getLink_man_post());
			map1.put("host_name", r3info.getHost_name());

			map1.put("add_day", r3info.getAdd_day());

			map1.put("total_counts_of_sale",
					r3info.getTotal_counts_of_sale());

			map1.put("total_money_of_sale", r3info.getTotal_money_of_sale());

			map1.put("total_counts_of_buy", r3info.getTotal_counts_of_buy());

			map1.put("total_money_of_buy", r3info.getTotal_money_of_buy());

			map1.put("cur_month_real_backmoney",
					r3info.getCur_month_real_backmoney());

			map1.put("credit", r3info.getCredit());

			list.add(map1);
		}
		// Picks the row layout and the key-to-view pairs by mode; the from and to arrays pair up
		// by index.
		switch (menu) {
		case 100000001:
			new SimpleAdapter(this, list,R.layout.layout_customer_list_simple,
					new String[] { "customer_name", "c_name", "r3_code",
							"dept_name", "ywy_name", "link_man_name",
							"link_man_tel", "link_man_mobile",
							"link_man_addr", "link_man_post", "host_name" },
					new int[] { R.id.customer_name, R.id.txtc_name,
							R.id.txtr3_code, R.id.txtdept_name,
							R.id.txtywy_name, R.id.txtlink_man_name,
							R.id.txtlink_man_tel, R.id.txtlink_man_mobile,
							R.id.txtlink_man_addr, R.id.txtlink_man_post,
							R.id.txthost_name });
		case 100000000:
			adapter = new SimpleAdapter(this, list,
					R.layout.layout_customer_list2,
					new String[] { "customer_name", "c_name", "r3_code",
							"dept_name", "ywy_name", "link_man_name",
							"link_man_tel", "link_man_mobile",
							"link_man_addr", "link_man_post", "host_name" },
					new int[] { R.id.customer_name, R.id.txtc_name,
							R.id.txtr3_code, R.id.txtdept_name,
							R.id.txtywy_name, R.id.txtlink_man_name,
							R.id.txtlink_man_tel, R.id.txtlink_man_mobile,
							R.id.txtlink_man_addr, R.id.txtlink_man_post,
							R.id.txthost_name });
			break;
		case R.id.lnkhglmlfx:
			adapter = new SimpleAdapter(this, 
					list,
					R.layout.layout_customer_analysis_list,
					new String[] {	"customer_name",
							"c_name",
							"pd_total_money",
							"pd_count",
							"pj_ml_money",
							"pj_unitprice",
							"tb_ml_money",
							"tb_unitprice"
					},
					new int[] { 
							R.id.customer_name,
							R.id.txtc_name,
							R.id.pd_total_money, 
							R.id.pd_count,
							R.id.pj_ml_money,
							R.id.pj_unitprice,
							R.id.tb_ml_money,
							R.id.tb_unitprice
					});
			break;
		// In detail mode a row click opens a new instance of this activity for that customer.
		case R.id.lnkhglkhcx:
			adapter = new SimpleAdapter(
					this,
					list,
					R.layout.layout_customer_detail,
					new String[] { "customer_name", "r3_code", "add_day",
							"total_counts_of_sale", "total_money_of_sale",
							"total_counts_of_buy", "total_money_of_buy",
							"cur_month_real_backmoney", "credit" },

					new int[] { R.id.customer_name, R.id.r3_code,
							R.id.add_day, R.id.total_counts_of_sale,
							R.id.total_money_of_sale,
							R.id.total_counts_of_buy, R.id.total_money_of_buy,
							R.id.cur_month_real_backmoney, R.id.txtcredit });
			myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("unchecked")
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String r3_code = null;
					String r3_name = null;
					// 查看详细页面
					
					ListView listView = (ListView) parent; // ListView
					// The row is one of the maps built above; its r3_code and customer_name keys
					// feed the next screen.
					HashMap<String, String> map = (HashMap<String, String>) listView
							.getItemAtPosition(position);
					r3_code = map.get("r3_code");
					r3_name = map.get("customer_name");
					
					// 打开单据详细页面
					SellListServices SLS = null;
					SLS = new SellListServices(CustomerAnalysisActivity.this,
							CustomerAnalysisActivity.this
									.getBaseContext());
					Bundle buddle = new Bundle();
					buddle.putString("r3_code", r3_code);
					// 100000000 makes the new instance load the customer list layout and query.
					buddle.putInt("menu", 100000000);
					buddle.putString("r3_name", r3_name);
					Intent mainIntent = new Intent(
							CustomerAnalysisActivity.this,
							CustomerAnalysisActivity.class);
					mainIntent.putExtras(buddle);
					CustomerAnalysisActivity.this.startActivityForResult(
							mainIntent, 0);
				}

				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					onItemClick(arg0, arg1, arg2, arg3);
				}

				public void onNothingSelected(AdapterView<?> arg0) {
					KonkaLog.i("", "nothing");
				}
			});
			break;
		}
		// When menu matches no case, adapter is still null here.
		myList.setAdapter(adapter);
	}

	// Draws a line chart of two series of ten random points into the lnpie container; nextInt() %
	// 100 lies between -99 and 99, so each point is between -79 and 119.
	public void writexy() {
		double[] x = { 12, 14, 11, 10, 19 };
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		Random r = new Random();

		for (int i = 0; i < 2; i++) {
			XYSeries series = new XYSeries("test" + (i + 1));
			for (int k = 0; k < 10; k++) {
				series.add(k, r.nextInt() % 100 + 20);
			}
			mDataset.addSeries(series);
		}

		// Renderers pair with series by index: the first series is blue squares, the second red
		// circles.
		XYSeriesRenderer r1 = new XYSeriesRenderer();
		r1.setColor(Color.BLUE);
		r1.setPointStyle(PointStyle.SQUARE);
		mRenderer.addSeriesRenderer(r1);

		XYSeriesRenderer r2 = new XYSeriesRenderer();
		r2.setColor(Color.RED);
		r2.setPointStyle(PointStyle.CIRCLE);
		mRenderer.addSeriesRenderer(r2);

		View view = ChartFactory.getLineChartView(getBaseContext(), mDataset,
				mRenderer);

		layoutpie = (LinearLayout) this.findViewById(R.id.lnpie);
		layoutpie.removeAllViews();
		layoutpie.setBackgroundColor(Color.GRAY);
		layoutpie.addView(view);
	}

	// colors holds color resource ids resolved through getColor; one series renderer is added per
	// entry, in the same order as the data.
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(this.getResources().getColor(color));
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	public void initView() {
		radioGroup = (RadioGroup) this.findViewById(R.id.tab_radiogroup);
		radioGroup.setVisibility(View.GONE);
		radioGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup radiogroup,
							int checkedId) {

						// Any tab change first resets to the current month and year before
						// reloading.
						selectMonth = CalendarComm.getNowMonth();
						selectYear = CalendarComm.getNowYear();
						btnNextMonth.setText(getStringFromRes(R.string.NextMonth));
						btnPreMonth.setText(getStringFromRes(R.string.PreMonth));
						setMonthView();
						switch (checkedId) {
						case R.id.rdo_zhu:
							static_type = 1;
							initData();
							setRadioBackgroup(checkedId);
							break;
						case R.id.rdo_pie:// 饼状图
							static_type = 2;
							initData();
							setRadioBackgroup(checkedId);
							break;
						// Year mode; static_type 3 makes the previous/next buttons step whole
						// years and the label show only the year.
						case R.id.rdo_months:
							btnPreMonth.setText(getStringFromRes(R.string.PreMonth));
							btnNextMonth.setText(getStringFromRes(R.string.NextMonth));
							static_type = 3;
							setRadioBackgroup(checkedId);
							initData();
							break;
						default:
							break;
						}
						// Called again because the call above ran before static_type was updated
						// for the new tab.
						setMonthView();
					}
				});

		Button backbtn = (Button) findViewById(R.id.btnBack);
		Button btnsave = (Button) findViewById(R.id.btnCustom);
		btnsave.setVisibility(View.GONE);
		StyleComm sc = new StyleComm(this);
		sc.setViewStyle(btnsave);
		sc.setViewStyle(backbtn);
		TextView mTitle = (TextView) this.findViewById(R.id.tvTitle);
		sc.setLogoStyle(mTitle);
		LinearLayout lntopbg= (LinearLayout) this.findViewById(R.id.lntopbg);
		sc.setLinerBGStyle(lntopbg);
		backbtn.setVisibility(View.VISIBLE);
		
		// Title follows the same menu modes as the layout choice.
		switch (menu) {
		case 100000000:
			mTitle.setText(getStringFromRes( R.string.lnkhglkhcxxxxx));
			break;
		case R.id.lnkhglmlfx:
			mTitle.setText(getResources().getString(R.string.title_activity_customer_analysis));
			break;
		case R.id.lnkhglkhcx:
			mTitle.setText(
					getStringFromRes( R.string.lnkhglkhcx));
			break;
		default:
			break;
		}
		
		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		lnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// Resets every child to the unselected drawable, then paints the checked child and the group
	// blue; checkedId must be a view in this layout.
	public void setRadioBackgroup(int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.btn_bg_unselect));
		}
		this.findViewById(checkedId).setBackgroundColor(Color.BLUE);
		radioGroup.setBackgroundColor(Color.BLUE);
	}

	/***
	 * 初始化页面信息
	 */
	private void init() {
		btnBack = (Button) this.findViewById(R.id.btnBack);
		btnSave = (Button) this.findViewById(R.id.btnCustom);
		txtMonth = (TextView) this.findViewById(R.id.txtMonth);
		myList = (ListView) this.findViewById(R.id.lstbasepdlist);
		btnNextMonth = (Button) this.findViewById(R.id.btnNextMonth);
		btnPreMonth = (Button) this.findViewById(R.id.btnPreMonth);
		// 选择月份
		txtMonth.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		btnNextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// initData only starts a thread and returns, so the button is re-enabled right
				// away, not after the query.
				arg0.setEnabled(false);
				if (static_type==3) {
					addYear(+1);
				} else {
					addMonth(+1);
				}
				arg0.setEnabled(true);
			};
		});

		EditText constx = (EditText) this.findViewById(R.id.edtr3_code);
		// getString returns null for a missing key, so only values that were passed are shown.
		if (r3_code != null) {
			constx.setText(r3_code + "");
		}
		EditText constxb = (EditText) this.findViewById(R.id.edtr3_name);
		if (r3_name != null) {
			constxb.setText(r3_name + "");
		}
		// 上一月
		btnPreMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				arg0.setEnabled(false);
				if (static_type==3) {
					addYear(-1);
				} else {
					addMonth(-1);					
				}
				arg0.setEnabled(true);
			};
		});
		setMonthView();
	}
	/**
	 * 增加年
	 */
	public void addYear(int addvalue) {
		// Clamps the year between 1 and 9999; any other step value changes nothing but still
		// reloads.
		switch (addvalue) {
		case -1:
			if (selectYear > 1) {
				selectYear--;
			}
			break;
		case 1:
			if (selectYear < 9999) {
				selectYear++;
			}
			break;
		}
		initData();
		setMonthView();
		// Renders whatever tmpData holds now; the list is rendered again when the new query posts
		// message 10.
		refreshListView();
	}

	public void setMonthView() {
		// Skipped when the current layout has no txtMonth view.
		if (txtMonth != null) {
			if (static_type==3) {
				txtMonth.setText(selectYear+getStringFromRes(R.string.Year));
				btnNextMonth.setText(getStringFromRes( R.string.NextYear));
				btnPreMonth.setText(getStringFromRes(R.string.PreYear));
			}else{
				// Month mode label is the year, the Year text, the month number and the Month
				// text, for example a selectMonth of 7 shows 7 after the year part.
				txtMonth.setText(selectYear+getStringFromRes( R.string.Year)+selectMonth +getStringFromRes( R.string.Month));
				btnNextMonth.setText(getStringFromRes( R.string.NextMonth));
				btnPreMonth.setText(getStringFromRes(R.string.PreMonth));
			}
		}
	}
	/**
	 * 增加月份
	 */
	public void addMonth(int addvalue) {
		// Clamps within 1 to 12 without wrapping: next on 12 stays at 12 and the year is
		// unchanged, yet the data still reloads.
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
		initData();
		setMonthView();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sell_list, menu);
		return true;
	}

	/** 搜索按钮点击事件 **/
	public void SearchData(View v) {
		EditText constxb;
		// Only ButSearch is handled; each condition is read only when its field exists in the
		// layout, otherwise it keeps its previous value.
		switch (v.getId()) {
		case R.id.ButSearch:
			constxb = (EditText) findViewById(R.id.edtr3_name);
			if (constxb != null) {
				cond_r3_name = constxb.getText().toString();
			}
			this.r3_name = cond_r3_name;

			constxb = (EditText) findViewById(R.id.edtr3_code);
			if (constxb != null) {
				cond_r3_code = constxb.getText().toString();
			}
			// Code and name are copied back so they track the last search.
			this.r3_code = cond_r3_code;
			constxb = (EditText) findViewById(R.id.edtywy_name);
			if (constxb != null) {
				cond_ywy_name = constxb.getText().toString();
			}
			initData();
			setMonthView();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Android builds this dialog on the first showDialog for the id and reuses it, so
			// later openings start from the date shown the first time; the day is fixed at 1 since
			// only year and month are used.
			return new DatePickerDialog(this, mDateSetListener, selectYear,
					selectMonth - 1, 1);
		}
		return null;
	}
}
