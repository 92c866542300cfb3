/*
 * Provides a stock entry screen that fills product fields from a scanned code and posts the entry
 * to the server. A scan from CaptureActivity arrives in onActivityResult and is written into the
 * barcode field. The field's TextWatcher then splits the code, fills qrCodeInfo and the read-only
 * text fields, and moves the three product spinners to matching entries, adding any missing entry
 * to the application's lists. Tapping save opens a progress dialog and starts a worker thread that
 * builds the form with getParam and posts it. The handler then shows the result in the same
 * dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.QrCodeInfo;
import com.bravivan.konkamobile.util.QRCodeComm;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.DataComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.JSonParser;
import com.bravivan.util.KonkaLog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StockActivity extends BaseFullActivity {
	/**
	 * The _cpxh, _pl and _cz views come in pairs: a disabled EditText that shows the scanned
	 * description, and a Spinner whose selected name supplies the id that is posted.
	 */
	private Spinner spnstock_md;
	private EditText edtstock_sptm;
	private EditText edtstock_cksl;
	private EditText edtstock_cpxh;
	private EditText edtstock_pl;
	private EditText edtstock_cz;
	private EditText edtstock_rq;
	private EditText edtstock_bz;
	private Spinner spnstock_pl;
	private Spinner spnstock_cpxh;
	private Spinner spnstock_cz;	
	private Button btnQr;
	private Button btnBack, btnSave;
	/**
	 * Appended to the url_context string resource to form the POST address used by the save
	 * thread.
	 */
	private String methodURL = "/MobileSubmit.do?method=DoSubmit02";
	/**
	 * Holds the ids and descriptions from the last parsed scan; getParam overwrites the three ids
	 * from the spinner selections before sending, so a manual spinner choice wins over the scan.
	 */
	private final QrCodeInfo qrCodeInfo = new QrCodeInfo();
	// shows the save result in the progress dialog
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// dialog is null until a save has started. Messages come from the save thread through
			// sendEmptyMessage, but this method runs on the main thread's looper, where the
			// handler was created as a field, so the dialog is only updated there.
			if (dialog != null) {
				switch (msg.what) {
				case 200:
					dialog.setMessage(getResources().getString(R.string.SaveSuccess));
					break;
				case 404:
					// errMsg is set by the save thread before it sends the message, so the text
					// carries the server reply or the exception message.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock);		
		init();	
		// Starts the scanner with request code 0, which onActivityResult checks before reading
		// SCAN_RESULT.
		btnQr.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {			
				Intent scanint=new Intent();
				try{
			    	scanint.setClass(StockActivity.this,CaptureActivity.class);
			    	startActivityForResult(scanint, 0);					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});		
		
		
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(
				R.string.title_activity_stock));
		edtstock_sptm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// split the scanned code into product fields
				QRCodeComm qrComm = new QRCodeComm();
				String[] tmArray = qrComm.getQRCodeArray(edtstock_sptm
						.getText().toString());
				
				KonkaLog.i("Array", tmArray.toString());
				try {
				// Only text that splits into at least seven parts is used: index 0 is the barcode,
				// 1 and 2 the cpxh id and name, 3 and 4 the cz id and name, 5 and 6 the pl id and
				// name. Shorter text, such as a hand-typed barcode, leaves every field unchanged.
				if (tmArray.length >= 7) {
					qrCodeInfo.setSptm(tmArray[0]);
					qrCodeInfo.setPlid(tmArray[5]);
					qrCodeInfo.setPlms(tmArray[6]);
					qrCodeInfo.setCzid(tmArray[3]);
					qrCodeInfo.setCzms(tmArray[4]);
					qrCodeInfo.setXhid(tmArray[1]);
					qrCodeInfo.setXhms(tmArray[2]);

					// Writing the barcode field fires this listener again, this time with only the
					// first part, and that pass goes through the same length check.
					edtstock_sptm.setText(qrCodeInfo.getSptm());
					edtstock_cpxh.setText(qrCodeInfo.getXhms());
					edtstock_pl.setText(qrCodeInfo.getPlms());
					edtstock_cz.setText(qrCodeInfo.getCzms());	
					
					
					if (tmArray.length>1){							
							// A position of -1 means the name is not in the application's list.
							// The name and id are then added, all adapters are rebuilt, and the
							// selection is set to the returned value minus one, so a return of 5
							// selects index 4.
							int postioncpxh=DataComm.getPoroductIdPostionByName((selfLocation) getApplication(), tmArray[2]);						
							KonkaLog.i("", tmArray[2]);
							KonkaLog.i("postion2", String.valueOf(postioncpxh));
							if (postioncpxh!=-1){
								spnstock_cpxh.setSelection(postioncpxh,true);
							}else{
								int newCpxhPosition=DataComm.addProductArray((selfLocation) getApplication(),tmArray[2],tmArray[1]);
								initSpinner();
								spnstock_cpxh.setSelection(newCpxhPosition-1,true);
							}							
					}
					
					if (tmArray.length>3){							
						// Same lookup-or-add step for the cz spinner, using the name at index 4
						// and the id at index 3.
						int postioncpgg=DataComm.getProdSizeIdPostionByName((selfLocation) getApplication(), tmArray[4]);						
						KonkaLog.i("", tmArray[4]);
						KonkaLog.i("postion4", String.valueOf(postioncpgg));
						if (postioncpgg!=-1){
							spnstock_cz.setSelection(postioncpgg,true);
						}else{
							int newCzPosition=DataComm.addProductSizeArray((selfLocation) getApplication(),tmArray[4],tmArray[3]);
							initSpinner();
							spnstock_cz.setSelection(newCzPosition-1,true);
						}							
				}
					if (tmArray.length>5){							
						// Same lookup-or-add step for the pl spinner, using the name at index 6
						// and the id at index 5.
						int postionpl=DataComm.getPLIdPostionByName((selfLocation) getApplication(), tmArray[6]);						
						KonkaLog.i("", tmArray[6]);
						KonkaLog.i("postion6", String.valueOf(postionpl));
						if (postionpl!=-1){
							spnstock_pl.setSelection(postionpl,true);
						}else{
							int newPlPosition=DataComm.addplArray((selfLocation) getApplication(),tmArray[6],tmArray[5]);
							initSpinner();
							spnstock_pl.setSelection(newPlPosition-1,true);
						}							
				}

				}
				} catch (Exception ex) {

				}
			}

		});
		// find control button

        btnBack = (Button) findViewById(R.id.btnBack);
        // The shared header's custom button is relabelled and used as the save button on this
        // screen.
        btnSave = (Button) findViewById(R.id.btnCustom);  
        
       
        // set style and events
        StyleComm styleComm = new StyleComm(this);
        styleComm.setViewStyle(btnSave);
        styleComm.setViewStyle(btnBack);
        
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		styleComm.setLogoStyle(mTitle);
		
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StockActivity.this.finish();
			}
		});
        
        btnSave.setVisibility(View.VISIBLE); 
        btnSave.setText(R.string.save);
        btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// checkInput always returns true, so every tap starts a save.
					if(checkInput()){
						// The dialog is created on the UI thread before the worker starts, because
						// the worker and the handler both use it.
						dialog = ProgressDialog.show(StockActivity.this, 
								StockActivity.this.getResources().getString(R.string.app_name), 
								StockActivity.this.getResources().getString(R.string.Saving), true);
						new Thread(new Runnable() {
		        		    public void run() {
		        		    	try {
			        		    	// getParam reads the current view contents from the worker
			        		    	// thread at the moment of posting.
			        		    	ArrayList<NameValuePair> params = getParam();
									String strresult=HttpComm.postUrlData(getResources()
											.getString(R.string.url_context)
											+ methodURL, params);
									// The reply is trimmed and compared with "success"; any other
									// text is treated as a failure message and stored in errMsg.
									if (strresult.trim().equals("success")) {
										handler.sendEmptyMessage(POST_SUCCESS);
										// On success the dialog is dismissed and the screen closed
										// right away, with no pause like the failure paths have.
										dialog.dismiss();
										finish();
									}else{
										errMsg=strresult;					
										
										handler.sendEmptyMessage(POST_FAIL);
										// give the dialog time to show the message
										Thread.sleep(1000);
										dialog.dismiss();
									}
								} catch (Exception e) {
									// Network or other exceptions store the exception message and
									// keep the error text on screen for one second before
									// dismissing.
									e.printStackTrace();
									errMsg=e.getMessage();
									handler.sendEmptyMessage(POST_ERROR);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
									dialog.dismiss();
								}
		        		    }
		        		  }).start();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        
       
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stock, menu);
		return true;
	}
	
	/**
	 * Always accepts the input; the save handler calls it before showing the progress dialog.
	 */
	private boolean checkInput(){
		return true;
	}
		/**
		 * Builds the POST form from the session credentials held in selfLocation and the current
		 * field values. If the views are not bound yet, it binds them first through init. Each
		 * spinner's selected name is mapped back to an id. When a spinner has no selection, the id
		 * from the last scan is kept, which stays unset if nothing was scanned.
		 */
		private ArrayList<NameValuePair>getParam(){
			if (spnstock_pl == null) {
				init();
			}
	        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();						
			String user=selfLocation.user;
			
			BasicNameValuePair usernamePair = new BasicNameValuePair("username", user);
			params.add(usernamePair);		
			
			String goodsCode=edtstock_sptm.getText().toString();
			BasicNameValuePair goodscodePair = new BasicNameValuePair("goodscode", goodsCode);
			params.add(goodscodePair);
			
			String pwd=selfLocation.pwd;
			BasicNameValuePair userpassPair = new BasicNameValuePair("userpass", pwd);
			params.add(userpassPair);
			
			// A second userpass pair with the same password is added, so the form body carries the
			// key twice.
			String pwdAgain=selfLocation.pwd;
			BasicNameValuePair userpassPair2 = new BasicNameValuePair("userpass", pwdAgain);
			params.add(userpassPair2);
			
			if (spnstock_cpxh.getSelectedItem()!=null){
				qrCodeInfo.setXhid(DataComm.getPoroductIdByName((selfLocation) getApplication(),spnstock_cpxh.getSelectedItem().toString()));
			}
			
			if (spnstock_pl.getSelectedItem()!=null){
				qrCodeInfo.setPlid(DataComm.getPLIdByName((selfLocation) getApplication(),spnstock_pl.getSelectedItem().toString()));
			}
			
			if (spnstock_cz.getSelectedItem()!=null){
				qrCodeInfo.setCzid(DataComm.getProSizeIdByName((selfLocation) getApplication(), spnstock_cz.getSelectedItem().toString()));
			}
			String plid=qrCodeInfo.getPlid();
			// The form keys select-choice-1, -2 and -3 carry the xhid, plid and czid values
			// respectively.
			BasicNameValuePair plidPair = new BasicNameValuePair("select-choice-2", plid);
			params.add(plidPair);
			
			String xhid=qrCodeInfo.getXhid();
			BasicNameValuePair xhidPair = new BasicNameValuePair("select-choice-1", xhid);
			params.add(xhidPair);
			
			String czid=qrCodeInfo.getCzid();
			BasicNameValuePair czidPair = new BasicNameValuePair("select-choice-3", czid);
			params.add(czidPair);
			
			String salesCount=edtstock_cksl.getText().toString();
			BasicNameValuePair salesCountPair = new BasicNameValuePair("sales_count", salesCount);
			params.add(salesCountPair);
			
			// The selected store's display name is turned back into its id through the
			// application's storeArray.
			String storeidByName=getStoreidByName(spnstock_md.getSelectedItem().toString());
			BasicNameValuePair storeIdPair = new BasicNameValuePair("store_id", storeidByName);
			params.add(storeIdPair);

			String memo=edtstock_bz.getText().toString();
			BasicNameValuePair memoPair = new BasicNameValuePair("memo", memo);
			params.add(memoPair);
			return params;
			
			
		}
		/**
		 * The controls must be bound before initSpinner sets adapters on them.
		 */
		private void init(){
			initContrl();
			initSpinner();
		}
		private void initContrl(){
			try{
				spnstock_md=(Spinner) findViewById(R.id.Spnstock_md);
				edtstock_sptm = (EditText)findviewbyid(R.id.edtstock_sptm);
				spnstock_cpxh =(Spinner)findviewbyid(R.id.spnstock_cpxh);
				spnstock_pl=(Spinner)findviewbyid(R.id.spnstock_pl);
				edtstock_cksl = (EditText)findviewbyid(R.id.edtstock_cksl);
				edtstock_bz = (EditText)findviewbyid(R.id.edtstock_bz);
				spnstock_cz=(Spinner)findviewbyid(R.id.spnstock_cz);
				edtstock_cpxh = (EditText)findviewbyid(R.id.edtstock_cpxh);
				edtstock_pl = (EditText)findviewbyid(R.id.edtstock_pl);
				edtstock_cz = (EditText)findviewbyid(R.id.edtstock_cz);
				edtstock_rq =(EditText)findviewbyid(R.id.edtstock_rq);
				// These fields are disabled, so their text only changes through the scan parser.
				edtstock_cpxh.setEnabled(false);
				edtstock_pl.setEnabled(false);
				edtstock_cz.setEnabled(false);
				// The date field is prefilled with the current date string from CalendarComm.
				edtstock_rq.setText(CalendarComm.getDateFromDefaultFromat());
				btnQr = (Button) findviewbyid(R.id.btnQr);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		private void initSpinner(){	
			try{
				// Adapters are built from the lists in the application object; this also runs
				// after a scanned entry is added, so new names show up.
				spnstock_md.setAdapter(DataComm.getStoreList((selfLocation) getApplication(),this));
				spnstock_cpxh.setAdapter(DataComm.getProductionList((selfLocation) getApplication(),this));
		        spnstock_pl.setAdapter(DataComm.getPLList((selfLocation) getApplication(),this));
		        spnstock_cz.setAdapter(DataComm.getSizeList((selfLocation) getApplication(),this));
			}catch(Exception e){
				e.printStackTrace();
			}
	        
		}
	
		/**
		 * Finds the entry in storeArray whose storename equals storeName and returns its storeid.
		 */
		public String getStoreidByName(String storeName) {
			selfLocation myApp = (selfLocation)this.getApplication();	
			return JSonParser.getJSONIdByName(myApp.storeArray,storeName, "storename", "storeid");
		}
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (requestCode == 0) {
	            if (resultCode == RESULT_OK) {	            	
	                try{
	                	String num=data.getStringExtra("SCAN_RESULT");
	                	KonkaLog.i("qrCode",num);
	                	// Setting the text triggers the barcode TextWatcher, which parses the scan
	                	// and fills the product fields.
	                	edtstock_sptm.setText(num);
	                }catch (Exception e) {
	                	e.printStackTrace();
	    			}
	            } else if (resultCode == RESULT_CANCELED) {
	            
	            	Toast.makeText(StockActivity.this, "取消", Toast.LENGTH_SHORT).show();
	            }
	        }
	        super.onActivityResult(requestCode, resultCode, data);
	    }
}
