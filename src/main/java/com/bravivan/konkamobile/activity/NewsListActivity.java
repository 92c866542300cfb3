/*
 * Shows news in six swipeable pages, each tied to one radio button and one module id, and loads
 * the current page's articles from NewListServices on a background thread. Changing page or radio
 * button sets mod_id, swaps tmpData for a fresh empty list and calls initData. Depending on
 * ScrollType and the dates already held, initData fetches a first batch, rows newer than those
 * shown (when the list rests at the top) or older rows (when it rests at the bottom). Fetched rows
 * are merged into tmpData on the UI thread. progressHandler then either rebuilds the current
 * page's adapter (message 10) or only notifies it (message 110).
 */
package com.bravivan.konkamobile.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.services.NewListServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.view.ImageAndTextListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseFullActivity implements View.OnClickListener{
	private Button btnBack, btnSave;
	private List<View> mListViews;
	private LayoutInflater mInflater;
	private TextView mTitle;
	private LinearLayout lntopbg;
	private RadioGroup radioGroup;
	
	private AwesomePagerAdapter awesomeAdapter;
	private ViewPager awesomePager;
	/**
	 * One view per page, all inflated from the same layout; the pager shows them in this order.
	 */
	private View news1,news2,news3,news4,news5,news6;
	
	private NewListServices newsService;
	/**
	 * The current page's rows and the list the adapter reads. A page change replaces it, and
	 * initData compares its identity to tell whether a finished load still belongs to the shown
	 * page.
	 */
	private List<NewsInfo> tmpData;
	ImageAndTextListAdapter adapter;
	
	// 滚动方式
	// ScrollType=1:向上滚动(更新)
	// ScrollType=2:向下滚动(更多)
	private int ScrollType = 1;
	/**
	 * Date boundary passed to the service, recomputed from tmpData on every load.
	 */
	private String beginDate = "";
	/**
	 * Module id of the current page; it starts with page 0's value.
	 */
	private String mod_id = "1010";

	/**
	 * Set and cleared only on the UI thread, so at most one load runs at a time.
	 */
	public boolean isLoading = false;

	static final int DATE_DIALOG_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		newsService = new NewListServices(getBaseContext(),this);
		awesomeAdapter = new AwesomePagerAdapter();
		
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		
		mListViews=new ArrayList<View>();	
		
		mInflater=getLayoutInflater();	
		news1 = mInflater.inflate(R.layout.activity_news, null);
		mListViews.add(news1);
		news2 = mInflater.inflate(R.layout.activity_news, null);
		mListViews.add(news2);
		news3 = mInflater.inflate(R.layout.activity_news, null);
		mListViews.add(news3);
		news4 = mInflater.inflate(R.layout.activity_news, null);
		mListViews.add(news4);
		news5 = mInflater.inflate(R.layout.activity_news, null);
		mListViews.add(news5);
		news6 = mInflater.inflate(R.layout.activity_news, null);
		mListViews.add(news6);
		// Set after all six views are added, because getCount reads the size of mListViews.
		awesomePager.setAdapter(awesomeAdapter);
			
		init();
		
		// First load for page 0. refreshView is 0, so when the load ends the list view is rebuilt
		// with a new adapter.
		initData(0);
	}

	/**
	 * Finds the list view of the current page and gives it a new adapter over tmpData as it is
	 * now, so later merges into that list appear after notifyDataSetChanged. Any exception is
	 * printed and the old adapter stays.
	 */
	public void refreshListView() {
		try {							
			ListView myList =(ListView) mListViews.get(awesomePager.getCurrentItem()).findViewById(R.id.lstnewslist);
			adapter = new ImageAndTextListAdapter(this, tmpData, myList);
			myList.setAdapter(adapter);
			
			myList.setOnScrollListener(new AbsListView.OnScrollListener() { 
				boolean flag;

				@Override 
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
					// flag is true while the last row is in view, false at any other position.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						flag = true;					
					} else {
						flag = false; 
					}
				} 
					
				@Override
				public void onScrollStateChanged(AbsListView listView, int scrollState) { 
					// At rest with the last row reached, older articles load; otherwise at rest at the
					// top, newer ones.
					if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// Loads only if the last row really is the last item, even when flag is
						// set.
						if(listView.getLastVisiblePosition() == listView.getCount()-1){
						    ScrollType = 2;
						    // refreshView 1 leads to message 110, so the existing adapter is
						    // notified instead of being rebuilt.
						    initData(1);
						}
					} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if(listView.getFirstVisiblePosition()==0){
						    ScrollType = 1;
						    initData(1);
						}
					}
				} 
			});  
			
			myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ListView listView=(ListView) parent;
					// Rows are NewsInfo objects from tmpData. The row's link and the module label
					// go to WebViewActivity.
					NewsInfo item =(NewsInfo) listView.getItemAtPosition(position);
	                String access_url = item.getLinkUrl();  
	                
	                Bundle buddle = new Bundle();
	                buddle.putString("model_name", "资讯平台");
	                buddle.putString("access_url", access_url);
					
	                Intent mainIntent = new Intent(NewsListActivity.this, WebViewActivity.class);
					mainIntent.putExtras(buddle);
					NewsListActivity.this.startActivity(mainIntent);
					new overridePendingTransitionComm(NewsListActivity.this);
				}			
				
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					ListView listView=(ListView) parent;
					NewsInfo item =(NewsInfo) listView.getItemAtPosition(position);
	                String access_url = item.getLinkUrl();  
	                
	                Bundle buddle = new Bundle();
	                buddle.putString("model_name", "资讯平台");
	                buddle.putString("access_url", access_url);
					
	                Intent mainIntent = new Intent(NewsListActivity.this, WebViewActivity.class);
					mainIntent.putExtras(buddle);
					NewsListActivity.this.startActivity(mainIntent);
					new overridePendingTransitionComm(NewsListActivity.this);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread. Message 10 rebuilds the list and dismisses the dialog; message 110 only tells the
	 * current adapter that tmpData changed, and any exception from that is ignored.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				try {
					refreshListView();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case 110:
				try {
					if(adapter != null){
					   adapter.notifyDataSetChanged();
		    	}
				} catch (Exception e) {

				}
				break;
			}
		}
	};

	/**
	 * refreshView 0 rebuilds the adapter when the load ends; 1 only notifies it. Calls made while
	 * a load runs return at once. The running load then starts a fresh load if the page's list was
	 * swapped in the meantime.
	 */
	public void initData(final int refreshView) {
		if (tmpData == null) {
			tmpData =  new ArrayList<NewsInfo>();
		}

		if (isLoading == true) {
			return;
		} else {
			isLoading = true;
		}

		// the list of the tab this load is for
		final List<NewsInfo> loadData = tmpData;
		// The dialog is shown before the thread starts and dismissed after the reply.
		dialog = getProgressDialog(getResources().getString(R.string.loading));
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				KonkaLog.i(tmpData.toString());
				try {
					if(newsService == null){
						newsService = new NewListServices(getBaseContext(),NewsListActivity.this);
					}
					List<NewsInfo> fetched = null;
					// An empty list sends an empty beginDate to getData, which asks for the first
					// batch.
					if (tmpData == null || tmpData.size() == 0) {
						beginDate = "";
						fetched = newsService.getData(mod_id,beginDate);
					} else {
						switch (ScrollType) {
						// Starts from the first row's date and replaces it whenever compareDate
						// gives 1 for a row's date against it. beginDate ends as the date no row
						// beats in that comparison and goes to getNewsData.
						case 1:
							// 向上翻动，更新
							beginDate = tmpData.get(0).getPub_date(); 
							
							for (int ii = 0; ii < tmpData.size(); ii++) {
								NewsInfo tempjc = tmpData.get(ii);
								if (CalendarComm.compareDate(tempjc.getPub_date(),beginDate) == 1) {
									// 设置起始日期
									beginDate = tempjc.getPub_date();
								}
							}
							fetched = newsService.getNewsData(mod_id,beginDate);
							break;
						case 2:
							// 向下翻动,更多
							beginDate = tmpData.get(0).getPub_date(); 
							
							// Same scan with -1, so it keeps the extreme date in the opposite
							// direction of case 1 and passes it to getData.
							for (int ii = 0; ii < tmpData.size(); ii++) {
								NewsInfo tempjc = tmpData.get(ii);
								if (CalendarComm.compareDate(tempjc.getPub_date(),beginDate) == -1) {
									// 设置起始日期
									beginDate = tempjc.getPub_date();
								}
							}
							fetched = newsService.getData(mod_id,beginDate);
							break;
						}
					}
					// If the service returned null, toString below throws. The catch prints it and
					// nothing is merged, but isLoading is still cleared below.
					final List<NewsInfo> fetchedData = fetched;
					// Copied now because a page change can reset ScrollType before the UI runnable
					// runs.
					final int scrollType = ScrollType;
					KonkaLog.i(fetchedData.toString());

					// ScrollType is only ever set to 1 or 2, so one branch above has fetched the
					// rows. tmpData is the adapter's list: it is changed on the UI thread, and only
					// while it is still the list of the tab loaded.
					runOnUiThread(new Runnable() { public void run() {
					// Case 1 inserts each fetched row at index 0 in turn, which reverses them. For
					// example, fetched [X, Y] onto [A, B] gives [Y, X, A, B]. An empty tmpData
					// instead receives them in fetched order.
					if (tmpData == loadData) switch (scrollType) {
					case 1:
						// 向上翻动，更新
						if (fetchedData.size() > 0 && tmpData.size() > 0) {
							for (int i = 0; i < fetchedData.size(); i++) {
								tmpData.add(0, fetchedData.get(i));
							}
						} else {
							for (int i = 0; i < fetchedData.size(); i++) {
								tmpData.add(fetchedData.get(i));
							}
						}
						break;
					case 2:
						// 向下翻动,更多
						if (fetchedData.size() > 0) {
							for (int i = 0; i < fetchedData.size(); i++) {
								tmpData.add(fetchedData.get(i));
							}
						}
						break;
					}
					}});
				}  catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
				// Cleared on the UI thread after the list has changed and before the message is
				// handled, so a scroll after this reply can start the next load. A tab picked
				// while this load ran found it running: its load starts now.
				runOnUiThread(new Runnable() { public void run() {
					isLoading = false;
					if (tmpData != loadData) initData(0);
				}});
				// These messages are posted after the runnable above, so the UI thread clears
				// isLoading before it refreshes the list.
				if(refreshView != 1){
					progressHandler.sendEmptyMessage(10);
				}else{
					progressHandler.sendEmptyMessage(110);
				}
				dialog.dismiss();
			}
		}).start();
	}

	/**
	 * Exceptions during setup are printed and the rest of init is skipped.
	 */
	public void init() {
		try {
			// 设置返回按钮样式
			mTitle = (TextView) findViewById(R.id.tvTitle);
			mTitle.setWidth(331);
			btnBack = (Button) findViewById(R.id.btnBack);
			btnSave = (Button) findViewById(R.id.btnCustom);

			mTitle.setText(getResources().getString(R.string.title_activity_news_list));
			btnBack.setOnClickListener(this);
			btnSave.setOnClickListener(this);
			
			StyleComm styleComm = new StyleComm(this);
			styleComm.setViewStyle(btnSave);
			styleComm.setViewStyle(btnBack);

			lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
			styleComm.setLinerBGStyle(lntopbg);
			styleComm.setLogoStyle(mTitle);
			
			// Every page change resets to an empty list with ScrollType 1, so the load takes the
			// empty-list path. If a load is already running, initData returns at once and the
			// running load starts this page's load when it ends.
			awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				// Maps page position to module id and highlights the matching radio button without
				// checking it.
				public void onPageSelected(int position) {					
					switch (position) {
						case 0:
							mod_id = "1010";
							setRadioBackgroup(R.id.rdonews_all);
							break;
							
						case 1:
							mod_id = "1020";
							setRadioBackgroup(R.id.rdonews_gg);
							break;
							
						case 2:
							mod_id = "1040";
							setRadioBackgroup(R.id.rdonews_dt);
							break;
							
						case 3:
							mod_id = "-1";
							setRadioBackgroup(R.id.rdonews_xp);
							break;
							
						case 4:
							mod_id = "1060";
							setRadioBackgroup(R.id.rdonews_jpxx);
							break;

						case 5:
							mod_id = "-2";
							setRadioBackgroup(R.id.rdonews_qt);
							break;
					}
					
					ScrollType = 1;
					tmpData = new ArrayList<NewsInfo>();
					initData(0);
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {}				
				public void onPageScrollStateChanged(int arg0) {}
			});
			
			//设置radio组
			radioGroup = (RadioGroup) findViewById(R.id.rdg_newstype);
			// Moving the pager here also fires onPageSelected, which starts a load first. The
			// initData call below then returns early, and when that load ends it sees tmpData
			// replaced and reloads into this newest list.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){				
				public void onCheckedChanged(RadioGroup group, int id) {					
					switch(id){
						case R.id.rdonews_all:
							mod_id = "1010";
							setRadioBackgroup(R.id.rdonews_all);
							awesomePager.setCurrentItem(0);
							break;
							
						case R.id.rdonews_gg:
							mod_id = "1020";
							setRadioBackgroup(R.id.rdonews_gg);
							awesomePager.setCurrentItem(1);
							break;
							
						case R.id.rdonews_dt:
							mod_id = "1040";
							setRadioBackgroup(R.id.rdonews_dt);
							awesomePager.setCurrentItem(2);
							break;
							
						case R.id.rdonews_xp:
							mod_id = "-1";
							setRadioBackgroup(R.id.rdonews_xp);
							awesomePager.setCurrentItem(3);
							break;
							
						case R.id.rdonews_jpxx:
							mod_id = "1060";
							setRadioBackgroup(R.id.rdonews_jpxx);
							awesomePager.setCurrentItem(4);
							break;
							
						case R.id.rdonews_qt:
							mod_id = "-2";
							setRadioBackgroup(R.id.rdonews_qt);
							awesomePager.setCurrentItem(5);
							break;
					}
					tmpData = new ArrayList<NewsInfo>();
					ScrollType = 1;
					initData(0);
				}
			});
			// Page 0 is highlighted at start to match the first load.
			setRadioBackgroup(R.id.rdonews_all);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Back closes the screen; the custom button opens SysConfActivity.
	 */
	public void onClick(View v) {
		Bundle buddle = new Bundle();
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
				
			case R.id.btnCustom:
				startActivity(new Intent(NewsListActivity.this, SysConfActivity.class));
				new overridePendingTransitionComm(NewsListActivity.this);
				break;

		}
	}
	
	
	/**
	 * 修改radiobutton的背景
	 * @param id 当前选中的按钮
	 */
	public void setRadioBackgroup(int id){
		// Gives every radio child the plain background, then gives the red-line background to the
		// view with the given id, so exactly one is marked.
		for(int i = 0 ; i < radioGroup.getChildCount() ; i++){
			radioGroup.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_none_line));
		}
		this.findViewById(id).setBackgroundDrawable(getResources().getDrawable(R.drawable.nag_red_line));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news_list, menu);
		return true;
	}
	
	/**
	 * Serves the six views inflated in onCreate. Each view is also its own key, so
	 * isViewFromObject compares identity. Removed views stay in mListViews and are added back when
	 * the page returns.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {
		public int getCount() {
			return mListViews.size();
		}
		
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView(mListViews.get(position));
		}
		
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void finishUpdate(View arg0) {}
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		public Parcelable saveState() { return null; }		
		public void startUpdate(View arg0) {}
	}	
}
