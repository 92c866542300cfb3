/*
 * Home screen built as a two-page swipe pager: page 0 is the leader panel and page 1 the core
 * menu. Both pages are inflated once in onCreate and handed to the inner adapter, which only
 * attaches and detaches them. initControl then wires the buttons on both pages and the title bar
 * to this activity as one shared click listener. onClick routes by view id, either flipping the
 * pager or starting another activity. Three core-menu entries are disabled and tinted with a sepia
 * filter, and the back key exits only on a second press within two seconds.
 */
package com.bravivan.konkamobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.DrawBtnComm;

import java.util.ArrayList;
import java.util.List;

public class TouchMainActivity extends BaseFullActivity implements View.OnClickListener { 
	private Button btnBack,btnSave;
	private TextView mTitle;
	private ImageButton  imgbsell,imgbcustom,imgbbi, imgbonlinesell, imgboa,
			imgbagent, imgbservices, imgbset,imgbleadere;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always counts as more than 2000 ms ago and only shows the toast.
	 */
	long exitTime;
	private Context cxt;
	private LayoutInflater mInflater; 
	private View  maimenu,leadermain;
	private AwesomePagerAdapter awesomeAdapter;
    private ViewPager awesomePager;
    /**
     * Pages in pager order: index 0 is the leader panel and index 1 the core menu; the
     * setCurrentItem(1) call in onClick depends on this order.
     */
    private List<View> mListViews;
    private LinearLayout lntopbg;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touchmain);
		 
		cxt=TouchMainActivity.this;
		awesomeAdapter = new AwesomePagerAdapter();
        awesomePager = (ViewPager) super.findViewById(R.id.awesomepager);
        
    	mListViews = new ArrayList<View>();   
        mInflater = getLayoutInflater();  
        
        leadermain = mInflater.inflate(R.layout.activity_leader_main, null);//领导管理界面
        mListViews.add(leadermain);
 
        maimenu = mInflater.inflate(R.layout.activity_main_menu, null);//核心界面
        mListViews.add(maimenu);
        // The adapter reads mListViews directly, so both pages have to be in the list before the
        // adapter is set.
        awesomePager.setAdapter(awesomeAdapter);
        
        // Must run after both pages are inflated, because initControl looks up buttons inside
        // leadermain and maimenu and would dereference null page views if called earlier.
        init();
	}
 
	private void init(){
		initControl();
	}
	private void initControl(){
		 mTitle = (TextView) super.findViewById(R.id.tvTitle);
		 // setWidth takes pixels, not dp, so the title covers a different share of the bar on
		 // screens of different density.
		 mTitle.setWidth(331);
		 btnBack=(Button) super.findViewById(R.id.btnBack); 
		 btnSave=(Button)super.findViewById(R.id.btnCustom);
		 btnBack.setVisibility(View.GONE);//返回键
		 // The back button is hidden on this home screen, and its id has no case in onClick, so a
		 // click on it would do nothing.
		 btnBack.setOnClickListener(this); 
		 btnSave.setOnClickListener(this);
	 
		 	StyleComm styleComm=new StyleComm(this);
			styleComm.setViewStyle(btnSave);
			styleComm.setViewStyle(btnBack);
			lntopbg=(LinearLayout)super.findViewById(R.id.lntopbg);
			styleComm.setLinerBGStyle(lntopbg);
			styleComm.setLogoStyle(mTitle);
			
			// Page buttons are looked up through the inflated page view rather than the activity,
			// which works whether or not the pager has attached that page yet.
			imgbsell=(ImageButton)leadermain.findViewById(R.id.imgbsell);			
			imgbsell.setOnClickListener(this);
			imgbcustom=(ImageButton)leadermain.findViewById(R.id.imgbcustom);
			imgbcustom.setOnClickListener(this);
			imgbbi=(ImageButton)leadermain.findViewById(R.id.imgbbi);
			imgbbi.setOnClickListener(this); 
			// imgbbi, imgboa and imgbagent get their backgrounds set here in code; their ids, like
			// imgbcustom, imgbonlinesell, imgbnews, imgbset and imgbleadere, have no case in
			// onClick.
			imgbbi.setBackgroundDrawable(getResources().getDrawable(R.drawable.leader_bi_no));
			imgbonlinesell=(ImageButton)leadermain.findViewById(R.id.imgbonlinesell);
			imgbonlinesell.setOnClickListener(this);
			imgboa=(ImageButton)leadermain.findViewById(R.id.imgboa);
			imgboa.setOnClickListener(this); 
			imgboa.setBackgroundDrawable(getResources().getDrawable(R.drawable.leader_oa_no));
			imgbagent=(ImageButton)leadermain.findViewById(R.id.imgbagent);
			imgbagent.setOnClickListener(this);
			imgbagent.setBackgroundDrawable(getResources().getDrawable(R.drawable.leader_agent_no));
			imgbservices=(ImageButton)leadermain.findViewById(R.id.imgbnews);
			imgbservices.setOnClickListener(this);
			imgbset=(ImageButton)leadermain.findViewById(R.id.imgbset);
			imgbset.setOnClickListener(this);
			imgbleadere=(ImageButton)leadermain.findViewById(R.id.imgbleadere);
			imgbleadere.setOnClickListener(this);
			
			// Every leader button and both title-bar buttons go through this same call; a button
			// added to a page also needs a listener and an onClick case before it responds.
			DrawBtnComm.setButtonFocusChanged(imgbsell);
			DrawBtnComm.setButtonFocusChanged(imgboa);
			DrawBtnComm.setButtonFocusChanged(imgbagent);
			DrawBtnComm.setButtonFocusChanged(imgbbi);
			DrawBtnComm.setButtonFocusChanged(imgbonlinesell);
			DrawBtnComm.setButtonFocusChanged(imgbservices);
			DrawBtnComm.setButtonFocusChanged(imgbset);
			DrawBtnComm.setButtonFocusChanged(imgbcustom);
			DrawBtnComm.setButtonFocusChanged(btnSave);
			DrawBtnComm.setButtonFocusChanged(imgbleadere);
			DrawBtnComm.setButtonFocusChanged(btnBack);
			
			//主系统界面部分按钮定义
			ImageButton ImgBotherpro = (ImageButton) maimenu.findViewById(R.id.ImgBotherpro);// 其他商品
			ImgBotherpro.setOnClickListener(this);
			ImageButton Imgbxs = (ImageButton) maimenu.findViewById(R.id.Imgbxs);// 销售
			Imgbxs.setOnClickListener(this);
			ImageButton Imgbkc = (ImageButton) maimenu.findViewById(R.id.Imgbkc);// 库存
			Imgbkc.setOnClickListener(this);
			ImageButton Imgbyj = (ImageButton) maimenu.findViewById(R.id.Imgbyj);
			Imgbyj.setOnClickListener(this);
			ImageButton Imgbwl = (ImageButton) maimenu.findViewById(R.id.Imgbwl);
			Imgbwl.setOnClickListener(this);
			ImageButton Imgbxw = (ImageButton) maimenu.findViewById(R.id.Imgbxw);// 新闻
			Imgbxw.setOnClickListener(this);

			ImageButton Imgbjpxx = (ImageButton) maimenu.findViewById(R.id.Imgbjpxx);
			Imgbjpxx.setOnClickListener(this);
		 
			ImageButton imggzjsq = (ImageButton) maimenu.findViewById(R.id.imggzjsq);// 故障机申请
			imggzjsq.setOnClickListener(this);

			ImageButton Imgcpcx = (ImageButton) maimenu.findViewById(R.id.Imgcpfx);// 产品分析
			Imgcpcx.setOnClickListener(this);

			ImageButton Imgbgrsd = (ImageButton) maimenu.findViewById(R.id.Imgbgrsd);
			Imgbgrsd.setOnClickListener(this);

			ImageButton Imgbxsmx = (ImageButton) maimenu.findViewById(R.id.Imgbxsmx);// 销售明细
			Imgbxsmx.setOnClickListener(this);
			ImageButton Imgbth  = (ImageButton) maimenu.findViewById(R.id.Imgbth);// 退货
			Imgbth.setOnClickListener(this);
			
			DrawBtnComm.setButtonFocusChanged(ImgBotherpro);
			DrawBtnComm.setButtonFocusChanged(imggzjsq);
			DrawBtnComm.setButtonFocusChanged(Imgbxs);
			DrawBtnComm.setButtonFocusChanged(Imgbkc);
			DrawBtnComm.setButtonFocusChanged(Imgbyj);
			DrawBtnComm.setButtonFocusChanged(Imgbwl);
			DrawBtnComm.setButtonFocusChanged(Imgbxw);
			DrawBtnComm.setButtonFocusChanged(Imgbjpxx);
			DrawBtnComm.setButtonFocusChanged(Imgcpcx);
			DrawBtnComm.setButtonFocusChanged(Imgbxsmx);
			DrawBtnComm.setButtonFocusChanged(Imgbth);
			
			// 未开放的功能：禁用并灰化
			Imgbyj.setEnabled(false);
			Imgbxw.setEnabled(false);
			ImgBotherpro.setEnabled(false);
			// The filter is applied to each button's background drawable; a null background is
			// skipped inside setSepiaColorFilter.
			setSepiaColorFilter(Imgbyj.getBackground());
			setSepiaColorFilter(Imgbxw.getBackground());
			setSepiaColorFilter(ImgBotherpro.getBackground());
	}
 
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = true;
			// 两次返回键之间不超过2秒才退出
			 if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN){
		            // Example: a first press at time t shows the toast and stores t; a second
		            // press at t+1500 exits, while one at t+2500 shows the toast again and
		            // restarts the two-second window.
		            if ((System.currentTimeMillis() - exitTime) > 2000){  
		                Toast.makeText(getApplicationContext(), R.string.exit_title, Toast.LENGTH_SHORT).show();                                
		                exitTime = System.currentTimeMillis();   
		            } else {
		                finish();
		                // System.exit ends the whole process after finish, not just this screen.
		                System.exit(0);
		            }
		            return true;   
		        }
			else {
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.zymain, menu);
		return true;
	}
	 
	
	/**
	 * Tints a drawable a warm grey. setSaturation(0) first makes each pixel grey, then the scale
	 * keeps red and reduces green and blue. setConcat(mat2, mat) applies mat before mat2, so the
	 * greying happens before the tint. Example: a pixel that greys to 200 ends up as red 200,
	 * green 190 and blue 164, with alpha unchanged.
	 */
	public void setSepiaColorFilter(Drawable btn){
	if (btn != null) {
							 final float RED = 1F;
							 final float GREEN = 0.95F;
							 final float BLUE = 0.82F;  
							  ColorMatrix mat = new ColorMatrix();
							  mat.setSaturation(0);
							 
							  ColorMatrix mat2 = new ColorMatrix();
							  mat2.setScale(RED, GREEN, BLUE, 1);
							  mat.setConcat(mat2, mat);
							  ColorMatrixColorFilter filter = new ColorMatrixColorFilter(mat);
							  btn.setColorFilter(filter);
	}
			
	}
	@Override
	public void onClick(View arg0) { 
		Intent mainIntent;
		// A new Bundle is built on every click, but only the two sale cases fill it and attach it
		// to their intent.
		Bundle buddle=new Bundle();
		switch (arg0.getId()) {  
		case R.id.imgbsell:
			// The leader sell button does not open an activity; it switches the pager to page 1,
			// the core menu.
			awesomePager.setCurrentItem(1);
			new overridePendingTransitionComm(TouchMainActivity.this) ;	
			break;
		 
		case R.id.btnCustom:
			mainIntent = new Intent(TouchMainActivity.this, SysConfActivity.class); 
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;	
			break;
		case R.id.Imgbkc:// 库存
			mainIntent = new Intent(TouchMainActivity.this, StockActivity.class);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		case R.id.Imgbxw:// 新闻
			mainIntent = new Intent(TouchMainActivity.this, NewsActivity.class);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		case R.id.ImgBotherpro:// 其他商品
			mainIntent = new Intent(TouchMainActivity.this, OhterProActivity.class);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		case R.id.Imgbyj:
			mainIntent = new Intent(TouchMainActivity.this, ShowMachineActivity.class);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		 
		case R.id.Imgbth:// 退货管理
			mainIntent = new Intent(TouchMainActivity.this, RejectActivity.class);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;	
			break;
		case R.id.Imgbwl:// 配件
			mainIntent = new Intent(TouchMainActivity.this, AdjunctActivity.class);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		case R.id.Imgbxs:// 销售业务管理
			// SellActivity receives sell_type "1" here and "2" from the sale-details button, so
			// the two buttons share one activity and differ only by this extra.
			buddle.putString("sell_type", "1");//销售
			mainIntent = new Intent(TouchMainActivity.this, SellActivity.class);
			mainIntent.putExtras(buddle);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		 
		case R.id.Imgbxsmx:// 销售明细
			buddle.putString("sell_type", "2");//销售明细
			mainIntent = new Intent(TouchMainActivity.this, SellActivity.class);
			mainIntent.putExtras(buddle);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		case R.id.Imgbjpxx:
			mainIntent = new Intent(TouchMainActivity.this, SellListActivity.class);
			TouchMainActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(TouchMainActivity.this) ;			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Serves the pre-inflated pages from mListViews; the key object for each page is the view
	 * itself, which is why isViewFromObject is an identity check.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public void destroyItem(View view, int position, Object arg2) {
            ((ViewPager) view).removeView(mListViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across recreation; the pages
            // are rebuilt in onCreate instead.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
	
	 
	
}
