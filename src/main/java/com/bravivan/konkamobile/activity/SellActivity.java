/*
 * Screen for entering a new retail sale or viewing and editing a stored one. onCreate reads
 * sell_type and sell_id from the intent extras, picks a layout, binds the views and fills the
 * selectors. When sell_id is non-empty it loads the stored record and fills the form. A barcode,
 * typed or returned by the scanner, is split into qrCodeInfo, which getParam reads when the form
 * is submitted. Quantity, unit price and amount are kept in step by focus listeners and
 * AutoCalcPrice through focusinControl. Save posts the form from a worker thread to url_context
 * plus methodURL, and handler reports the result in the progress dialog.
 */
package com.bravivan.konkamobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.QrCodeInfo;
import com.bravivan.konkamobile.model.SellInfo;
import com.bravivan.konkamobile.services.GlobalServices;
import com.bravivan.konkamobile.services.SellListServices;
import com.bravivan.konkamobile.util.QRCodeComm;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DataComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.ListViewUtil;
import com.bravivan.util.ToastComm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * dialog, errMsg, link_tab, link_id, title and THE_DAY_CAN_MODIFY_DATA are used below but not
 * declared in this class, so they come from BaseFullActivity.
 */
public class SellActivity extends BaseFullActivity {
	private static final int GET_IMAGE_VIA_CAMERA = 0;
	/**
	 * Appended to the url_context string resource to form the address the save thread posts to.
	 */
	private final String methodURL = "/MobileSubmit.do";
	private Spinner spnsell_md;
	private Spinner spnsell_cpxh; // 产品型号
	private Spinner spnsell_pl;
	private Spinner spnsell_cz; // 色别 
	private EditText edtsell_sptm; //商品条码
	private EditText edtsell_cpxh; // 产品型号
	private EditText edtsell_pl;
	private EditText edtsell_gmzmc;
	private EditText edtsell_gmzdh;
	private EditText edtsell_gmzdz;
	private EditText edtsell_gmzsfz;
	private EditText edtsell_gmrq;
	
	/**
	 * Amount, quantity and unit price are linked: leaving quantity or price recomputes the amount,
	 * and leaving the amount recomputes the price.
	 */
	private EditText edtsell_gmjg;	
	private EditText edtsell_gmsl;
	private EditText edtsell_dj; // 单价，用来计算金额
	private EditText edtsell_bz;
	private EditText edtsell_cz; // 色别
	private Button btnQr;
	private SellInfo sellInfo;
	private ProgressDialog pd;
	/**
	 * onCreate replaces this value with the "sell_type" extra. "3" is also accepted and gets the
	 * same update layout as "2".
	 */
	private String sell_type = "1"; // 1 添加   2： 修改
	/**
	 * One instance shared by the barcode watcher, onCreate's edit branch and getParam. It holds
	 * the ids that getParam submits.
	 */
	private final QrCodeInfo qrCodeInfo = new QrCodeInfo();
	private boolean isProcess = false;
	private AutoCompleteTextView autocpxh;
	private LinearLayout lncpxh;
	private LinearLayout lntxtcpxh;
	private LinearLayout lnpl;
	private LinearLayout lntxtpl;
	private LinearLayout lncz;
	private LinearLayout lntxtcz;
	private LinearLayout lnxsmx;
	private LinearLayout lnHistory;
	private TextView txtSellList;
	private CheckBox _chkisUpload;
	private Button btnBack;
	private Button btnlocation;
	private Button btnSave;
	//销售ID,修改和删除数据库操作使用
	private String sell_id = "";
	String localTempImgFileName = "";
	// 页面焦点在哪个控件参数，用来确定计算事情事件比较方便
	private int focusinControl = 0;
	// 根据提交结果更新进度对话框的提示信息
	private Handler handler = new Handler() {
		// The handler is created while the activity is constructed, so handleMessage runs on the
		// main thread. This lets the save thread change the dialog text and clear the inputs.
		@Override
		public void handleMessage(Message msg) {
			// dialog is only assigned when Save is pressed, so this check covers any message that
			// arrives before that.
			if (dialog != null) {
				switch (msg.what) {
				case 200:
					dialog.setMessage(getResources().getString(R.string.SaveSuccess));
					// On success the inputs are reset so the next sale can be entered on the same
					// screen.
					clearControlInput();
					break;
				case 404:
					// errMsg is written by the save thread before it sends the message, so it
					// already holds the server text or the exception message.
					dialog.setMessage(getResources().getString(R.string.SaveFail) + ":" + errMsg);
					break;
				case 500:
					dialog.setMessage(getResources().getString(R.string.SaveError) + ":" + errMsg);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void Camera(View v) {
		// The camera entry point reuses the capture flow inherited from the base activity.
		showCaptureActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle buddle = this.getIntent().getExtras();
		// The extras must contain sell_type, because equals is called on it below and in
		// initContrl.
		sell_type = buddle.getString("sell_type");
		sell_id =  buddle.getString("sell_id");
		if(sell_type.equals("1")){
            setContentView(R.layout.activity_sell);
		}
		if(sell_type.equals("2")){
            setContentView(R.layout.activity_sell_update);
		}
		if(sell_type.equals("3")){
            setContentView(R.layout.activity_sell_update);
		}
		// init must follow setContentView: it looks up views, and those only exist after the
		// layout is inflated.
		init();
		//修改时，将sell_id 的内容取出显示
		if (sell_id != null) {
			// A non-empty sell_id means an existing record is opened and shown.
			if (!sell_id.equals("")) {
				SellListServices services = new SellListServices(this, getBaseContext());
				sellInfo = services.getData(sell_id);
				TextView txtsell_mdmc = (TextView) findViewById(R.id.txtsell_mdmc);
				txtsell_mdmc.setText(sellInfo.getStorename());
				edtsell_gmrq.setText(sellInfo.getGmrq());
				// These values tie any later attachment upload to this stored sale.
				link_tab = "KONKA_MOBILE_SAIL_DATA";
				link_id = sell_id + "";
				title = "附件上传";
				/**是否可以修改销售数据
				 * 销售日期超过可修改天数的不能修改
				 * */
				if (CalendarComm.diffDate(sellInfo.getGmrq()) <= THE_DAY_CAN_MODIFY_DATA) {
					// Taken when CalendarComm.diffDate on the stored purchase date is at most
					// THE_DAY_CAN_MODIFY_DATA. Otherwise the else branch locks the same fields.
					edtsell_gmsl.setEnabled(true);
					edtsell_gmsl.setFocusable(true);
					edtsell_gmsl.setFocusableInTouchMode(true);
					edtsell_cpxh.setEnabled(true);
					edtsell_cpxh.setFocusable(true);
					edtsell_cpxh.setFocusableInTouchMode(true);
					edtsell_gmjg.setEnabled(true);
					edtsell_gmjg.setFocusable(true);
					edtsell_gmjg.setFocusableInTouchMode(true);
					edtsell_dj.setEnabled(true);
					edtsell_dj.setFocusable(true);
					edtsell_dj.setFocusableInTouchMode(true);
					edtsell_bz.setEnabled(true);
					edtsell_bz.setFocusable(true);
					edtsell_bz.setFocusableInTouchMode(true);
				} else {
					edtsell_gmsl.setEnabled(false);
					edtsell_gmsl.setFocusable(false);
					edtsell_gmjg.setEnabled(false);
					edtsell_gmjg.setFocusable(false);
					edtsell_dj.setEnabled(false);
					edtsell_dj.setFocusable(false);
					edtsell_gmsl.setFocusableInTouchMode(false);
					edtsell_gmsl.setFocusableInTouchMode(false);
					edtsell_dj.setFocusableInTouchMode(false);
					edtsell_cpxh.setEnabled(false);
					edtsell_cpxh.setFocusable(false);
					edtsell_cpxh.setFocusableInTouchMode(false);
					edtsell_bz.setEnabled(false);
					edtsell_bz.setFocusable(false);
					edtsell_bz.setFocusableInTouchMode(false);
				}
				//产品型号
				edtsell_cpxh.setText(sellInfo.getProduct());
				//购买数量
				edtsell_gmsl.setText(sellInfo.getGmsl());
				//购买价格
				edtsell_gmjg.setText(sellInfo.getGmjg());
				//备注
				edtsell_bz.setText(sellInfo.getBz());
				// 购买者
				edtsell_gmzmc.setText(sellInfo.getGmzxm());
				// 购买者电话号码
				edtsell_gmzdh.setText(sellInfo.getGmzdh());
				//地址
				edtsell_gmzdz.setText(sellInfo.getGmzdz());
				// The buyer fields are filled in every edit case, whatever the date check decided.
				edtsell_gmzsfz.setText(sellInfo.getGmzsfz());
				// The layout may not contain the autocomplete view, so it is checked for null
				// before use.
				if (autocpxh != null) {
					//绑定反显示
					autocpxh.setText(sellInfo.getProduct());
				}
				// Lists the record's attachments. A null list leaves the list view unchanged.
				refreshListView(sellInfo.getAttachment());
				
				//根据购买金额/购买数量计算单价
				try {
					// Price = amount / quantity, rounded half-up to 2 places. For example, 2999 /
					// 2 gives 1499.50. Non-numeric text or a zero quantity throws, and the
					// exception is ignored, so the price field keeps its earlier text.
					BigDecimal dj = new BigDecimal(edtsell_gmjg.getText().toString())
							.divide(new BigDecimal(edtsell_gmsl.getText().toString()), 2, BigDecimal.ROUND_HALF_UP);
					edtsell_dj.setText(dj.toString());
				} catch (Exception ex) {
				}
				// getParam later replaces this id with one looked up from the autocomplete text.
				qrCodeInfo.setXhid(sellInfo.getProductId());
			}
		}
		
		btnQr.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent scanint = new Intent();
				try {
					scanint.setClass(SellActivity.this, CaptureActivity.class);
					// Request code 0 is the one onActivityResult checks for.
					startActivityForResult(scanint, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		edtsell_sptm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit of the barcode field is parsed again, including text set by the
				// scanner.
				QRCodeComm qrComm = new QRCodeComm();
				String tmArray[] = qrComm.getQRCodeArray(edtsell_sptm.getText().toString());
				KonkaLog.i("Array", tmArray.toString());
				try {
					// Parsed codes with fewer than 7 fields are ignored and leave the model,
					// category and colour fields as they were.
					if (tmArray.length >= 7) {
						// Index order used: 0 barcode, 1 category id, 2 category text, 3 colour
						// id, 4 colour text, 5 model id, 6 model text.
						qrCodeInfo.setSptm(tmArray[0]);
						qrCodeInfo.setPlid(tmArray[1]);
						qrCodeInfo.setXhms(tmArray[6]);
						qrCodeInfo.setCzid(tmArray[3]);
						qrCodeInfo.setCzms(tmArray[4]);
						qrCodeInfo.setXhid(tmArray[5]);
						qrCodeInfo.setPlms(tmArray[2]);
						// Writing back into the same field fires this watcher again. The loop
						// stops only when the rewritten text no longer splits into seven or more
						// fields.
						edtsell_sptm.setText(qrCodeInfo.getSptm());
						//自动绑定控件
						edtsell_cpxh.setText(qrCodeInfo.getXhms());
						edtsell_pl.setText(qrCodeInfo.getPlms());
						edtsell_cz.setText(qrCodeInfo.getCzms());
						// The model text placed here is what getParam resolves into the submitted
						// model id.
						autocpxh.setText(tmArray[6]);
					}
				}catch (Exception ex) {
						
				}
			}
		});
		// The header's back area and custom area act like the Back and Save buttons.
		LinearLayout lnback = (LinearLayout) this.findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout) this.findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		/***
		 * 重新设置标题中部和右侧的事件
		 * 
		 */
		btnSave = (Button) this.findViewById(R.id.btnCustom);
		btnBack = (Button) this.findViewById(R.id.btnBack);
		btnSave = (Button) this.findViewById(R.id.btnCustom);
		// Applies the shared header styling to both buttons, the title and the header background.
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		styleComm.setLogoStyle(mTitle);
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A field that still has focus has not fired its focus-lost recalculation yet.
				// Running AutoCalcPrice first makes the submitted amount and price agree.
				AutoCalcPrice(); //执行自动计算事情
				try {
					if (checkInput()) {
						// The dialog is shown on the main thread before the worker starts. Each
						// outcome in the worker dismisses it.
						dialog = ProgressDialog.show(SellActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.Saving), true);
						// 开线程提交数据到服务器
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// getParam reads the view text on this worker thread.
									ArrayList<NameValuePair> params = getParam();
									String resultURL = getResources().getString(R.string.url_context)	+ methodURL;
									String strresult = HttpComm.postUrlData(resultURL, params);
									// Any response containing "success" counts as saved. The text
									// after the first colon becomes link_id; for example,
									// "success:123" gives "123".
									if (strresult.trim().indexOf("success") >= 0) {
										if (strresult.split(":").length >= 2) {
											link_id = strresult.split(":")[1];
											link_tab = "KONKA_MOBILE_SAIL_DATA";
										}
										handler.sendEmptyMessage(POST_SUCCESS);
										// The one-second pause keeps the result message visible
										// before the dialog closes.
										Thread.sleep(1000);
										Intent intent = getIntent();
										setResult(RESULT_CANCELED, intent);
										dialog.dismiss(); // 消除对话框
										// Edit modes close after saving. Add mode stays open for
										// the next entry, unless the upload box is ticked: then
										// the image capture screen opens for the new link_id and
										// this screen closes.
										if(!sell_type.equals("1"))
											finish();
										else{
											//数据保存后可以在此上传照片
											if(_chkisUpload!=null && _chkisUpload.isChecked()){
												upload(_chkisUpload);
												finish();
											}
										}
									} else {
										// The whole server response becomes the message shown
										// after the failure text.
										errMsg = strresult;
										handler.sendEmptyMessage(POST_FAIL);
										Thread.sleep(1000);
										dialog.dismiss(); // 消除对话框
									}
								} catch (Exception ex) {
									// Network or parsing exceptions in the worker are reported as
									// POST_ERROR with the exception message.
									ex.printStackTrace();
									errMsg = ex.getMessage();
									handler.sendEmptyMessage(POST_ERROR);
									dialog.dismiss(); // 消除对话框
								}
							}
						}).start();
					}
				} catch (Exception ex) {
					// Handles exceptions thrown on the main thread before or while the worker
					// starts, and shows them as a toast.
					dialog.dismiss();
					errMsg = ex.getMessage();
					ToastComm.ToastShort(SellActivity.this, getResources().getString(R.string.SaveError) + errMsg);
					ex.printStackTrace();
				}
			}
		});
		lncustom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Lets a tap on the header's custom area run the full save flow.
				btnSave.performClick();
			}
		});	
		// Bound at the end of onCreate. It is read only later, by the save thread, so the lookup
		// order does not matter.
		_chkisUpload = (CheckBox) findViewById(R.id.chkisUpload);			
	}
	
	
	/**刷新listview **/
	public void refreshListView(List<Map<String, Object>> tmpData) {
		{
			if (tmpData != null) {
				// Each row shows the attachment_name and file_desc values of one map.
				SimpleAdapter adapter = new SimpleAdapter(this, tmpData, R.layout.layout_attachment,
						new String[] { "attachment_name", "file_desc" },
						new int[] { R.id.txtfilename, R.id.file_desc });
				ListView myList = (ListView) findViewById(R.id.listView1);
				myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// Tapping a row opens the viewer, passing that row's attachment_name as
					// "attachment_url".
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ListView listView = (ListView) parent;
						Map<String, Object> data = (Map<String, Object>) listView.getItemAtPosition(position); // 生成字典并从parent获得数据项
						String img_url = (String) data.get("attachment_name"); // 取得附件名称
						Bundle buddle = new Bundle();
						buddle.putString("attachment_url", img_url);
						Intent mainIntent = new Intent(SellActivity.this, AttachViewActivity.class);
						mainIntent.putExtras(buddle);
						SellActivity.this.startActivity(mainIntent);
					}
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						ListView listView = (ListView) parent;
						Map<String, Object> data = (Map<String, Object>) listView.getItemAtPosition(position); // 生成字典并从parent获得数据项
						String img_url = (String) data.get("txtfilename");
						Bundle buddle = new Bundle();
						buddle.putString("attachment_url", img_url);
						Intent mainIntent = new Intent(SellActivity.this, AttachViewActivity.class);
						mainIntent.putExtras(buddle);
						SellActivity.this.startActivity(mainIntent);
					}
				});
				myList.setAdapter(adapter);
     			
				ListViewUtil.setListViewHeightBasedOnChildren(myList);
			}
		}
	}
	
	public void upload(View v) {
		// The image capture screen receives link_tab and link_id, which name the record the images
		// belong to. These are set in onCreate for edits, or from the save response.
		Intent mainIntent = new Intent(this, CaptureImageActivity.class);
		Bundle budd = new Bundle();
		budd.putString("link_tab", link_tab);
		budd.putString("link_id", link_id);
		mainIntent.putExtras(budd);
		startActivity(mainIntent);
	}
	
	/**零售数据操作
	 * 
	 * */
	public void ZeroSell(View v) {
		// The fields are reset whether the box is ticked or not: quantity to 0, amount and price
		// to 0.0, buyer fields and model text cleared. Only their enabled state follows the box.
		try {
			CheckBox chkzero = (CheckBox) findViewById(R.id.chkzero);
			// 如果是选中，零售就是true,否则就是false;
			edtsell_gmsl.setEnabled(!chkzero.isChecked());
			edtsell_gmsl.setText("0");
			edtsell_gmjg.setText("0.0");
			edtsell_gmjg.setEnabled(!chkzero.isChecked());
			edtsell_dj.setText("0.0");
			edtsell_dj.setEnabled(!chkzero.isChecked());
			edtsell_bz.setText("");
			edtsell_bz.setEnabled(!chkzero.isChecked());
			edtsell_gmzmc.setText("");
			edtsell_gmzmc.setEnabled(!chkzero.isChecked());
			edtsell_gmzdh.setText("");
			edtsell_gmzdh.setEnabled(!chkzero.isChecked());
			edtsell_gmzdz.setText("");
			edtsell_gmzdz.setEnabled(!chkzero.isChecked());
			edtsell_gmzsfz.setText("");
			edtsell_gmzsfz.setEnabled(!chkzero.isChecked());
			autocpxh.setText("");
			autocpxh.setEnabled(!chkzero.isChecked());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 清空界面的输入内容
	 * 
	 * */
	public void clearControlInput() {
		try {
			// Quantity resets to 1, so a price typed next gives amount = price × 1. The barcode
			// field, purchase date and qrCodeInfo keep their values.
			edtsell_gmsl.setText("1");
			edtsell_gmjg.setText("0.0");
			edtsell_dj.setText("0.0");
			edtsell_bz.setText("");
			edtsell_gmzmc.setText("");
			edtsell_gmzdh.setText("");
			edtsell_gmzdz.setText("");
			edtsell_gmzsfz.setText("");
			autocpxh.setText("");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sell, menu);
		// Inflates the sell menu into the options menu.
		return true;
	}
	
	// 检查输入，目前总是通过
	private boolean checkInput() {
		if (sell_id == null)
			return true;
		if (sell_id.equals(""))
			return true;
		return true;
	}

	// 组装提交到服务器的参数
	private ArrayList<NameValuePair> getParam() {
		// Rebinds the views if the price field was never bound, because every value below is read
		// from the views.
		if (edtsell_gmjg == null)
			initContrl();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		//账号（员工账号）
		String v_Username = ((selfLocation) getApplication()).user;
		BasicNameValuePair baseValuePair = new BasicNameValuePair("username", v_Username);
		params.add(baseValuePair);
		baseValuePair = new BasicNameValuePair("version", "2");
		params.add(baseValuePair);
		String v_Userpass = ((selfLocation) getApplication()).pwd;
		baseValuePair = new BasicNameValuePair("userpass", v_Userpass);
		params.add(baseValuePair);
		
		// 销售价格
		String sales_price = edtsell_gmjg.getText().toString();
		baseValuePair = new BasicNameValuePair("sales_price", sales_price);
		params.add(baseValuePair);
		String sales_count = edtsell_gmsl.getText().toString();
		baseValuePair = new BasicNameValuePair("sales_count", sales_count);
		params.add(baseValuePair);
		// In edit mode the record id and its stored store_id are sent. A second store_id from the
		// store spinner can follow below.
		if (sell_id != null) {
			//修改时需要返回一个id号码过去
			if (!sell_id.equals("")) {
				baseValuePair = new BasicNameValuePair("id", sell_id);
				params.add(baseValuePair);
				String store_id = sellInfo.getStoreid();
				baseValuePair = new BasicNameValuePair("store_id", store_id);
				params.add(baseValuePair);
			}
		}
		// Text with a colon after its first character, such as "ABC:12", is looked up in the
		// application's in-memory data. Anything else, including ":12", is looked up in the local
		// database.
		if(autocpxh.getText().toString().indexOf(":")>0)
			qrCodeInfo.setXhid(DataComm.getPoroductIdByName(((selfLocation) getApplication()), autocpxh.getText().toString()));
		else
			qrCodeInfo.setXhid(DataComm.getPoroductIdByNameFromDB(this.getBaseContext(), autocpxh.getText().toString()));
		//goodscode
		String goodscode = edtsell_sptm.getText().toString();
		baseValuePair = new BasicNameValuePair("goodscode", goodscode);
		params.add(baseValuePair);
		// Category and colour ids come only from the last barcode that split into seven or more
		// fields.
		String select_choice_1 = qrCodeInfo.getPlid();
		baseValuePair = new BasicNameValuePair("select-choice-1", select_choice_1);
		params.add(baseValuePair);
		//产品型号
		String select_choice_2 = qrCodeInfo.getXhid();
		baseValuePair = new BasicNameValuePair("select-choice-2", select_choice_2);
		params.add(baseValuePair);
		String select_choice_3 = qrCodeInfo.getCzid();
		baseValuePair = new BasicNameValuePair("select-choice-3", select_choice_3);
		params.add(baseValuePair);
		// The store id is looked up from the name of the selected store.
		if (spnsell_md.getSelectedItem() != null) {
			String store_id = DataComm.getStoreIdByName(((selfLocation) getApplication()), spnsell_md.getSelectedItem().toString());
			baseValuePair = new BasicNameValuePair("store_id", store_id);
			params.add(baseValuePair);
		}
		String sale_date = edtsell_gmrq.getText().toString();
		baseValuePair = new BasicNameValuePair("sale_date", sale_date);
		params.add(baseValuePair);
		String memo = edtsell_bz.getText().toString();
		baseValuePair = new BasicNameValuePair("memo", memo);
		params.add(baseValuePair);
		//系统标识，APP提交数据到另外系统标识
		GlobalServices.AddGlobalValuePair(this, params);
		// 购买者信息
		String realname = edtsell_gmzmc.getText().toString();
		baseValuePair = new BasicNameValuePair("realname", realname);
		params.add(baseValuePair);
		String phonenum = edtsell_gmzdh.getText().toString();
		baseValuePair = new BasicNameValuePair("phonenum", phonenum);
		params.add(baseValuePair);
		String addresss = edtsell_gmzdz.getText().toString();
		baseValuePair = new BasicNameValuePair("addresss", addresss);
		params.add(baseValuePair);
		String mastercode = edtsell_gmzsfz.getText().toString();
		baseValuePair = new BasicNameValuePair("mastercode", mastercode);
		params.add(baseValuePair);
		// Names the server-side action that handles this form.
		baseValuePair = new BasicNameValuePair("method", "DoSubmit01");
		params.add(baseValuePair);
		return params;
	}
	
	
	private void init() {
		// Views must be bound before initSpinner, which sets adapters on them.
		initContrl();
		initSpinner();
	}
	
	/**初始化控件**/
	private void initContrl() {
		// All lookups share one try. An exception stops the rest, so the views after it stay null.
		try {
			spnsell_md = (Spinner) findViewById(R.id.Spnsell_md);// 门店名称
			edtsell_sptm = (EditText) findviewbyid(R.id.edtsell_sptm);// 商品条码
			spnsell_cpxh = (Spinner) findviewbyid(R.id.Spnsell_cpxh);// 产品型号
			spnsell_pl = (Spinner) findviewbyid(R.id.Spnsell_cpgg);// 产品规格
			edtsell_gmzmc = (EditText) findviewbyid(R.id.edtsell_gmzmc);// 购买者姓名
			edtsell_gmzdh = (EditText) findviewbyid(R.id.edtsell_gmzdh);// 购买者电话号码
			edtsell_gmzdz = (EditText) findviewbyid(R.id.edtsell_gmzdz);// 购买者地址
			edtsell_gmzsfz = (EditText) findviewbyid(R.id.edtsell_gmzsfz); // 购买者身份证号
			edtsell_gmrq = (EditText) findviewbyid(R.id.edtsell_gmrq);// 购买日期
			edtsell_gmjg = (EditText) findviewbyid(R.id.edtsell_gmjg);// 购买价格
			edtsell_gmsl = (EditText) findviewbyid(R.id.edtsell_gmsl);// 购买数量
			edtsell_bz = (EditText) findviewbyid(R.id.edtsell_bz);// 备注
			spnsell_cz = (Spinner) findviewbyid(R.id.spnsell_cz); // 色别
			edtsell_cpxh = (EditText) findviewbyid(R.id.edtsell_cpxh); // 产品型号
			edtsell_pl = (EditText) findviewbyid(R.id.edtsell_pl); // 品类
			edtsell_cz = (EditText) findviewbyid(R.id.edtsell_cz); // 色别
			edtsell_dj = (EditText) findviewbyid(R.id.edtsell_gmdj);// 购买单价
			btnQr = (Button) findviewbyid(R.id.btnQr);
			// Model, category and colour text are filled from the barcode rather than typed.
			edtsell_cpxh.setEnabled(false);
			edtsell_pl.setEnabled(false);
			edtsell_cz.setEnabled(false);
			// The purchase date defaults to today.
			edtsell_gmrq.setText(CalendarComm.getDateFromDefaultFromat()); // 默认加载当前日期
			autocpxh = (AutoCompleteTextView) findViewById(R.id.autocpxh);
			lncpxh = (LinearLayout) findViewById(R.id.lncpxh);
			lncpxh.setVisibility(View.VISIBLE);
			//为了知道编辑数据与添加数据的区别，只有从添加数据跳转编辑数据的时候才有效
			if (sell_id == null) {
				lntxtcpxh = (LinearLayout) findViewById(R.id.lntxtcpxh);
				// The text model row is hidden only when no sell_id extra was given.
				lntxtcpxh.setVisibility(View.GONE);
			}
			// The category and colour rows, selector and text alike, are always hidden.
			lnpl = (LinearLayout) findViewById(R.id.lnpl);
			lnpl.setVisibility(View.GONE);
			lntxtpl = (LinearLayout) findViewById(R.id.lntxtpl);
			lntxtpl.setVisibility(View.GONE);
			lncz = (LinearLayout) findViewById(R.id.lncz);
			lncz.setVisibility(View.GONE);
			lntxtcz = (LinearLayout) findViewById(R.id.lntxtcz);
			lntxtcz.setVisibility(View.GONE);
			TextView mTitle = (TextView) findViewById(R.id.tvTitle);
			 lnHistory = (LinearLayout) findViewById(R.id.lnHistory); 
			 txtSellList =  (TextView)findViewById(R.id.txtSellList);
			// Add mode gets the sell title; every other mode gets the detail title.
			if (sell_type.equals("1")) {
				mTitle.setText(getResources().getString(R.string.title_activity_sell));
			} else {
				mTitle.setText(getResources().getString(R.string.title_activity_sell_mx));
			}

			// Leaving quantity recomputes amount = price × quantity; for example, 1499.50 × 2
			// gives 2999.00. Entering the field marks it as 1.
			edtsell_gmsl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					// 当购买数量失去焦点并有修改内容的事件
					// 计算金额=购买数量*单价；
					if (hasFocus == false) {
						focusinControl = 0;
						try {
							BigDecimal je = new BigDecimal(edtsell_dj.getText().toString())
									.multiply(new BigDecimal(edtsell_gmsl.getText().toString()));
							edtsell_gmjg.setText(je.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						focusinControl = 1;
					}
					KonkaLog.i("事情处在:1表示数量，2表示单价，3表示金额控件：" + focusinControl);
				}
			});

			// Leaving the price uses the same formula as quantity. Entering the field marks it as
			// 2.
			edtsell_dj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					// 当销售单价失去焦点并有修改内容的事件
					// 计算金额=购买数量*单价；
					if (hasFocus == false) {
						focusinControl = 0;
						try {
							BigDecimal je = new BigDecimal(edtsell_dj.getText().toString())
									.multiply(new BigDecimal(edtsell_gmsl.getText().toString()));
							edtsell_gmjg.setText(je.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						focusinControl = 2;
					}
					KonkaLog.i("事情处在:1表示数量，2表示单价，3表示金额控件：" + focusinControl);
				}
			});

			// Leaving the amount recomputes price = amount / quantity, rounded half-up to 2
			// places; for example, 100 / 3 gives 33.33. Entering the field marks it as 3.
			edtsell_gmjg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					// 当金额失去焦点并有修改内容的事件
					// 计算单价=金额/购买数量；
					if (hasFocus == false) {
						focusinControl = 0;
						try {
							BigDecimal dj = new BigDecimal(edtsell_gmjg.getText().toString())
									.divide(new BigDecimal(edtsell_gmsl.getText().toString()), 2, BigDecimal.ROUND_HALF_UP);
							edtsell_dj.setText(dj.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						focusinControl = 3;
					}
					KonkaLog.i("事情处在:1表示数量，2表示单价，3表示金额控件：" + focusinControl);
				}
			});
			// In add mode the link opens the total list; other modes open the plain sales list.
			txtSellList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (sell_type.equals("1")) {
						Intent mainIntent = new Intent(SellActivity.this, SellTotalListActivity.class);
						SellActivity.this.startActivity(mainIntent);
					} else {
						Intent mainIntent = new Intent(SellActivity.this, SellListActivity.class);
						SellActivity.this.startActivity(mainIntent);
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void AutoCalcPrice() {
		// Repeats the recalculation of the field still marked as focused. A value of 0 means none
		// is focused, so nothing changes.
		switch (focusinControl) {
		case 1:
			try {
				BigDecimal je = new BigDecimal(edtsell_dj.getText().toString())
						.multiply(new BigDecimal(edtsell_gmsl.getText().toString()));
				edtsell_gmjg.setText(je.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 2:
			try {
				BigDecimal je = new BigDecimal(edtsell_dj.getText().toString())
						.multiply(new BigDecimal(edtsell_gmsl.getText().toString()));
				edtsell_gmjg.setText(je.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 3:
			try {
				// For example, 10 / 4 gives 2.50. A quantity of 0 throws ArithmeticException,
				// which is caught, so the price is left unchanged.
				BigDecimal dj = new BigDecimal(edtsell_gmjg.getText().toString())
						.divide(new BigDecimal(edtsell_gmsl.getText().toString()), 2, BigDecimal.ROUND_HALF_UP);
				edtsell_dj.setText(dj.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 初始化下拉框数据
	 * 
	 * */
	private void initSpinner() {
		try {
			// 门店
			spnsell_md.setAdapter(DataComm.getStoreList(((selfLocation) getApplication()), this));
			spnsell_cpxh.setAdapter(DataComm.getProductionList(((selfLocation) getApplication()), this));
			spnsell_pl.setAdapter(DataComm.getPLList(((selfLocation) getApplication()), this));
			spnsell_cz.setAdapter(DataComm.getSizeList(((selfLocation) getApplication()), this));
			if (autocpxh != null) {
				autocpxh.setAdapter(DataComm.getProductionList(((selfLocation) getApplication()), this));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	//这里主要是在扫描二维码成功，并将其反显到界面控件上
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理扫描结果（在界面上显示）
		if (requestCode == 0 && resultCode == RESULT_OK) {
			try {
				String num = data.getStringExtra("SCAN_RESULT");
				KonkaLog.i("qrCode", num);
				// 将解析结果显示到控件上
				edtsell_sptm.setText(num);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Unhandled request codes still reach the base activity.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
