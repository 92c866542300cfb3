/*
 * Shows a news list inside a one-page ViewPager and loads it in batches from NewListServices on a
 * worker thread. initData fetches by date, merges the batch into tmpData on the UI thread, and
 * then posts message 10 or 110 to progressHandler, which either builds a new adapter over tmpData
 * or notifies the current one. Stopping a scroll at the top of the list loads newer items and
 * stopping at the bottom loads older ones, with the direction carried in ScrollType. isLoading
 * lets only one load run at a time.
 */
package com.bravivan.konkamobile.epp;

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
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.activity.SysConfActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.services.NewListServices;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.view.ImageAndTextListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EppNewsListActivity extends BaseFullActivity implements
		View.OnClickListener {

	private Button btnBack;

	private Button btnSave;

	private LinearLayout lntopbg;
	private TextView mTitle;
	private AwesomePagerAdapter awesomeAdapter;

	private ViewPager awesomePager;
	private List<View> mListViews;

	private LayoutInflater mInflater;
	private View news1, news2, news3, news4, news5, news6;

	private RadioGroup radioGroup;

	private NewListServices newsService;

	private List<NewsInfo> tmpData;

	/**
	 * Direction of the next load: 1 fetches items newer than those loaded and puts them at the
	 * top, and 2 fetches older ones and appends them. Both the worker and the UI-thread merge read
	 * it, so it must be set before initData is called.
	 */
	private int ScrollType = 1;

	/**
	 * Date sent to the service. It is empty for the first load and recomputed from tmpData on
	 * every later load.
	 */
	private String beginDate = "";
	private String mod_id = "2000";

	/**
	 * Set on the UI thread when a load starts and cleared by the worker after the merge has been
	 * posted. While true, initData does nothing.
	 */
	public boolean isLoading = false;

	static final int DATE_DIALOG_ID = 0;

	ImageAndTextListAdapter adapter;

	/**
	 * Created on the main thread, so its messages run there, queued behind the merge runnable that
	 * initData posts first. Message 10 rebuilds the adapter from tmpData and dismisses the dialog.
	 * Message 110 only tells the existing adapter that its data changed.
	 */
	private Handler progressHandler = new Handler() {
		@Override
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
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception ex) {

				}
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epp_news_list);
		newsService = new NewListServices(getBaseContext(), EppNewsListActivity.this);
		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		mListViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		// Only one page is inflated, and refreshListView finds its list through mListViews.get(0).
		news1 = mInflater.inflate(R.layout.activity_news, null);
		mListViews.add(news1);
		awesomePager.setAdapter(awesomeAdapter);
		init();
		// init runs first so the header and radio group exist. initData(0) then makes the first
		// load end with message 10, which creates the adapter.
		initData(0);

	}

	/**
	 * Puts a new ImageAndTextListAdapter over tmpData on the list inside the single pager page and
	 * attaches the scroll and click listeners. Later loads with refreshView 1 only notify this
	 * adapter, so it stays in use until a load with any other refreshView value rebuilds it.
	 */
	public void refreshListView() {
		try {
			ListView myList = (ListView) this.mListViews.get(0).findViewById(
					R.id.lstnewslist);
			adapter = new ImageAndTextListAdapter(EppNewsListActivity.this,
					tmpData, myList);
			myList.setAdapter(adapter);
			myList.setOnScrollListener(new AbsListView.OnScrollListener() {
				boolean flag;

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// True when the last row is on screen. For example, first visible 15, 5
					// visible and 20 in total gives 15 + 5 == 20, so the next idle state loads
					// older items.
					flag = firstVisibleItem + visibleItemCount == totalItemCount;

				}

				@Override
				public void onScrollStateChanged(AbsListView lv, int scrollState) {
					// Loading starts only in the idle state, after the scroll has
					// stopped. At the last row it loads older items, at the first row newer ones.
					if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

						if (lv.getLastVisiblePosition() == (lv.getCount() - 1)) {
							ScrollType = 2;
							initData(1);
						}
					} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (lv.getFirstVisiblePosition() == 0) {
							ScrollType = 1;
							initData(1);
						}
					}

				}
			});
			// Each row opens its NewsInfo link in WebViewActivity under the name 新闻资讯.
			myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					ListView listView = (ListView) parent;
					NewsInfo newsInfo = (NewsInfo) listView
							.getItemAtPosition(position);
					String access_url = newsInfo.getLinkUrl();
					Bundle buddle = new Bundle();
					buddle.putString("model_name", "新闻资讯");
					buddle.putString("access_url", access_url);
					Intent mainIntent = new Intent(EppNewsListActivity.this,
							WebViewActivity.class);
					mainIntent.putExtras(buddle);
					EppNewsListActivity.this.startActivity(mainIntent);
					new overridePendingTransitionComm(
							EppNewsListActivity.this);
				}

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ListView listView = (ListView) parent;
					NewsInfo newsInfo = (NewsInfo) listView
							.getItemAtPosition(position);
					String access_url = newsInfo.getLinkUrl();
					Bundle buddle = new Bundle();
					buddle.putString("model_name", "新闻资讯");
					buddle.putString("access_url", access_url);
					Intent mainIntent = new Intent(EppNewsListActivity.this,
							WebViewActivity.class);
					mainIntent.putExtras(buddle);
					EppNewsListActivity.this.startActivity(mainIntent);
					new overridePendingTransitionComm(
							EppNewsListActivity.this);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Loads one batch of news off the main thread. With refreshView 1 the list is refreshed
	 * through message 110; any other value rebuilds it through message 10. A call while isLoading
	 * is true returns at once, so a scroll that stops during a load is dropped, not queued.
	 */
	public void initData(final int refreshView) {
		if (tmpData == null) {
			tmpData = new ArrayList<NewsInfo>();
		}
		if (!isLoading) {
			isLoading = true;
			dialog = getProgressDialog(getResources().getString(R.string.loading));
			dialog.show();
			new Thread(new Runnable() {
				List<NewsInfo> lstData;

				@Override
				public void run() {
					KonkaLog.i(tmpData.toString());
					try {
						if (newsService == null) {
							newsService = new NewListServices(
									getBaseContext(), EppNewsListActivity.this);
						}
						// An empty list always loads from scratch with an empty beginDate,
						// whatever ScrollType holds.
						if (tmpData == null || tmpData.size() == 0) {
							beginDate = "";
							lstData = newsService.getData(mod_id, beginDate);
						} else {
							// beginDate becomes the newest pub_date for ScrollType 1 and the
							// oldest for 2, found by comparing every loaded item with
							// CalendarComm.compareDate. Newer items come from getNewsData and
							// older ones from getData.
							switch (ScrollType) {

							case 1:
								// newest publication date among loaded items
								beginDate = tmpData.get(0).getPub_date();
								for (int ii = 0; ii < tmpData.size(); ii++) {
									if (CalendarComm.compareDate(
											tmpData.get(ii).getPub_date(),
											beginDate) == 1) {
										beginDate = tmpData.get(ii)
												.getPub_date();
									}
								}
								lstData = newsService.getNewsData(mod_id,
										beginDate);
								break;
							case 2:
								// oldest publication date among loaded items
								beginDate = tmpData.get(0).getPub_date();
								for (int ii = 0; ii < tmpData.size(); ii++) {
									if (CalendarComm.compareDate(
											tmpData.get(ii).getPub_date(),
											beginDate) == -1) {
										beginDate = tmpData.get(ii)
												.getPub_date();
									}
								}
								lstData = newsService.getData(mod_id, beginDate);
								break;
							}
						}
						// If the service returned null, this line throws. The catch logs it,
						// nothing is merged, and the code after the catch still resets isLoading
						// and sends the message.
						KonkaLog.i(lstData.toString());
						// tmpData is the adapter's list: change it on the UI thread, before message 10/110
						runOnUiThread(new Runnable() { public void run() {
						switch (ScrollType) {

						case 1:
							// When both lists have items, each new item goes in at index 0, which
							// reverses the batch: lstData [a, b, c] in front of old [x] gives [c,
							// b, a, x]. When tmpData is empty, the batch is appended in service
							// order instead.
							if (lstData.size() > 0 && tmpData.size() > 0) {
								for (int i = 0; i < lstData.size(); i++) {
									// 倒序插入
									tmpData.add(0, lstData.get(i));
								}
								break;
							} else {
								for (int i = 0; i < lstData.size(); i++) {
									tmpData.add(lstData.get(i));
								}
							}
							break;

						case 2:
							// Older items are appended below the existing ones in service order.
							// An empty batch leaves tmpData unchanged.
							if (lstData.size() > 0) {

								for (int i = 0; i < lstData.size(); i++) {
									tmpData.add(lstData.get(i));
								}
							}
							break;
						}
						}});
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This is reset outside the try, so a failed load still allows the next one.
					isLoading = false;
					if (refreshView != 1) {
						progressHandler.sendEmptyMessage(10);
					} else {
						progressHandler.sendEmptyMessage(110);
					}

					dialog.dismiss();

				}

			}).start();
		}
	}

	/**
	 * Sets up the header through StyleComm, hides btnCustom and marks the all-news radio button.
	 * Any exception here, such as one from a missing view, is logged and skips the rest of the
	 * setup.
	 */
	public void init() {
		try {
			mTitle = (TextView) findViewById(R.id.tvTitle);
			mTitle.setWidth(331);
			btnBack = (Button) findViewById(R.id.btnBack);
			btnSave = (Button) findViewById(R.id.btnCustom);

			btnSave.setVisibility(View.GONE);

			mTitle.setText(getResources().getString(
					R.string.title_activity_epp_news_list));
			btnBack.setOnClickListener(this);
			btnSave.setOnClickListener(this);
			StyleComm styleComm = new StyleComm(this);
			styleComm.setViewStyle(btnSave);
			styleComm.setViewStyle(btnBack);
			lntopbg = (LinearLayout) findViewById(R.id.lntopbg);
			styleComm.setLinerBGStyle(lntopbg);
			styleComm.setLogoStyle(mTitle);

			awesomePager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}
					});

			radioGroup = (RadioGroup) findViewById(R.id.rdg_newstype);

			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
						}
					});
			setRadioBackgroup(R.id.rdonews_all);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle buddle = new Bundle();
		switch (v.getId()) {

		case R.id.btnBack:
			finish();
			break;
		case R.id.btnCustom:
			Intent mainIntent = new Intent(EppNewsListActivity.this,
					SysConfActivity.class);
			EppNewsListActivity.this.startActivity(mainIntent);
			new overridePendingTransitionComm(EppNewsListActivity.this);
			break;

		}

	}

	/**
	 * Gives every child of radioGroup the nav_none_line background, then gives the view with
	 * checkedId nag_red_line, so only the chosen view shows the red line. The id is looked up in
	 * the whole activity; an id with no view there throws, which init catches.
	 */
	public void setRadioBackgroup(int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.nav_none_line));
		}
		this.findViewById(checkedId).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.nag_red_line));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news_list, menu);
		return true;
	}

	/**
	 * Serves the views in mListViews as pager pages. Each page's key is the view itself, which is
	 * why isViewFromObject compares by identity.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView(mListViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager gets no adapter state back when it restores.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
