/*
 * Records a sale of another product: the user picks a store and model and enters count, unit price
 * and amount, and the form posts them to the server on save. The count, unit price and amount
 * fields keep each other in step through focus listeners, which also record in focusinControl
 * which field is being edited; AutoCalcPrice replays that field's calculation when save is
 * pressed. Saving posts getParam's name/value pairs on a worker thread, and handler shows the
 * outcome in the progress dialog and clears the form after success. onCreate calls init, which
 * binds the views and then fills the spinners, before anything reads them.
 */
package com.bravivan.konkamobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.DataComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.ToastComm;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OhterProActivity extends BaseFullActivity{ 

	/**
	 * Path appended to the url_context resource for the save post; the body repeats the method
	 * name as a parameter.
	 */
	private final String methodURL = "/MobileSubmit.do?method=DoSubmit06";
	private Spinner Spnother_md,Spndfamus;
	private AutoCompleteTextView autocpxh;
	private EditText edtother_bz;
	private EditText edtother_je,edtother_sl;
	private EditText edtsell_dj;
	private Button btnBack;
	private Button btnSave;
	
	/**
	 * Which price field has focus: 0 none, 1 count, 2 unit price, 3 amount. Set by the focus
	 * listeners and read by AutoCalcPrice.
	 */
	private  int focusinControl = 0;
	private ArrayAdapter<String> adapter;
	
	private static final String[] famus = new String[] {};
	private static final String[] sizes = new String[] {"21","23"};
	
	private static final String[] pds = new String[] {"LED",""};
	
	// Shows the save result (200 success, 404 fail, 500 error) in the progress dialog
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				switch (msg.what) {
					case 200:
						clearControlInput();
						dialog.setMessage(getResources().getString(R.string.SaveSuccess));
						break;
					case 404:
						dialog.setMessage(getResources().getString(R.string.SaveFail) + ":" + errMsg);
						break;
					case 500:
						dialog.setMessage(getResources().getString(R.string.SaveError) + ":" + errMsg);
						break;
				}
			}
		}
	};
	
	/**
	 * Resets the form after a successful save: the model text goes back to the current famus
	 * selection, amount to 0.0, count to 1, unit price to 0. An exception, such as a null
	 * selection, is swallowed, and the fields after the failing step keep their old text.
	 */
	public void clearControlInput() {
		try {
			autocpxh.setText(Spndfamus.getSelectedItem().toString());
			edtother_je.setText("0.0");
			edtother_sl.setText("1");
			edtsell_dj.setText("0");
		} catch (Exception e) {
		}
	}
	
    @SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohter_pro);
        
	    TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(this.getResources().getString(R.string.title_activity_ohter_pro));
	    
	    // Runs before the buttons are wired, so the form views and their listeners exist before
	    // save can be tapped.
	    init();
        
        // 初始
        btnBack = (Button) findViewById(R.id.btnBack);
        btnSave = (Button) findViewById(R.id.btnCustom);
        
        StyleComm styleComm = new StyleComm(this);
        styleComm.setViewStyle(btnSave);
        styleComm.setViewStyle(btnBack);
        styleComm.setLogoStyle(mTitle);
        
        LinearLayout lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
        styleComm.setLinerBGStyle(lntopbg);
        
        btnBack.setVisibility(View.VISIBLE);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText(R.string.save);
        btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The field being edited can still hold focus when save is tapped, so its
				// focus-loss calculation has not run yet; this brings amount or unit price up to
				// date before getParam reads them.
				AutoCalcPrice();
					try {
						if (checkInput()){
							// Indeterminate dialog shown before the thread starts; handler writes
							// the result into it and the thread dismisses it.
							dialog = ProgressDialog.show(OhterProActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.Saving), true);
							// The post runs off the main thread because Android rejects network
							// calls on the UI thread.
							new Thread(new Runnable() {
								
								@Override		
								public void run() {
									
									
									    String strresult;
										ArrayList<NameValuePair> params;
										try {
											params = getParam();
											strresult  = HttpComm.postUrlData(getResources().getString(R.string.url_context)+methodURL,params);
											// Only a body that reads exactly success after
											// trimming counts as saved; any other text becomes
											// errMsg for the failure message.
											if (strresult.trim().equals("success")){
												handler.sendEmptyMessage(POST_SUCCESS);
												// Waits 1000 ms so the message handler puts in the
												// dialog can be read before it closes.
												Thread.sleep(1000);
												dialog.dismiss();
											}else{
												errMsg  = strresult;
												handler.sendEmptyMessage(POST_FAIL);
												Thread.sleep(1000);
												dialog.dismiss();
											}
										} catch (Exception e) {
											// Any exception, whether thrown by getParam's lookups
											// or by postUrlData, closes the dialog at once and
											// sends no message to handler.
											dialog.dismiss();
											errMsg = e.getMessage();
											ToastComm.ToastShort(OhterProActivity.this,getResources().getString(R.string.SaveError)+errMsg);
											e.printStackTrace();
										}
									    
									
								}
							}).start();
						}
							
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				
			}
		});
        
        TextView txtSellList = (TextView)findViewById(R.id.txtSellList);
        txtSellList.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(OhterProActivity.this,OhterProListActivity.class);

				startActivity(mainIntent);
				
			}
		});
    }
    
    /**
     * Returns true for any input, so every save goes ahead without field checks.
     */
    public boolean checkInput(){
    	boolean blnret = true;
    	return blnret;
    }
    
    /**
     * initContrl must come first, since initSpinner sets adapters on the views it binds.
     */
    private void init(){
    	
    	initContrl ();
    	
    	
    	
    	initSpinner();
    }
    
    private ArrayList<NameValuePair> getParam(){
		ArrayList<NameValuePair> params;
    	// Binds the views again if they are still null, for example when initContrl's try block
    	// stopped early.
    	if (edtother_sl == null){ 
    		initContrl();
    		}
    	params = new ArrayList<NameValuePair>();
		String value;
		BasicNameValuePair baseValuePair;
		
		// Credentials come from fields on the application object and are sent with every save.
		value = ((selfLocation)getApplication()).user;
		baseValuePair  = new BasicNameValuePair("username",value);
		params.add(baseValuePair);
		
		value = ((selfLocation)getApplication()).pwd;
		baseValuePair  = new BasicNameValuePair("userpass",value);
		params.add(baseValuePair);
		
		// Sends an id looked up from the typed model name, not the text itself.
		value = DataComm.getOtherProductIdByName((selfLocation)getApplication(), autocpxh.getText().toString());
		baseValuePair  = new BasicNameValuePair("model",value);
		params.add(baseValuePair);
		
		// sales_price carries the amount field; the unit price field is not sent.
		value = edtother_je.getText().toString();
		baseValuePair  = new BasicNameValuePair("sales_price",value);
		params.add(baseValuePair);
		
		value = edtother_sl.getText().toString();
		baseValuePair  = new BasicNameValuePair("sales_count",value);
		params.add(baseValuePair);
		
		// Store id is looked up by the spinner's text; with no selection, getSelectedItem is null
		// and toString throws, which the save thread's catch handles.
		value = DataComm.getStoreIdByName((selfLocation)getApplication(), Spnother_md.getSelectedItem().toString());
		baseValuePair  = new BasicNameValuePair("store_id",value);
		params.add(baseValuePair);
		
		value = edtother_bz.getText().toString();
		baseValuePair  = new BasicNameValuePair("memo",value);
		params.add(baseValuePair);
		
		baseValuePair  = new BasicNameValuePair("method","DoSubmit06");
		params.add(baseValuePair);
		
		return params;
	}
    
    private void initContrl (){
    	
    	try {
    		Spnother_md = (Spinner)findViewById(R.id.Spnother_md);
    		autocpxh  = (AutoCompleteTextView)  findViewById(R.id.autocpxh);
        	// Picking an item in this spinner copies its text into the model box.
        	Spndfamus = (Spinner)findviewbyid(R.id.Spndfamus);
        	Spndfamus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    			@Override
    			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
    				int position, long id) {
    				autocpxh.setText(parentView.getItemAtPosition(position).toString());
    			}

    			@Override
    			public void onNothingSelected(AdapterView<?> parentView) {

    			}
    		});
        	edtother_bz = (EditText)findviewbyid(R.id.edtother_bz);
        	edtother_je = (EditText)findviewbyid(R.id.edtother_je);
        	edtsell_dj  = (EditText)findviewbyid(R.id.edtsell_gmdj);
    		edtother_sl = (EditText)findviewbyid(R.id.edtother_sl);
    		
    		
            //自动获取产品信息  
            autocpxh.setThreshold(1);  
           
    		// Leaving count sets amount = count × unit price. BigDecimal adds the scales, so 3 ×
    		// 12.50 gives 37.50. Empty or non-numeric text throws NumberFormatException, and
    		// amount stays unchanged.
    		edtother_sl.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (!hasFocus){
						
						focusinControl = 0;
						try {
							
							BigDecimal SL = new BigDecimal(edtother_sl.getText().toString());
							BigDecimal dj = new BigDecimal(edtsell_dj.getText().toString());
							
							SL = SL.multiply(dj);
							
							edtother_je.setText(SL.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						focusinControl = 1;
					}
				}
			});
    		
    		// Leaving unit price computes the same product, for example 2.5 × 4 = 10.0; gaining
    		// focus records state 2.
    		edtsell_dj.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus){
						focusinControl = 2;
					}else{
						
						focusinControl = 0;
						try {
							
							BigDecimal DJ = new BigDecimal(edtsell_dj.getText().toString());
							BigDecimal SL = new BigDecimal(edtother_sl.getText().toString());
							
							DJ = DJ.multiply(SL);
							edtother_je.setText(DJ.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
    		
    		// Leaving amount sets unit price = amount ÷ count, to 2 decimals rounded half up.
    		// Examples: 100 ÷ 3 = 33.33 and 200 ÷ 3 = 66.67. A count of 0 throws
    		// ArithmeticException, and the price stays as it was.
    		edtother_je.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus){
						focusinControl = 3;
					}else{
						
						focusinControl = 0; 
						try {
							
							BigDecimal JE = new BigDecimal(edtother_je.getText().toString());
							BigDecimal SL = new BigDecimal(edtother_sl.getText().toString());
							
							JE = JE.divide(SL,2,BigDecimal.ROUND_HALF_UP);
							edtsell_dj.setText(JE.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	
    	
        
    }
    
    
   
    
    
    /**
     * Replays the focus-loss calculation for the field in focusinControl, while that field still
     * has focus; state 0 does nothing. Cases 1 and 2 both recompute amount, and case 3 recomputes
     * unit price.
     */
    public void AutoCalcPrice(){
    	
    	switch (focusinControl){
	    	case 1:
	    		
	    		try {
					BigDecimal SL = new BigDecimal(edtother_sl.getText().toString());
					BigDecimal dj = new BigDecimal(edtsell_dj.getText().toString());
					SL = SL.multiply(dj);
					 
					edtother_je.setText(SL.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		break;
	    	case 2:
	    		
	    		try {
					BigDecimal DJ = new BigDecimal(edtsell_dj.getText().toString());
					BigDecimal SL = new BigDecimal(edtother_sl.getText().toString());
					
					DJ = DJ.multiply(SL);
					edtother_je.setText(DJ.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		
	    		break;
	    	case 3:
	    		
	    		try {
					// Same two-decimal, half-up division as the amount field's focus listener.
					BigDecimal JE = new BigDecimal(edtother_je.getText().toString());
					BigDecimal SL = new BigDecimal(edtother_sl.getText().toString());
					
					JE = JE.divide(SL,2,BigDecimal.ROUND_HALF_UP);
					edtsell_dj.setText(JE.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		break;
    	}
    	
    	
    }
    
    
    
    /**
     * Adapters come from DataComm using the application object; if one throws, the later ones are
     * skipped and those views stay empty.
     */
    private void initSpinner(){
    	try {
    		Spnother_md.setAdapter(DataComm.getStoreList((selfLocation)getApplication(),this));
    		Spndfamus.setAdapter(DataComm.getFamusList((selfLocation)getApplication(),this));
    		autocpxh.setAdapter(DataComm.getOtherPorductionList((selfLocation)getApplication(),this));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }

	/**
	 * Returning true makes the inflated menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ohter, menu);
		return true;
	}

	
	
	
}
