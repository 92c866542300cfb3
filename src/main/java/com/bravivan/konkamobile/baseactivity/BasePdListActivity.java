/*
 * Lists product models from the local base_pd_list table, filtered by the keyword box, and lets
 * the user tick models in a multi-choice list. Each tap writes the new state straight back to the
 * row by id and mirrors it in memory. It then builds a BaseDataComm. Both onCreate and the search
 * button rebuild the whole list from the database.
 */
package com.bravivan.konkamobile.baseactivity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.util.BaseDataComm;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.sqllite.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品型号设置：勾选本人销售的型号（is_own=0 为选中，1 为未选）
 */
public class BasePdListActivity extends BaseFullActivity {
	private ListView myList;
	private EditText edtkeyword;
	/**
	 * One map per list row, in list order, holding id, base_name and is_own, so a ListView
	 * position indexes straight into it.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_pd_list);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(R.string.title_activity_base_pd_list);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnBack);
		styleComm.setLinerBGStyle((LinearLayout) findViewById(R.id.lntopbg));
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		edtkeyword = (EditText) findViewById(R.id.edtkeyword);
		myList = (ListView) findViewById(R.id.lstbasepdlist);
		myList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView has already toggled the row before this listener runs, so
				// isItemChecked returns the new state.
				setOwn(position, myList.isItemChecked(position));
			}
		});
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refreshList();
			}
		});
		refreshList();
	}

	/**
	 * 按关键字列出型号，已选型号打勾
	 */
	private void refreshList() {
		data.clear();
		DataBaseHelper dbHelp = new DataBaseHelper(this, "");
		// The trimmed keyword is wrapped in % wildcards, so an empty box matches every model, and
		// a % or _ typed by the user also acts as a wildcard; rows come back sorted by name.
		Cursor cur = dbHelp.query(this, "base_pd_list", new String[] { "id", "base_name", "is_own" }, "base_name like ?",
				new String[] { "%" + edtkeyword.getText().toString().trim() + "%" }, null, null, "base_name", null);
		while (cur.moveToNext()) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("id", cur.getString(0));
			row.put("base_name", cur.getString(1));
			row.put("is_own", cur.getInt(2));
			data.add(row);
		}
		cur.close();
		dbHelp.close();
		myList.setAdapter(new SimpleAdapter(this, data, R.layout.layout_base_pd_list, new String[] { "base_name" },
				new int[] { R.id.txtpdname }));
		// Check states are set after setAdapter, which clears them; a row with is_own 0 is ticked
		// and a row with 1 is not.
		for (int i = 0; i < data.size(); i++) {
			myList.setItemChecked(i, (Integer) data.get(i).get("is_own") == 0);
		}
	}

	private void setOwn(int position, boolean own) {
		ContentValues values = new ContentValues();
		values.put("is_own", own ? 0 : 1);
		DataBaseHelper dbHelp = new DataBaseHelper(this, "");
		// The row's id, not its position, picks the database row, because positions change with
		// the current keyword.
		dbHelp.update(this, "base_pd_list", values, "id=?", new String[] { (String) data.get(position).get("id") });
		dbHelp.close();
		// The cached row is updated too, so data matches the table until the next refresh.
		data.get(position).put("is_own", own ? 0 : 1);
		new BaseDataComm(getApplicationContext(), this);
	}
}
