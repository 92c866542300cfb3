/*
 * Presents a product search screen with a text field and a two-level category list. The field's
 * send or Enter action opens EppProductListActivity with the typed name. refreshListView fills the
 * ListView from hard-coded maps and installs a click listener. That listener calls refreshListView
 * again to move between the top level and a sublist, or starts EppProductListActivity for a leaf
 * entry. Every entry map carries catogery_name, catogery_code, level and par_catogery_code, and
 * the click handler relies on all four being present. Leaving the app takes two back presses
 * within two seconds.
 */
package com.bravivan.konkamobile.epp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.KonkaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EppSearchActivity extends BaseFullActivity {
	private TextView mTitle;
	private Button btnSave;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always falls outside the two-second window.
	 */
	private long exitTime;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epp_search);
		// Runs after setContentView because every findViewById in initControl needs the inflated
		// layout.
		initControl();

		final EditText cond = (EditText) findViewById(R.id.ProductCond);

		// Labels the soft keyboard action as send so the listener below receives IME_ACTION_SEND.
		cond.setImeOptions(EditorInfo.IME_ACTION_SEND);
		cond.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts either the keyboard's send action or a hardware Enter key-down event;
				// event can be null for soft keyboard actions, hence the null check before reading
				// its key code.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					Intent mainIntent = new Intent();
					EditText edt = (EditText) findViewById(R.id.ProductCond);
					mainIntent.setClass(EppSearchActivity.this,
							EppProductListActivity.class);
					Bundle buddle = new Bundle();
					if (edt != null) {
						buddle.putString("pd_name", edt.getText().toString());
					}
					// prod_type -1 goes with every text search, while the category path below
					// sends par_catogery_code and catogery_code instead, so EppProductListActivity
					// receives one of the two sets of extras.
					buddle.putInt("prod_type", -1);
					mainIntent.putExtras(buddle);
					startActivity(mainIntent);
				}
				// Returns true for every action id, so the field consumes all editor actions, not
				// only send and Enter.
				return true;
			}
		});

		// Two empty strings select the top-level branch of refreshListView.
		refreshListView("", "");

	}

	// 初始化标题
	private void initControl() {

		// Sets up the shared title bar: fixed title width, both header buttons hidden, and the
		// menu_search layout handed to setMenu.
		mTitle = (TextView) findViewById(R.id.tvTitle);

		if (mTitle != null) {
			mTitle.setWidth(331);
			mTitle.setText(R.string.title_activity_epp_search);
		}

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);

		btnBack.setVisibility(View.GONE); // 为隐藏返回图标
		btnSave.setVisibility(View.GONE); // 无保存按钮
		btnSave.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.btn_set_red));
		btnBack.setText(R.string.back);
		LinearLayout lnlMenu = (LinearLayout) findViewById(R.id.menu_search);
		setMenu(lnlMenu);

		// The listener closes only this activity; the button is hidden above, so it has effect
		// only if it is made visible again.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	public void initData(int workcount) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so this activity contributes no options.
		return true;
	}

	/**
	 * Rebuilds the list for one level. catogery_level is only tested for being empty: empty gives
	 * the four top-level entries, anything else picks the sublist whose parent is catogery_code.
	 * For example ("1", "2") gives a back entry plus eleven screen-size entries with
	 * par_catogery_code "2". A non-empty level with a code outside 1 to 4 yields an empty list.
	 * Each call sets a new adapter and replaces both listeners on the same ListView.
	 */
	public void refreshListView(String catogery_level, String catogery_code) {
		try {
			KonkaLog.i("catogery_level" + catogery_level);
			KonkaLog.i("catogery_code" + catogery_code);
			ListView myList = (ListView) findViewById(R.id.CatogeryList);
			Map<String, Object> map;
			// Entries are plain maps so SimpleAdapter can bind them and getItemAtPosition hands
			// the same map back in onItemClick.
			List<Map<String, Object>> tmpData = new ArrayList<Map<String, Object>>();
			try {
				if ("".equals(catogery_level)) {
					// 产品类型大分类
					map = new HashMap<String, Object>();
					// Top-level entries carry level "1" and parent "0"; their codes 1 to 4 are
					// exactly the values the else branch tests for.
					map.put("catogery_name", "产品品类");
					map.put("catogery_code", "1");
					map.put("level", "1"); // 层级
					map.put("par_catogery_code", "0");
					tmpData.add(map);

					Map<String, Object> catogery = new HashMap<String, Object>();

					catogery.put("catogery_name", "屏幕尺寸");
					catogery.put("catogery_code", "2");
					catogery.put("level", "1"); // 层级
					catogery.put("par_catogery_code", "0");
					tmpData.add(catogery);

					catogery = new HashMap<String, Object>();
					catogery.put("catogery_name", "分类标签");
					catogery.put("catogery_code", "3");
					catogery.put("level", "1"); // 层级
					catogery.put("par_catogery_code", "0");
					tmpData.add(catogery);

					catogery = new HashMap<String, Object>();
					catogery.put("catogery_name", "价    格");
					catogery.put("catogery_code", "4");
					catogery.put("par_catogery_code", "0");
					catogery.put("level", "1"); // 层级
					tmpData.add(catogery);

				} else {
					// 屏幕尺寸
					if (catogery_code.equals("2")) {
						// Each sublist starts with a back entry of level "0"; the click handler
						// returns to the top level because of this level, not the code.
						map = new HashMap<String, Object>();
						map.put("catogery_name", "返回上层");
						map.put("catogery_code", "0");
						map.put("level", "0"); // 层级
						map.put("par_catogery_code", "0");
						tmpData.add(map);

						// Leaf entries carry level "2" and their parent's code. Codes repeat
						// across groups, e.g. "2" appears under product type, tag and price, so
						// only the pair of par_catogery_code and catogery_code identifies a leaf.
						map = new HashMap<String, Object>();
						map.put("catogery_name", "32英寸以下");
						map.put("catogery_code", "31");
						map.put("level", "2"); // 层级
						map.put("par_catogery_code", "2");
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "32英寸 ");
						map.put("catogery_code", "32");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "37英寸");
						map.put("catogery_code", "37");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "39/40英寸");
						map.put("catogery_code", "39");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "42英寸 ");
						map.put("catogery_code", "42");
						map.put("level", "2"); // 层级
						map.put("par_catogery_code", "2");
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "46英寸");
						map.put("catogery_code", "46");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "47英寸");
						map.put("catogery_code", "47");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);
						map = new HashMap<String, Object>();
						map.put("catogery_name", "48英寸");
						map.put("catogery_code", "48");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);
						map = new HashMap<String, Object>();
						map.put("catogery_name", "49/50英寸");
						map.put("catogery_code", "50");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);
						map = new HashMap<String, Object>();
						map.put("catogery_name", "55英寸 ");
						map.put("catogery_code", "55");
						map.put("par_catogery_code", "2");
						map.put("level", "2"); // 层级
						tmpData.add(map);
						map = new HashMap<String, Object>();
						map.put("catogery_name", "58英寸以上");
						map.put("par_catogery_code", "2");
						map.put("catogery_code", "59");
						map.put("level", "2"); // 层级
						tmpData.add(map);

					}
					// 产品品类
					if (catogery_code.equals("1")) {
						map = new HashMap<String, Object>();
						map.put("catogery_name", "返回上层");
						map.put("catogery_code", "0");
						map.put("level", "0"); // 层级
						map.put("par_catogery_code", "0");
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "4K电视");
						map.put("catogery_code", "4");
						map.put("level", "2"); // 层级
						map.put("par_catogery_code", "1");
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", " 3D电视");
						map.put("catogery_code", "2");
						map.put("par_catogery_code", "1");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "智能电视");
						map.put("catogery_code", "1");
						map.put("par_catogery_code", "1");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "其他");
						map.put("catogery_code", "9");
						map.put("par_catogery_code", "1");
						map.put("level", "2"); // 层级
						tmpData.add(map);

					}

					// 分类标签
					if (catogery_code.equals("3")) {
						map = new HashMap<String, Object>();
						map.put("catogery_name", "返回上层");
						map.put("catogery_code", "0");
						map.put("level", "0"); // 层级
						map.put("par_catogery_code", "0");
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "新品");
						// This leaf's code "0" equals the back entry's code; the click handler
						// still tells them apart because it branches on level.
						map.put("catogery_code", "0");
						map.put("par_catogery_code", "3");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "精品");
						map.put("catogery_code", "7");
						map.put("par_catogery_code", "3");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "热销");
						map.put("catogery_code", "2");
						map.put("par_catogery_code", "3");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "特惠");
						map.put("par_catogery_code", "3");
						map.put("catogery_code", "3");
						map.put("level", "2"); // 层级
						tmpData.add(map);

					}
					// 价格
					if (catogery_code.equals("4")) {
						map = new HashMap<String, Object>();
						map.put("catogery_name", "返回上层");
						map.put("catogery_code", "0");
						map.put("level", "0"); // 层级
						map.put("par_catogery_code", "0");
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "0-1000元");
						map.put("catogery_code", "1");
						map.put("par_catogery_code", "4");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "1000-2000元");
						map.put("catogery_code", "2");
						map.put("par_catogery_code", "4");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "2000-3000元");
						map.put("catogery_code", "3");
						map.put("par_catogery_code", "4");
						map.put("level", "2"); // 层级
						tmpData.add(map);

						map = new HashMap<String, Object>();
						map.put("catogery_name", "3000-5000元");
						map.put("catogery_code", "4");
						map.put("par_catogery_code", "4");
						map.put("level", "2"); // 层级
						tmpData.add(map);
						map = new HashMap<String, Object>();
						map.put("catogery_name", " 5000-10000元");
						map.put("catogery_code", "5");
						map.put("par_catogery_code", "4");
						map.put("level", "2"); // 层级
						tmpData.add(map);
						map = new HashMap<String, Object>();
						map.put("catogery_name", " 10000元以上");
						map.put("catogery_code", "6");
						map.put("level", "2"); // 层级
						map.put("par_catogery_code", "4");
						tmpData.add(map);

					}

				}
			} catch (Exception e) {
				// An exception while building still lets the adapter be set with the entries added
				// before it.
				e.printStackTrace();
			}

			// Only catogery_name is bound to the row layout; the other keys stay in each map for
			// the click handler.
			SimpleAdapter adapter = new SimpleAdapter(this, tmpData,
					R.layout.layout_product_catogery,
					new String[] { "catogery_name" },
					new int[] { R.id.catogery_name });
			myList.setAdapter(adapter);
			myList.setOnScrollListener(new OnScrollListener() {

				boolean flag;

				@Override
				public void onScrollStateChanged(AbsListView lv, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});

			myList.setOnItemClickListener(new OnItemClickListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					ListView listView = (ListView) parent;
					NewsInfo newsInfo = (NewsInfo) listView
							.getItemAtPosition(position);
					String access_url = newsInfo.getLinkUrl();

					Bundle buddle = new Bundle();
					buddle.putString("model_name", "新闻资讯");
					buddle.putString("access_url", access_url);
					Intent mainIntent = new Intent(EppSearchActivity.this,
							EppProductListActivity.class);
					mainIntent.putExtras(buddle);
					startActivity(mainIntent);
					new overridePendingTransitionComm(EppSearchActivity.this);
				}

				// Branches on the tapped entry's level: "0" reloads the top level, "1" opens that
				// entry's sublist, anything else starts the product list. For example, tapping the
				// 32-inch entry sends par_catogery_code "2" and catogery_code "32".
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ListView listView = (ListView) parent;
					// The cast holds because the adapter was built from maps; calling toString on
					// level and both codes requires every entry to carry those keys.
					Map<String, Object> catogery = (Map<String, Object>) listView
							.getItemAtPosition(position);
					KonkaLog.i(catogery.toString());
					if (catogery.get("level").toString().equals("0")) {
						refreshListView("", "");
					} else if (catogery.get("level").toString().equals("1")) {
						// The level passed here is always "1", which is non-empty, so
						// refreshListView takes its else branch and uses the code to pick the
						// sublist.
						refreshListView(catogery.get("level").toString() + "",
								catogery.get("catogery_code").toString() + "");

					} else {
						Bundle buddle = new Bundle();
						buddle.putString("par_catogery_code", catogery.get(
								"par_catogery_code").toString());
						buddle.putString("catogery_code",
								catogery.get("catogery_code").toString());

						Intent mainIntent = new Intent(EppSearchActivity.this,
								EppProductListActivity.class);
						mainIntent.putExtras(buddle);
						startActivity(mainIntent);
						new overridePendingTransitionComm(EppSearchActivity.this);
					}

				}
			});
		} catch (Exception e) {
			// Any failure, such as a missing ListView, is printed and leaves the previous adapter
			// and listeners in place.
			e.printStackTrace();
		}
	}

	Map hashMap = new HashMap() {
		{
			put("A", "a");
			put("B", "b");
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First back press shows the exit toast and records its time; a second within 2000 ms goes
		// to the home screen and ends the process. Presses at 10000 and 11500 ms exit, while
		// presses at 10000 and 12500 ms show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_title,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// A failure to reach the home screen is ignored so the process still exits.
				try {
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				} catch (Exception e) {
				}

				System.exit(0);
			}
			// Returning true consumes the back key so the default finish never runs; other keys
			// fall through to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
