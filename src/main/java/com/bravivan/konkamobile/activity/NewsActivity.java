/*
 * Shows a list of news articles fetched from the server. onCreate styles the title bar, wires the
 * back button and starts a background thread that calls getData. getData posts the fields from
 * getParam to the configured server address, turns the JSON array reply into one map per article
 * and returns the list. The thread then hands that list to a SimpleAdapter on the UI thread.
 * Tapping a row shows that article's content in a short toast.
 */
package com.bravivan.konkamobile.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.HttpComm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends BaseFullActivity {
	/**
	 * Appended to the url_context string resource in getData to form the full request address.
	 */
	private String methodURL = "/MobileList.do";	
	private Button btnBack, btnSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_news);

		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_news));
		
		// 设置返回按钮样式
		btnSave = (Button) findViewById(R.id.btnCustom);
		btnBack =(Button)findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		styleComm.setLogoStyle(mTitle);
		//设置标题条颜色
		LinearLayout lntopbg=(LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}			
		});
		
		// The refresh button keeps its space in the title bar but is not
		// drawn and takes no taps.
		btnSave.setVisibility(View.INVISIBLE);
		btnSave.setText(R.string.refresh);

		
		// Final so the runnable posted from the background thread can set this list's adapter.
		final ListView myList = (ListView) findViewById(R.id.lstbasepdlist);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
				String valueString = item.get("txtnewscontent");	
				Toast.makeText(getApplicationContext(), valueString, Toast.LENGTH_SHORT).show();
			}
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
				String valueString = item.get("txtnewscontent");	
				Toast.makeText(getApplicationContext(), valueString, Toast.LENGTH_SHORT).show();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The request runs off the UI thread; the list is filled once the reply is parsed.
		new Thread() {
			public void run() {
				final List<Map<String, Object>> data = getData();
				runOnUiThread(new Runnable() {
					public void run() {
		// The three keys pair by position with the three view ids of layout_news: content goes to
		// txtnewscontent, title to txtnewstitle and report_date to Txtnewsdate. If the request
		// failed, data is empty and the list stays blank.
		SimpleAdapter adapter = new SimpleAdapter(NewsActivity.this, data, R.layout.layout_news,
												new String[] { "txtnewscontent","txtnewstitle","txtnewsdate" },
												new int[] { R.id.txtnewscontent,R.id.txtnewstitle,R.id.Txtnewsdate });
		myList.setAdapter(adapter);		
					}
				});
			}
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news, menu);
		return true;
	}
	
	/**
	 * Sends the user name and password read from the static fields of selfLocation, the method
	 * name GetListNews and the paging fields start 0 and limit 10. The order in which fields are
	 * added is the order in which they are sent.
	 */
	private ArrayList<NameValuePair> getParam(String type){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		//获取全局变量，工号
		selfLocation selflocation = (selfLocation) this.getApplication();
		String user = selfLocation.user;		
		NameValuePair param = new BasicNameValuePair("username",user);
		params.add(param);
		//获取全局变量，密码
		selfLocation selflocation1 = (selfLocation) this.getApplication();
		String pwd = selfLocation.pwd;	
		NameValuePair param1 = new BasicNameValuePair("userpass", pwd);
		params.add(param1);
		
		param = new BasicNameValuePair("method", "GetListNews");
		params.add(param);	
		param = new BasicNameValuePair("type", "1");
		params.add(param);	
		param = new BasicNameValuePair("start","0");
		params.add(param);	
		param = new BasicNameValuePair("limit", "10");
		params.add(param);
		return params;
	}
	
	/**
	 * Runs on the background thread. Any exception, whether a missing resource, a network failure
	 * or malformed JSON, is printed, and the rows parsed so far are returned. For example, if the
	 * third object has no content key, getString throws and the list holds only the first two
	 * articles.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// This runs on the thread started in onCreate, so the list appears only after the reply
			// arrives or the request fails.
			String strresult =HttpComm.postUrlData(getResources().getString(R.string.url_context) + methodURL,getParam("1"));						
			// The reply must be a top-level JSON array; any other text throws here and the list
			// comes back empty.
			JSONArray arr = new JSONArray(strresult);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("txtnewstitle", obj.getString("title"));
				map.put("txtnewscontent",obj.getString("content"));
				map.put("txtnewsdate", obj.getString("report_date"));
				list.add(map);
			}			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
