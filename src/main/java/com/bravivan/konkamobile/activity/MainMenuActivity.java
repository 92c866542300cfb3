/*
 * Shows the main menu grid and sends each tile tap to its screen, gated by counts read from
 * BaseDataComm. initControl wires the image tiles and the lnyjsb row to this activity's onClick,
 * styles the top bar and buttons, and disables four tiles. onClick first requires at least one
 * linked store. For the sell tile and the lnyjsb row it also requires a selected product, and it
 * shows an AlertDialogComm instead of navigating when a count is zero. txtonClick lets list rows
 * reuse these paths by replaying a click on the matching tile.
 */
package com.bravivan.konkamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.baseactivity.BasePdListActivity;
import com.bravivan.konkamobile.util.AlertDialogComm;
import com.bravivan.konkamobile.util.BaseDataComm;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.DrawBtnComm;
import com.bravivan.util.KonkaLog;

public class MainMenuActivity extends BaseFullActivity implements View.OnClickListener {
	
	
	private  Button btnSave;
	private Button btncutom;
	private Button btnset;
	private Button btnBack;
	long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		this.initControl();
	}

	private  TextView mTitle;
	
	private void initControl(){
		
		mTitle= (TextView)findViewById(R.id.tvTitle);
		// The title is only set when the layout contains tvTitle. The width 331 is in pixels,
		// which is the unit TextView.setWidth takes.
		if(mTitle != null)
		{
			mTitle.setWidth(331);
			mTitle.setText(this.getResources().getString (R.string.title_activity_main_menu));
		}
		
		
		 btnBack = (Button) findViewById(R.id.btnBack);
		 btnSave = (Button) findViewById(R.id.btnCustom);
		btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_save_blue));
		btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_back_blue));

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainMenuActivity.this.finish();
			}
		});

		ImageButton ImgBotherpro =(ImageButton) findViewById(R.id.ImgBotherpro);
		// Every tile and the lnyjsb row share this activity's onClick, which tells them apart by
		// view id.
		ImgBotherpro.setOnClickListener(this);
		
		
		ImageButton Imgbxs =(ImageButton) findViewById(R.id.Imgbxs);
		Imgbxs.setOnClickListener(this);
		
		
		ImageButton Imgbkc =(ImageButton) findViewById(R.id.Imgbkc);
		Imgbkc.setOnClickListener(this);			
	
		ImageButton Imgbyj =(ImageButton) findViewById(R.id.Imgbyj);
		Imgbyj.setOnClickListener(this);
		
		ImageButton Imgbwl =(ImageButton) findViewById(R.id.Imgbwl);
		Imgbwl.setOnClickListener(this);
		
		ImageButton Imgbxw =(ImageButton) findViewById(R.id.Imgbxw);
		Imgbxw.setOnClickListener(this);
		
		ImageButton Imgbjpxx =(ImageButton) findViewById(R.id.Imgbjpxx);
		Imgbjpxx.setOnClickListener(this);
		
		ImageButton Imgbgrsd =(ImageButton) findViewById(R.id.Imgbgrsd);
		Imgbgrsd.setOnClickListener(this);
		
		ImageButton Imgbxsmx =(ImageButton) findViewById(R.id.Imgbxsmx);
		Imgbxsmx.setOnClickListener(this);
		
		ImageButton Imgbth =(ImageButton) findViewById(R.id.Imgbth);
		Imgbth.setOnClickListener(this);
		
		ImageButton imggzjsq =(ImageButton) findViewById(R.id.imggzjsq);
		imggzjsq.setOnClickListener(this);
		
		ImageButton Imgcpfx =(ImageButton) findViewById(R.id.Imgcpfx);
		Imgcpfx.setOnClickListener(this);
		
		LinearLayout lnyjsb = (LinearLayout) findViewById(R.id.lnyjsb);
		lnyjsb.setOnClickListener(this);

		DrawBtnComm.setButtonFocusChanged(ImgBotherpro);
		DrawBtnComm.setButtonFocusChanged(Imgbxs);
		DrawBtnComm.setButtonFocusChanged(Imgbkc);
		DrawBtnComm.setButtonFocusChanged(Imgbyj);
		DrawBtnComm.setButtonFocusChanged(Imgbwl);
		DrawBtnComm.setButtonFocusChanged(Imgbxw);
		DrawBtnComm.setButtonFocusChanged(Imgbjpxx);
		DrawBtnComm.setButtonFocusChanged(Imgbgrsd);
		DrawBtnComm.setButtonFocusChanged(Imgbxsmx);
		DrawBtnComm.setButtonFocusChanged(Imgbth);
		DrawBtnComm.setButtonFocusChanged(btnSave);
		DrawBtnComm.setButtonFocusChanged(btnBack);
		
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		
		LinearLayout lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		
		// These four tiles are disabled after their listeners are attached, so user taps on them
		// do not reach onClick, though their branches in onClick remain.
		Imgbyj.setEnabled(false);
		Imgbwl.setEnabled(false);
		Imgbkc.setEnabled(false);
		ImgBotherpro.setEnabled(false);
		LinearLayout lnback = (LinearLayout) findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout) findViewById(R.id.lncustom);
		
		// lnback closes the screen just as btnBack does.
		lnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainMenuActivity.this.finish();
			}
		});
		
		lncustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// lncustom forwards its tap to whatever click listener btnSave has, so both share
				// one handler.
				btnSave.performClick();
			}
		});
	}
	
	/**
	 * Looks up the tiles by id on each call and maps a list row id to one tile, whose performClick
	 * runs onClick with that tile's id. For example, a tap on lnlstxssb clicks Imgbxs, so the
	 * store and product checks apply and SellActivity opens with sell_type "1". Ids not in the
	 * switch are only logged.
	 */
	public void txtonClick(View arg0) {  
		ImageButton Imgbxs =(ImageButton) findViewById(R.id.Imgbxs);
		ImageButton Imgbjpxx =(ImageButton) findViewById(R.id.Imgbjpxx);
		ImageButton Imgbgrsd =(ImageButton) findViewById(R.id.Imgbgrsd);
		ImageButton Imgbxsmx =(ImageButton) findViewById(R.id.Imgbxsmx);
		ImageButton imggzjsq =(ImageButton) findViewById(R.id.imggzjsq);
		ImageButton Imgcpfx =(ImageButton) findViewById(R.id.Imgcpfx);
		LinearLayout lnyjsb = (LinearLayout) findViewById(R.id.lnyjsb);
		// Concatenating with "" turns the int id into a String for the log call.
		KonkaLog.i(arg0.getId()+"");
        switch (arg0.getId()) {  
        case R.id.lnlstxssb:   
        	Imgbxs.performClick(); 
            break;  
        case R.id.lnlstxsmx:
        	Imgbxsmx.performClick();
            break;  
        case R.id.lnlstjpxx:   
        	Imgbjpxx.performClick(); 
            break;  
        case R.id.lnlstxsfx:   
        	Imgcpfx.performClick(); 
            break;  
        case R.id.lnlsttccs:   
        	imggzjsq.performClick(); 
            break;  
        case R.id.lnlstxhsd:   
        	Imgbgrsd.performClick(); 
            break;  
        case R.id.lnyjsb:   
        	// Here the row clicks itself, which reaches onClick through the listener set in
        	// initControl.
        	lnyjsb.performClick(); 
            break;  
        default:   
        	break;  
    }  
    }  

	@Override
	public void onClick(View arg0)
	{
		// The bundle is only filled and attached on the sell path.
		Bundle buddle = new Bundle();
		// With no linked store, every tap ends here with an alert whose second button has the
		// app-exit title, whichever view was tapped.
		if(BaseDataComm.getStoreAmount(getApplicationContext()) == 0){
			AlertDialogComm alert = new AlertDialogComm(this);
			alert.setMbutton2Title(getResources().getString(R.string.appExit));
			alert.showAlertDialog(getResources().getString(R.string.noneLinkStore));
		}else{
			// The id checks are separate ifs rather than else-ifs. Each id matches at most one of
			// them, so one tap starts at most one activity.
			if(arg0.getId() == R.id.ImgBotherpro){
				Intent mainIntent = new Intent(this,OhterProActivity.class);
				startActivity(mainIntent);
			}						
			if(arg0.getId() == R.id.Imgbxs || arg0.getId() == R.id.TextView06
					 || arg0.getId() == R.id.TextView07			 
					){
				// Selling needs at least one selected product. Otherwise the alert's first button
				// gets the product-setup title and nothing starts.
				if(BaseDataComm.getSelectProductionAmount(getApplicationContext()) == 0){
					AlertDialogComm alert = new AlertDialogComm(this);
					alert.setMbutton1Title(getResources().getString(R.string.ProductSet));
					alert.showAlertDialog(getResources().getString(R.string.noneSelectProduct));
				}else{
					buddle.putString("sell_type","1");
					Intent mainIntent = new Intent(this,SellActivity.class);
					mainIntent.putExtras(buddle);
					startActivity(mainIntent);
				}
			}
			if(arg0.getId() == R.id.Imgbxsmx){
				Intent mainIntent = new Intent(this,SellListActivity.class);
				startActivity(mainIntent);
			}
			
			if(arg0.getId() == R.id.Imgbkc){
				Intent mainIntent = new Intent(this,StockActivity.class);
				startActivity(mainIntent);
			}
			
			if(arg0.getId() == R.id.Imgbth){
				Intent mainIntent = new Intent(this,RejectActivity.class);
				startActivity(mainIntent);
			}
			
			if(arg0.getId() == R.id.Imgbyj){
				Intent mainIntent = new Intent(this,ShowMachineActivity.class);
				startActivity(mainIntent);
			}
			if(arg0.getId() == R.id.Imgbwl){
				Intent mainIntent = new Intent(this,AdjunctActivity.class);
				startActivity(mainIntent);
			}
			if(arg0.getId() == R.id.Imgbgrsd){
				Intent mainIntent = new Intent(this,BasePdListActivity.class);
				startActivity(mainIntent);
			}
			// Imgbjpxx opens the same OhterProActivity as ImgBotherpro.
			if(arg0.getId() == R.id.Imgbjpxx){
				Intent mainIntent = new Intent(this,OhterProActivity.class);
				startActivity(mainIntent);
			}
			if(arg0.getId() == R.id.Imgbxw){
				Intent mainIntent = new Intent(this,NewsActivity.class);
				startActivity(mainIntent);
			}
			

			if(arg0.getId() == R.id.imggzjsq)
			{
					Intent mainIntent = new Intent(this,PayCalcActivity.class);
					startActivity(mainIntent);
			}
			if(arg0.getId() == R.id.Imgcpfx){
				Intent mainIntent = new Intent(this,SellAnalysisSizeActivity.class);
				startActivity(mainIntent);
			}
			
			// lnyjsb opens ShowMachineActivity as Imgbyj does, but only after the selected-product
			// check, which Imgbyj's branch does not make.
			if(arg0.getId() == R.id.lnyjsb){
				if(BaseDataComm.getSelectProductionAmount(getApplicationContext()) == 0){
					AlertDialogComm alert = new AlertDialogComm(this);
					alert.setMbutton1Title(getResources().getString(R.string.ProductSet));
					alert.showAlertDialog(getResources().getString(R.string.noneSelectProduct));
				}else{
					 
					Intent mainIntent = new Intent(this,ShowMachineActivity.class);
					startActivity(mainIntent);
				}
			}
		}
	}
	
}
