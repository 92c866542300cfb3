/*
 * Shows one of several ranking or sales-detail reports on a single screen, choosing the report by
 * the menu id passed in the launch extras. onCreate reads the extras, builds the views and calls
 * initData, which loads data on a background thread through DarAnalysisServices and posts message
 * 10 to progressHandler. The handler then runs refreshListView on the UI thread to fill the list,
 * totals and panels for that mode. The month buttons, the date picker and the filter screen all
 * change selectYear, selectMonth or the _in_ date fields, then call initData and setMonthView
 * again. Rows of the sale-detail lists open a new instance of this activity in ImageButton06 mode
 * for the tapped store.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.PDInfo;
import com.bravivan.konkamobile.model.R3OrderInfo;
import com.bravivan.konkamobile.services.DarAnalysisServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.view.SimpleColorAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "UseValueOf" })
public class R3OrderActivity extends BaseFullActivity {

	// Id handed to showDialog and matched in onCreateDialog to build the date picker.
	static final int DATE_DIALOG_ID = 0;
	private Button btnBack;
	private Button btnNextMonth;
	private Button btnPreMonth;
	private Button btnSave;
	private TextView txttotal_jg;
	private TextView txttotal_sl;
	private TextView txtMonth;
	String dept_id;
	private LinearLayout layoutpie;
	// R.id value from the launch extras; every switch and if in this class compares it against the
	// mode ids, and any other value loads and fills nothing.
	int menu;
	private ListView myList;
	RadioGroup radioGroup;
	// Read in init from the extras, with 2 used when reading fails.
	private int static_type;
	private String methodURL = "/MobileList.do";
	// Result of the R3 ranking calls; refreshListView treats its last element as the totals row.
	private List<R3OrderInfo> tmpData;
	// Result of the product-ranking and sale-detail calls, one element per list row.
	private List<PDInfo> tmpData1;

	// Sums of quantity and amount over tmpData1, reset and recomputed by each sale-detail branch
	// of refreshListView.
	BigDecimal total_sl = new BigDecimal(0);
	BigDecimal total_jg = new BigDecimal(0);

	// Built on the UI thread along with the activity, so messages posted from the loader thread
	// are handled there; 10 means the data is ready and the list can be rebuilt, 20 only closes
	// the progress dialog.
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10: {
				// Runs before dismiss, so the dialog stays up until the list is filled.
				refreshListView();
				dialog.dismiss();
			}
				break;
			case 20: {
				dialog.dismiss();
				break;
			}

			}
		}
	};


	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_r3_order);
		// init runs before menu is read from the extras, so its setMonthView call sees menu as 0
		// and takes the month layout; the later call after initView redraws it for the real mode.
		init();
		// 接收参数
		Bundle buddle = this.getIntent().getExtras();
		// The launch intent must carry extras; the values copied into the _in_ fields become the
		// starting store, model and date filter for the queries.
		menu = buddle.getInt("menu");
		dept_id = buddle.getString("dept_id");
		_in_store_id=buddle.getString("store_id");
		_in_model_id=buddle.getString("model_id");
		_in_begin_date=buddle.getString("begin_date");
		_in_end_date=buddle.getString("end_date");
		txttotal_sl = (TextView) findViewById(R.id.txttotal_sl);
		txttotal_jg = (TextView) findViewById(R.id.Txttotal_jg);
		// 设定layout风格
		new StyleComm(this);
		// initView needs menu already set to pick the title and show the search button, so it runs
		// after the extras are read.
		initView();

		setMonthView();
		initData();

	}

	/*
	 * 用线程获取主机数据，数据准备好发送刷新消息，准备刷新界面
	 */
	public void initData() {
		// The dialog is shared with progressHandler, which closes it once the list has been
		// rebuilt.
		dialog = ProgressDialog.show(R3OrderActivity.this,
				getResources().getString(R.string.app_name), getResources()
						.getString(R.string.loading), true);
		dialog.show();
		// 异步线程，执行耗时操作，数据从主机获取
		new Thread(new Runnable() {
			// A new service object is made for each load, inside the worker thread's Runnable.
			private DarAnalysisServices services = new DarAnalysisServices(
					getApplicationContext(), R3OrderActivity.this);

			public void run() {
				// Used only by the lncxxr3phjb case, as the department when none was passed in.
				selfLocation application = (selfLocation) getApplication();

				switch (menu) {
				case (R.id.lnjcfxr3ph):

					// The same month is passed as both ends of the range, so a single month is
					// queried.
					tmpData = services.getR3Data("100", Integer
							.toString(selectYear), Integer
							.toString(selectMonth), Integer
							.toString(selectMonth));
					break;
				case (R.id.lnjcfxlscpph):

					// Range runs from the first to the last day of the selected month, both
					// derived from a date string with day 1; month and year are not zero-padded.
					tmpData1 = services.getTopPD("1", "",
							CalendarComm.firstDayOfMonth(Integer
									.toString(selectYear)
									+ "-"
									+ Integer.toString(selectMonth) + "-1"),
							CalendarComm.lastDayOfMonth(Integer
									.toString(selectYear)
									+ "-"
									+ Integer.toString(selectMonth) + "-1"));
					break;
				case (R.id.lncxxr3phjb):
					// An empty or missing dept_id from the extras is replaced by the department
					// held by the application object.
					if (dept_id == null || dept_id.equals("")) {

						tmpData = services.getR3DataJB("100", Integer
								.toString(selectYear), Integer
								.toString(selectMonth), Integer
								.toString(selectMonth), application.dept_id);
					} else {
						tmpData = services
								.getR3DataJB("100", Integer
										.toString(selectYear), Integer
										.toString(selectMonth), Integer
										.toString(selectMonth), dept_id);
					}
					break;
				case (R.id.lnlsmxcx):
					// Missing dates default to the selected day for both ends; the defaults are
					// written back into the fields, so later loads and drill-downs reuse them.
					if (_in_begin_date == null || _in_begin_date.equals(""))
						_in_begin_date=Integer.toString(selectYear) + "-"
								+ Integer.toString(selectMonth) + "-" + Integer.toString(selectDay);
					if (_in_end_date == null || _in_end_date.equals(""))
						_in_end_date=Integer.toString(selectYear) + "-"
								+ Integer.toString(selectMonth) + "-" + Integer.toString(selectDay);
					// Times are appended so the range covers whole days, from midnight on the
					// start date to the last second of the end date.
					tmpData1 = services.getSaleDetail("3", _in_store_id,_in_model_id, _in_begin_date+" 00:00:00", _in_end_date+" 23:59:59");
					break;
				case (R.id.lnlsmxhz):
					// Unlike lnlsmxcx, missing dates here default to the whole selected month.
					if (_in_begin_date == null || _in_begin_date.equals(""))
						_in_begin_date=CalendarComm.firstDayOfMonth(Integer.toString(selectYear) + "-"
								+ Integer.toString(selectMonth) + "-1");
					if (_in_end_date == null || _in_end_date.equals(""))
						_in_end_date=CalendarComm.lastDayOfMonth(Integer.toString(selectYear) + "-"
								+ Integer.toString(selectMonth) + "-1");
					tmpData1 = services.getSaleDetail("2", _in_store_id,_in_model_id, _in_begin_date+" 00:00:00", _in_end_date+" 23:59:59");
					break;
				// Drill-down mode opened from a detail row; it uses the dates passed in, or the
				// selected day when none were given.
				case (R.id.ImageButton06):
					if (_in_begin_date == null || _in_begin_date.equals(""))
						_in_begin_date=Integer.toString(selectYear) + "-"
								+ Integer.toString(selectMonth) + "-"+ Integer.toString(selectDay);
					if (_in_end_date == null || _in_end_date.equals(""))
						_in_end_date=Integer.toString(selectYear) + "-"
								+ Integer.toString(selectMonth) + "-"+ Integer.toString(selectDay);
					tmpData1 = services.getSaleDetail("2", _in_store_id,
							_in_model_id, _in_begin_date+" 00:00:00", _in_end_date+" 23:59:59");
					break;
				}

				
				// Posting to the handler moves the UI work back to the main thread; the message is
				// sent even when the switch matched no case.
				progressHandler.sendEmptyMessage(10);
				dialog.dismiss();
			}

		}).start();
	}// initData

	/*
	 * 初始化ListView，为其添加对应事件
	 */
	public void refreshListView() {

		// Rows for SimpleColorAdapter, one map per list row, keyed by the names in each adapter's
		// from-array.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		 int ii=0;
		 // Two decimals with thousands grouping: 1234567.891 is rounded HALF_UP by setScale to
		 // 1234567.89 and shown as 1,234,567.89.
		 DecimalFormat df = new DecimalFormat( "###,##0.00" );

		 if(menu==R.id.lnjcfxr3ph||menu == R.id.lncxxr3phjb){
			 map=new HashMap<String, Object>();
		 // Stops one short of the end because the last element is the totals row shown above the
		 // list, not a department.
		 for ( ii = 0; ii < tmpData.size()-1; ii++) {
				map = new HashMap<String, Object>();
				R3OrderInfo r3info = tmpData.get(ii);
				map.put("order", Integer.toString(ii + 1));
				map.put("dept_name", r3info.getDept_name());
				map.put("dept_id", r3info.getDept_id());
				map.put("all_num", r3info.getAll_num().toString());
				// Values that do not parse as numbers are shown exactly as received.
				try {
					map.put("all_price", df.format(new BigDecimal(r3info.getAll_price()).setScale(2, BigDecimal.ROUND_HALF_UP)).toString());
				} catch (Exception e) {
					map.put("all_price", r3info.getAll_price());
				}
				// The fgs_ratio column shows getSale, the same value stored under sale.
				map.put("fgs_ratio", r3info.getSale());
				try {
					map.put("rw_money", df.format(new BigDecimal(r3info.getRw_money()).setScale(2, BigDecimal.ROUND_HALF_UP)).toString());
				} catch (Exception e) {
					map.put("rw_money", r3info.getRw_money());
				}
				map.put("sale",r3info.getSale());
				list.add(map);
				
			}
		 R3OrderInfo r3info=null;
		 // A totals row is taken only when there are at least two elements, so a one-element
		 // result shows no list rows and no totals.
		 if(tmpData!=null&&tmpData.size()>1)
		 r3info = tmpData.get(tmpData.size()-1);
			ProgressBar pro1=(ProgressBar)findViewById(R.id.progressBar1);
			
			TextView txtSale=(TextView)findViewById(R.id.sale);
			TextView txtRw_money=(TextView)findViewById(R.id.rw_money);
			if (r3info!=null){
			txtSale.setText(df.format(new BigDecimal(r3info.getAll_price()).setScale(2, BigDecimal.ROUND_HALF_UP)).toString());
			
			TextView txtfgs_ratio=(TextView)findViewById(R.id.fgs_ratio);
			// The sale value drives the progress bar as a whole number; 85.7 becomes 85 because
			// intValue truncates.
			pro1.setProgress((new BigDecimal(r3info.getSale().toString())).intValue());
			txtfgs_ratio.setText(r3info.getSale());
			txtRw_money.setText(df.format(new BigDecimal(r3info.getRw_money()).setScale(2, BigDecimal.ROUND_HALF_UP)).toString());
			}
			SimpleColorAdapter adapter = new SimpleColorAdapter(
					R3OrderActivity.this,
					list,
					R.layout.layout_r3_list,
					new String[] { "dept_name","fgs_ratio","rw_money", "all_price","order" },
					new int[] { R.id.dept_name,R.id.fgs_ratio,R.id.rw_money ,R.id.sale ,R.id.txtOrder});
			myList.setAdapter(adapter);
			if(menu == R.id.lnjcfxr3ph){
			myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					onItemClick(parent, view, position, id);
				}

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ListView listView = (ListView) parent;
					String dept_id = ((HashMap<String, String>) listView
							.getItemAtPosition(position)).get("dept_id");
				}

				public void onNothingSelected(AdapterView<?> parent) {
					KonkaLog.i("", "nothing");
				}
			});
			}
		 }
		 
		 if (menu == R.id.lnjcfxlscpph) {

					// Every element is listed with its rank as order; this result has no totals
					// row.
					for ( ii = 0; ii < tmpData1.size(); ii++) {
						map = new HashMap<String, Object>();
						PDInfo pdinfo = tmpData1.get(ii);
						map.put("order", Integer.toString(ii + 1));
						map.put("model_name", pdinfo.getModel_name());
						map.put("all_price", pdinfo.getPrice());
						try {
							// Rounded to two decimals without grouping, so 12.345 becomes 12.35;
							// when parsing fails the raw string from the put above is kept.
							map.put("all_price", new BigDecimal(pdinfo.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						} catch (Exception e) {
							map.put("all_price", pdinfo.getPrice());
						}
						map.put("all_num", pdinfo.getNum());
						map.put("avg_price", pdinfo.getAvg_price());
						list.add(map);
					}
					myList = (ListView) findViewById(R.id.lstpdOrder);
					SimpleColorAdapter adapter = new SimpleColorAdapter(this, list, // listData
							R.layout.layout_pdinfo_list,
							new String[] { "model_name","all_price", "all_num",
									"avg_price","order" }, new int[] { R.id.txtmodel_name,
									R.id.txtall_price, R.id.txtall_num,
									R.id.txtprice, R.id.TxtOrder });
					KonkaLog.i("begin here");

					myList.setAdapter(adapter);
				}
		if (menu == R.id.lnlsmxcx) {
			map=new HashMap<String, Object>();
			// Holds the number of records, shown as the report count.
			BigDecimal b_shopcount =new BigDecimal("0"); 
			 TextView txtsl=null;
			 TextView txtje=null;
			 TextView txtcount=null;
			 BigDecimal shop_num;
			 BigDecimal shop_money;
			// Totals are reset first so a reload does not add onto the previous results.
			total_sl = new BigDecimal("0");
			total_jg = new BigDecimal("0");
			for (ii = 0; ii < tmpData1.size(); ii++) {
				map = new HashMap<String, Object>();
				PDInfo pdinfo = tmpData1.get(ii);
				map.put("model_name", pdinfo.getModel_name());
				map.put("store_name", pdinfo.getStore_name());
				map.put("all_price", pdinfo.getPrice());
				map.put("report_date", pdinfo.getReport_date());
				map.put("store_id", pdinfo.getStore_id());

				// Unparseable amounts and quantities count as zero in the totals but are still
				// shown raw in their row.
				try {
					  shop_money= new BigDecimal(pdinfo.getPrice());
				} catch (Exception e) {
					shop_money= new BigDecimal("0");
				}
				map.put("all_num", pdinfo.getNum());
				map.put("avg_price", pdinfo.getAvg_price());
				list.add(map);
				try {
					 shop_num = new BigDecimal(pdinfo.getNum());
				} catch (Exception e) {
					shop_num= new BigDecimal("0");
				}
				total_sl = total_sl.add(shop_num);
				total_jg = total_jg.add(shop_money);
			
			}
			// The count is the number of rows, not the summed quantity: three rows of 2 units give
			// a count of 3 and a quantity of 6.
			b_shopcount = b_shopcount.add(new BigDecimal(Integer
					.toString(tmpData1.size()))); 
			txtsl = (TextView) findViewById(R.id.Txtsl);
			txtje = (TextView) findViewById(R.id.Txtje);
			txtcount = (TextView) findViewById(R.id.Txtjls);
			// Each total view is null-checked, since the current layout may not contain it.
			if (txtsl != null) {
				txtsl.setText("销售数量(台):"+ total_sl );
			}
			if (txtje != null) {
				txtje.setText("销售金额(元):"+ total_jg );
			}
			if (txtcount != null) {
				txtcount.setText("上报次数:"+ b_shopcount );
			}
			
			myList = (ListView) findViewById(R.id.lstpdOrder);
			// all_price is bound twice, to txtall_price and to txtprice.
			SimpleColorAdapter adapter = new SimpleColorAdapter(this, list, // listData
					R.layout.layout_sales_detail_list, new String[] {
							"all_price", "all_num","all_price","store_name","store_id","model_name" }, new int[] { R.id.txtall_price,
							R.id.txtall_num, R.id.txtprice,R.id.txtstore_name,R.id.txtstore_id,R.id.txtmodel_name});
			KonkaLog.i("begin here");

			// Tapping a row reopens this activity in ImageButton06 mode for that row's store,
			// passing on the current date range.
			myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					onItemClick(parent, view, position, id);
				}

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ListView listView = (ListView) parent;
					HashMap<String, String> map=(HashMap<String, String>) listView.getItemAtPosition(position);
					String store_id = map.get("store_id");
					String model_id = map.get("model_id");
					Intent mainIntent = new Intent(R3OrderActivity.this,
							R3OrderActivity.class);
					Bundle buddle = new Bundle();
					buddle.putString("store_id", store_id);
					buddle.putString("model_id", model_id);
					buddle.putString("begin_date", _in_begin_date);
					buddle.putString("end_date", _in_end_date);
					buddle.putInt("menu", R.id.ImageButton06);
					if (mainIntent != null) {
						 mainIntent.putExtras(buddle);
						 startActivity(mainIntent);
						 //切换效果的方法必须添加在startActivity或者finish的后面。
						 new overridePendingTransitionComm(R3OrderActivity.this);
						 }
				}

				public void onNothingSelected(AdapterView<?> parent) {
					KonkaLog.i("", "nothing");
				}
			});
			myList.setAdapter(adapter);
		}
		// Same totals, count and drill-down as lnlsmxcx, bound to the summary layout and with the
		// whole month as its default range.
		if (menu == R.id.lnlsmxhz) {
			 TextView txtsl=null;
			 TextView txtje=null;
			 TextView txtcount=null;
			 map=new HashMap<String, Object>();
			 BigDecimal b_shopcount =new BigDecimal("0"); 
			 BigDecimal shop_num;
			 BigDecimal shop_money;
        	total_sl = new BigDecimal("0");
			total_jg = new BigDecimal("0");
			for (ii = 0; ii < tmpData1.size(); ii++) {
				map = new HashMap<String, Object>();
				PDInfo pdinfo = tmpData1.get(ii);
				map.put("model_name", pdinfo.getModel_name());
				map.put("store_name", pdinfo.getStore_name());
				map.put("all_price", pdinfo.getPrice());
				map.put("report_date", pdinfo.getReport_date());
				map.put("store_id", pdinfo.getStore_id());

				try {
					  shop_money= new BigDecimal(pdinfo.getPrice());
				} catch (Exception e) {
					shop_money= new BigDecimal("0");
				}
				map.put("all_num", pdinfo.getNum());
				map.put("avg_price", pdinfo.getAvg_price());
				list.add(map);
				try {
					 shop_num = new BigDecimal(pdinfo.getNum());
				} catch (Exception e) {
					shop_num= new BigDecimal("0");
				}
				total_sl = total_sl.add(shop_num);
				total_jg = total_jg.add(shop_money);
			
			}
			b_shopcount = b_shopcount.add(new BigDecimal(Integer
					.toString(tmpData1.size())));
			txtsl = (TextView) findViewById(R.id.Txtsl);
			txtje = (TextView) findViewById(R.id.Txtje);
			txtcount = (TextView) findViewById(R.id.Txtjls);
			if (txtsl != null) {
				txtsl.setText("销售数量(台):"+ total_sl );
			}
			if (txtje != null) {
				txtje.setText("销售金额(元):"+ total_jg );
			}
			if (txtcount != null) {
				txtcount.setText("上报次数:"+ b_shopcount );
			}
			
			myList = (ListView) findViewById(R.id.lstpdOrder);
			SimpleColorAdapter adapter = new SimpleColorAdapter(this, list, // listData
					R.layout.layout_sales_total_list, new String[] {
							"model_name", "all_price", "all_num",
							"avg_price","store_name","store_id" }, new int[] { R.id.txtmodel_name,
							R.id.txtall_price, R.id.txtall_num,
							R.id.txtprice,R.id.txtstore_name,R.id.txtstore_id });
			KonkaLog.i("begin here");

			myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					onItemClick(parent, view, position, id);
				}

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ListView listView = (ListView) parent;
					HashMap<String, String> map=(HashMap<String, String>) listView.getItemAtPosition(position);
					String store_id = map.get("store_id");
					String model_id = map.get("model_id");
					Intent mainIntent = new Intent(R3OrderActivity.this,
							R3OrderActivity.class);
					Bundle buddle = new Bundle();
					
					buddle.putInt("menu", R.id.ImageButton06);
					buddle.putString("store_id", store_id);
					buddle.putString("model_id", model_id);
					buddle.putString("begin_date", _in_begin_date);
					buddle.putString("end_date", _in_end_date);
					if (mainIntent != null) {
						 mainIntent.putExtras(buddle);
						 startActivity(mainIntent);
						 //切换效果的方法必须添加在startActivity或者finish的后面。
						 new overridePendingTransitionComm(R3OrderActivity.this);
						 }
				}

				public void onNothingSelected(AdapterView<?> parent) {
					KonkaLog.i("", "nothing");
				}
			});
			myList.setAdapter(adapter);
		}

		// Drill-down mode: the same totals, plus a header row, and no click listener on the rows.
		if (menu == R.id.ImageButton06) {
			 TextView txtsl=null;
			 TextView txtje=null;
			 TextView txtcount=null;
			 map=new HashMap<String, Object>();
			 BigDecimal b_shopcount =new BigDecimal("0"); 
			 BigDecimal shop_num;
			 BigDecimal shop_money;
        	total_sl = new BigDecimal("0");
			total_jg = new BigDecimal("0");
        	for (ii = 0; ii <tmpData1.size(); ii++) {
				map = new HashMap<String, Object>();
				PDInfo pdinfo = tmpData1.get(ii);
				map.put("model_name", pdinfo.getModel_name());
				map.put("store_name", pdinfo.getStore_name());
				map.put("all_price", pdinfo.getPrice());
				map.put("report_date", pdinfo.getReport_date());
				map.put("store_id", pdinfo.getStore_id());

				try {
					  shop_money= new BigDecimal(pdinfo.getPrice());
				} catch (Exception e) {
					shop_money= new BigDecimal("0");
				}
				map.put("all_num", pdinfo.getNum());
				map.put("avg_price", pdinfo.getAvg_price());
				list.add(map);
				try {
					 shop_num = new BigDecimal(pdinfo.getNum());
				} catch (Exception e) {
					shop_num= new BigDecimal("0");
				}
				total_sl = total_sl.add(shop_num);
				total_jg = total_jg.add(shop_money);
			
			}
			// 表头行
			map = new HashMap<String, Object>();
			map.put("model_name", "产品型号");
			map.put("all_price", "销售额(元)");
			map.put("all_num", "数量(台)");
			// The header row is inserted at index 0 after the totals loop, so it is never parsed
			// into the totals or counted.
			list.add(0,map);
			
			b_shopcount = b_shopcount.add(new BigDecimal(Integer
					.toString(tmpData1.size())));
			txtsl = (TextView) findViewById(R.id.Txtsl);
			txtje = (TextView) findViewById(R.id.Txtje);
			txtcount = (TextView) findViewById(R.id.Txtjls);
			if (txtsl != null) {
				txtsl.setText("销售数量(台):"+ total_sl );
			}
			if (txtje != null) {
				txtje.setText("销售金额(元):"+ total_jg );
			}
			if (txtcount != null) {
				txtcount.setText("上报次数:"+ b_shopcount );
			}
			myList = (ListView) findViewById(R.id.lstpdOrder);
			SimpleColorAdapter adapter = new SimpleColorAdapter(this, list, // listData
					R.layout.layout_sales_list_list, new String[] {
							"model_name", "all_price", "all_num",
							"avg_price","store_name","store_id" }, new int[] { R.id.txtmodel_name,
							R.id.txtall_price, R.id.txtall_num,
							R.id.txtprice,R.id.txtstore_name,R.id.txtstore_id });
			KonkaLog.i("begin here");

			myList.setAdapter(adapter);
		}

		// Reveals the panel that belongs to the mode once its data is in place.
		setVisible(1);
	}

	// - -------------------------- 设定visible属性
	public void setVisible(int type) {

		// Only type 1 is handled: the R3 modes show the progress panel and the lnlsmxcx and
		// lnlsmxhz modes show the count panel, while any other mode changes nothing.
		switch (type) {
		case 1:
			if (menu == R.id.lnjcfxr3ph || menu == R.id.lncxxr3phjb) {
				LinearLayout lnProgress = (LinearLayout) findViewById(R.id.lnProgress);
				lnProgress.setVisibility(View.VISIBLE);
			}
			if (menu == R.id.lnlsmxcx || menu == R.id.lnlsmxhz) {
				LinearLayout ln = (LinearLayout) findViewById(R.id.lndisplaycount);
				ln.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	public void initView() {
		// The tab bar is hidden in every mode.
		radioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		radioGroup.setVisibility(View.GONE);

		// 绑定顶部按钮事件
		Button button = (Button) findViewById(R.id.btnCustom);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		// The styling calls need btnSave and btnBack found first.
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		styleComm.setLogoStyle(mTitle);
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		btnBack.setVisibility(View.VISIBLE);

		// Title per mode; the three sale-detail modes also show the custom button with the search
		// drawable.
		switch (menu) {
		case (R.id.lnjcfxr3ph):
			
			mTitle.setText(getResources().getString(
					R.string.title_activity_r3_order));
			break;
		case (R.id.lnjcfxlscpph):
			
			mTitle.setText(getResources().getString(
					R.string.title_activity_sale_order));

			break;
		case (R.id.lncxxr3phjb):

			mTitle.setText(getResources().getString(
					R.string.title_activity_sale_order_jb));
			break;
		case (R.id.lnlsmxcx):
			btnSave.setVisibility(View.VISIBLE);
			mTitle.setText(getResources().getString(
					R.string.title_activity_lsmxcx));
			btnSave.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_search));

			break;
		case (R.id.lnlsmxhz):
			btnSave.setVisibility(View.VISIBLE);

			mTitle.setText(getResources().getString(
					R.string.title_activity_lsmxhz));
			btnSave.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_search));
			break;
		case (R.id.ImageButton06):
			btnSave.setVisibility(View.VISIBLE);

			mTitle.setText(getResources().getString(
					R.string.title_activity_lsmxhz1));
			btnSave.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_search));
			break;

		}

		// Both the back area and the back button close the activity.
		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		lnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// The filter screen is opened for a result; onActivityResult takes the returned bundle and
		// reloads.
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// 调用全局筛选界面进行筛选
				Intent intent = new Intent(R3OrderActivity.this,
						GlobalFilterActivity.class);
				intent.putExtras(setDefaultBuddle(null));
				startActivityForResult(intent, 0);

			}
		});

	}

	/*
	 * @param checkedId 选中控件id
	 */
	public void setRadioBackgroup(int checkedId) {
		// 将所有radio设成非选中色
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			// Every child is reset to the unselected drawable before the checked one is painted
			// blue.
			View rb = radioGroup.getChildAt(i);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg_unselect));
		}
		// 改变选中radio的底色
		findViewById(checkedId).setBackgroundColor(Color.BLUE);
		radioGroup.setBackgroundColor(Color.BLUE);

	}

	// 初始化
	private void init() {
		// 页面控件初始化、设值
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		myList = (ListView) findViewById(R.id.lstpdOrder);

		btnNextMonth = (Button) findViewById(R.id.btnNextMonth);
		btnPreMonth = (Button) findViewById(R.id.btnPreMonth);
		
		Bundle extras = this.getIntent().getExtras();
		// Bundle.getInt gives 0 for a missing key, so the value 2 is used only when the call
		// throws, as it does when there are no extras.
		try {
			static_type = extras.getInt("static_type");
		} catch (Exception e) {
			static_type = 2;
		}
		// 添加切换月份按钮事件
		txtMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The month-based modes and lnlsmxhz open the date picker; lnlsmxcx and
				// ImageButton06 open the filter screen instead.
				switch(menu){
				case (R.id.lnjcfxr3ph):
				case (R.id.lnjcfxlscpph):
				case (R.id.lncxxr3phjb):
				case (R.id.lnlsmxhz):
					showDialog(DATE_DIALOG_ID);
					break;
				case (R.id.lnlsmxcx):
				case (R.id.ImageButton06):
					Intent intent = new Intent(R3OrderActivity.this,
							GlobalFilterActivity.class);
					intent.putExtras(setDefaultBuddle(null));
					startActivityForResult(intent, 0);
					break;
				}
			}
		});
		// 添加切换月份按钮事件
		btnNextMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The button is enabled again as soon as addDay or addMonth returns, which is
				// after the loader thread starts, not after it finishes.
				view.setEnabled(false);

				// lnlsmxcx steps through addDay; every other mode steps through addMonth.
				if (menu == R.id.lnlsmxcx) {
					addDay(+1);
				} else {
					addMonth(+1);
				}
				view.setEnabled(true);

			}
		});
		btnPreMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				view.setEnabled(false);
				if (menu == R.id.lnlsmxcx) {
					addDay(-1);
				} else {
					addMonth(-1);
				}
				view.setEnabled(true);
				
			}
		});

		setMonthView();
	}

	public void addYear(int addvalue) {
		// Only steps of -1 and 1 are acted on, and the year stays within 1 to 9999.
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
		
		// Reloads with the new year; the _in_ dates are left as they are.
		initData();
		// 再重置
		setMonthView();
	}

	public void setMonthView() {
		String displaytext;
		// Date modes show the range from the _in_ fields: no start shows today, a start alone
		// shows from that date until now, and an end date replaces that text with start to end.
		switch (menu) {
		case (R.id.lnlsmxcx):
		case (R.id.ImageButton06):
			if(_in_begin_date==null||_in_begin_date.equals("")){
				displaytext="当天";
			}else{
				displaytext="从"+_in_begin_date+" 至今";
			}
			if(_in_end_date!=null&&!_in_end_date.equals("")){
				displaytext=_in_begin_date+"至"+_in_end_date;
			}
			txtMonth.setText("日期:" + displaytext);
			btnNextMonth.setText(getStringFromRes(R.string.NextDay));
			// Previous and next buttons are hidden in the date modes.
			btnNextMonth.setVisibility(View.GONE);
			btnPreMonth.setText(getStringFromRes(R.string.PreDay));
			btnPreMonth.setVisibility(View.GONE);
			break;
		default:
			txtMonth.setText("月份:" + selectYear
					+ getStringFromRes(R.string.Year) + selectMonth
					+ getStringFromRes(R.string.Month));
			btnNextMonth.setText(getStringFromRes(R.string.NextMonth));
			btnPreMonth.setText(getStringFromRes(R.string.PreMonth));
			break;
		}

	}

	// Steps selectMonth, clamped to 1 through 12, and unlike addMonth leaves the _in_ dates as
	// they are before reloading.
	public void addDay(int addvalue) {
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
		// 再重置
		setMonthView();

	}

	/*
	 * 追加月份
	 */
	public void addMonth(int addvalue) {
		// There is no wrap into the next or previous year: month 12 plus 1 stays 12, and month 1
		// minus 1 stays 1.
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

		// Dates kept from the last load or the filter would hold the query on the old month.
		_in_begin_date = "";
		_in_end_date = "";
		initData();
		// 再重置
		setMonthView();

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sell_list, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	/*
	 * 日期选择对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		@SuppressWarnings("deprecation")
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// DatePickerDialog months are 0-based, so selectMonth 3 opens the picker on index 2.
			dialog = new DatePickerDialog(this, mDateSetListener, selectYear,
					selectMonth - 1, selectDay);
			break;
		}
		// Any id other than DATE_DIALOG_ID returns null.
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			
			// 日期选择层处理
			selectYear = year;
			// Converts back to the 1-based month used everywhere else in this class.
			selectMonth = monthOfYear + 1;
			selectDay = dayOfMonth;
			// The picked day becomes both ends of the range; in lnlsmxhz that replaces the
			// whole-month default with that single day.
			_in_begin_date = Integer.toString(selectYear) + "-" + Integer.toString(selectMonth) + "-"
					+ Integer.toString(selectDay);
			_in_end_date=Integer.toString(selectYear) + "-"+ Integer.toString(selectMonth) + "-"
					+ Integer.toString(selectDay);
			initData();
			setMonthView();
		}
	};



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with non-null extras triggers a reload; the request code is not checked,
		// and a cancelled filter leaves the data as it is.
		switch (resultCode) {
		// 筛选层面返回触发
		case RESULT_OK:
			if (data != null) {
				Bundle buddle = data.getExtras();
				if (buddle != null) {
					// The returned bundle goes to the base class's getFilterCond before initData
					// and setMonthView run again.
					super.getFilterCond(buddle);
					initData();
					setMonthView();
				}

			}
			break;
		}
	}


}
