/*
 * Shows a paged product list whose query is a SearchFilter filled from the launch extras and from
 * sort taps. initData fetches on a background thread, guarded by isLoading, then posts message 10
 * to rebuild the adapter through refreshListView, or 110 to just notify it after a page is
 * appended. Scrolling to the bottom calls initData(2) and scrolling to the top calls initData(1).
 * tmpData is shared by the worker thread, the UI thread and the adapter. Tapping a row opens
 * WebViewActivity on that product's detail URL.
 */
package com.bravivan.konkamobile.epp;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.model.Product;
import com.bravivan.konkamobile.model.SearchFilter;
import com.bravivan.konkamobile.services.EppProductServices;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.view.ProductAdapter;

import java.util.ArrayList;
import java.util.List;

public class EppProductListActivity extends BaseFullActivity{
	  
	/** 滚动条类型 2为下翻页 0为刷新 */
	private int ScrollType = 1;
	/** 当前页数 */
	private int CurPageSize = 0;
	ProductAdapter adapter;
	/** 产品服务类 */
    private EppProductServices ProductService;
	private List<Product> tmpData;
	private TextView mTitle; 
	private Button btnBack, btnSave;
	private LinearLayout lntopbg;
	static final int DATE_DIALOG_ID = 0;
	private String beginDate="";
	SearchFilter filter = new SearchFilter();
	/** 模块ID **/
	private String mod_id = "2000";
	private RadioGroup radioGroup;
	/** 判断是否正在加载数据 true 正在加载 false 没有加载 */
    public boolean  isLoading=false;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		initControl();
		// getExtras returns null when the intent carries no extras, so the launching intent must
		// supply a bundle.
		Bundle buddle = getIntent().getExtras();
		String par_catogery_code = buddle.getString("par_catogery_code");
		String catogery_code = buddle.getString("catogery_code");
		String pd_name = buddle.getString("pd_name");
		Integer prod_type = buddle.getInt("prod_type");
		
		// par_catogery_code chooses which filter field catogery_code sets: "1" type, "2" size, "3"
		// label, "4" price; any other value leaves the filter as is. catogery_code must parse as
		// an int, or parseInt throws out of onCreate.
		if(catogery_code!=null && par_catogery_code!=null){
			if(par_catogery_code.equals("1")){filter.setPd_type(Integer.parseInt(catogery_code));}
			if(par_catogery_code.equals("2")){filter.setPd_size_type(Integer.parseInt(catogery_code));}
			if(par_catogery_code.equals("3")){filter.setLabel_of_cate(Integer.parseInt(catogery_code));}
			if(par_catogery_code.equals("4")){filter.setPrice_type(Integer.parseInt(catogery_code));}
		}
		
		if(pd_name!=null && !"".equals(pd_name)){filter.setPd_name(pd_name);}
        // getInt returns 0 for a missing key and the boxed value is never null, so an absent
        // prod_type filters on 0; only an explicit -1 skips it.
        if(prod_type!=null&&prod_type != -1){filter.setProd_type(prod_type);}
        initData(1);
	}
	
	/**
	 * Sets exactly one of the three order flags to 1 and the other two to -1, then reloads from
	 * page 1. An unmatched view id keeps the previous order but still reloads.
	 */
	public void OrderClick(View v){
		if(filter == null)filter = new SearchFilter();
		switch (v.getId()) {
		  case R.id.txtorderprice:
			   filter.setOrder_by_price(1);
			   filter.setOrder_by_sale_num(-1); 
			   filter.setOrder_by_view(-1);
			break;
		  case R.id.txtordersalenum:
			  filter.setOrder_by_price(-1);
			  filter.setOrder_by_sale_num(1);
			  filter.setOrder_by_view(-1);
			break;
		  case R.id.txtorderviewcount:
			  filter.setOrder_by_price(-1);
			  filter.setOrder_by_sale_num(-1);
			  filter.setOrder_by_view(1);
			break;
		}
		initData(1);
	}
    
    /**
     * refreshView 1 reloads page 1 and replaces tmpData; 2 fetches the next page and appends to
     * it; any other value fetches nothing but still posts message 10.
     */
    public void initData(final int refreshView){
    	if(tmpData==null)tmpData = new ArrayList<Product>();
    	// isLoading is set before the thread starts, so a second call made while a fetch runs
    	// returns at once, without showing a dialog.
    	if(isLoading)return;
    	else isLoading = true;
    	
		  dialog =  getProgressDialog(getResources().getString(R.string.loading));
		  dialog.show();
		  new Thread(new Runnable(){
			  public void run(){
				  KonkaLog.i(tmpData.toString());
				  try {
					  if ( ProductService == null)
						  ProductService = new EppProductServices(getBaseContext(),EppProductListActivity.this);//初始化类
					  //默认加载
					  if (refreshView == 1) {
						  // Example: after a reload CurPageSize is 1, so two bottom scrolls
						  // request pages 2 and then 3.
						  CurPageSize = 1;
						  filter.setRequestPage(1);
						  tmpData = ProductService.getData("1", filter);
					  }
					  switch (refreshView) {
					    case 2://下翻页
					      CurPageSize += 1; // 页数加一
					      filter.setRequestPage(CurPageSize);
					      final List<Product> tmpData1 = ProductService.getData("1", filter);
					      // tmpData is the adapter's list: add to it on the UI thread, before message 110
					      runOnUiThread(new Runnable() { public void run() { tmpData.addAll(tmpData1); } });
					      break;
					    default:
					      break;
					  }
				  }catch (Resources.NotFoundException e) {e.printStackTrace();} 
				    catch (Exception e) {e.printStackTrace();}
				  // Cleared even after an exception, so a later scroll can start a new fetch.
				  isLoading = false;
				  // A reload gives tmpData a new list object, so the adapter has to be rebuilt
				  // (10). An append changes the existing list, so a notify is enough (110).
				  if (refreshView != 2) progressHandler.sendEmptyMessage(10);
				  else progressHandler.sendEmptyMessage(110);
				  dialog.dismiss();
			  }
		  }).start();
    }
    
    /** 把数据显示在view里 */
	public void refreshListView() {
		try {
			ListView myList = (ListView) this.findViewById(R.id.productList);
			// A new adapter is bound to whatever list tmpData currently refers to, which is what
			// picks up the list a reload creates.
			adapter = new ProductAdapter(this, tmpData, myList);
			myList.setAdapter(adapter);
			myList.setOnScrollListener(new AbsListView.OnScrollListener() {
				// Records whether the last onScroll showed the final row; it is read when
				// scrolling stops.
				boolean flag;
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// 判断是否滚动到列表末尾
					flag = firstVisibleItem + visibleItemCount == totalItemCount;
				}
				/* 判断 listview 滚到最上或最下 */
				public void onScrollStateChanged(AbsListView lv, int scrollState) {
					// When the whole list fits on screen, both checks below hold. initData(2) then
					// starts a fetch, and initData(1) returns at once because isLoading is already
					// set.
					if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						/* 判断是否滚动到最底部 */
						if (lv.getLastVisiblePosition() == (lv
								.getCount() - 1)) {
							ScrollType = 2;
							initData(2);
							// This notify runs before the fetch finishes; the new rows appear when
							// the handler gets message 110.
							adapter.notifyDataSetChanged();
						}
						/* 判断滚动到顶部 */
						if (lv.getFirstVisiblePosition() == 0) {
							ScrollType = 0;// 刷新
							initData(1);
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
			
			myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent,final View view, int position,long id) {
                	ListView listView = (ListView) parent;
                    Product product =  (Product) listView.getItemAtPosition(position); 
                	product.getLinkUrl();
                	Bundle buddle = new Bundle();
					EppProductServices epp = new EppProductServices(getBaseContext(),EppProductListActivity.this);
					// The detail URL comes from the service, keyed by goods_id turned into a
					// string, and WebViewActivity reads it as "access_url".
					buddle.putString("access_url", epp.getProductDetail(product.getGoods_id()+""));
					buddle.putString("model_name", "产品详情");
					Intent mainIntent = new Intent(EppProductListActivity.this,WebViewActivity.class);
					mainIntent.putExtras(buddle);
					startActivity(mainIntent);
					new overridePendingTransitionComm(EppProductListActivity.this);
                }
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                	ListView listView = (ListView) parent;
                    Product product =  (Product) listView.getItemAtPosition(position); 
                	
                	product.getLinkUrl();
                	Bundle buddle = new Bundle();
					EppProductServices epp = new EppProductServices(getBaseContext(),EppProductListActivity.this);
					buddle.putString("access_url", epp.getProductDetail(product.getGoods_id()+""));
					buddle.putString("model_name", "产品详情");
					Intent mainIntent = new Intent(EppProductListActivity.this,WebViewActivity.class);
					mainIntent.putExtras(buddle);
					startActivity(mainIntent);
					new overridePendingTransitionComm(EppProductListActivity.this);
                }
            });
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Handles the messages that initData posts: 10 rebuilds the list and closes the dialog, 110
     * refreshes the current adapter.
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
					// adapter is still null if no rebuild has run yet, so the refresh is skipped.
					if (adapter != null)adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
            	
				break;
          }
        }
    };
	/**
	 * Assumes the layout has btnBack and btnCustom views. setWidth(331) is in pixels. The custom
	 * button stays hidden, and Back finishes the activity.
	 */
	private void initControl() {
	    mTitle = (TextView) findViewById(R.id.tvTitle);
	    if (mTitle != null){
	    	mTitle.setWidth(331);
	    	mTitle.setText(R.string.title_activity_product_list);
	    }
	    btnBack = (Button) findViewById(R.id.btnBack);
	    btnSave = (Button) findViewById(R.id.btnCustom);
	    btnBack.setVisibility(View.VISIBLE);
	    btnSave.setVisibility(View.GONE);
	    btnSave.setBackgroundDrawable(getResources().getDrawable(
	            R.drawable.btn_set_red));
	    btnBack.setText(R.string.back);
	    btnBack.setOnClickListener(new Button.OnClickListener() {
	      @Override
	      public void onClick(View arg0) {
	    	finish();
	      }
	    });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the product_list menu show.
		getMenuInflater().inflate(R.menu.product_list, menu);
		return true;
	}
}
