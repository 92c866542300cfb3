/*
 * Fills each epp_layout_product row with the first main_pic entry under the shop host as its
 * image, plus the product name, both prices, link URL and sale count. Unlike ProductAdapter, the
 * row is taken from the ListView's convertView, so one inflated view is rebound to many positions
 * over time.
 */
package com.bravivan.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.model.Product;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.MemoryCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Product adapter for the epp_layout_product rows. It reuses recycled rows and has the same
 * FinalBitmap setup as ProductAdapter.
 */
public class ProductImageView extends ArrayAdapter<Product> {
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ListView listView;

	private AsyncImageLoader asyncImageLoader;


	MemoryCache memoryCache=new MemoryCache();    
	FinalBitmap finaBitmap;

	
	public ProductImageView(Activity activity,
			List<Product> imageAndTexts, ListView listView) {
		super(activity, 0, imageAndTexts);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		finaBitmap = FinalBitmap.create(activity);  
		finaBitmap.configBitmapLoadThreadSize(3);  
		/* 定义缓存的fina路径*/ 
		KonkaLog.i(activity.getFilesDir().toString());
		finaBitmap.configDiskCachePath(activity.getFilesDir().toString());
		finaBitmap.configDiskCacheSize(1024 * 1024 * 10); // 磁盘缓存大小 单位是byte
		finaBitmap.configLoadingImage(R.drawable.news_default);//设置默认图片
		
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Activity activity = (Activity) getContext();
		// The recycled convertView is reused; a new one is inflated only when there is none.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.epp_layout_product,
					parent, false);
			ViewCache viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
			// Set only on inflation, so a recycled row keeps the id of the position it was first
			// created for, for example 21 for position 0.
			convertView.setId(position + 21);

		} else {
			@SuppressWarnings("unused")
			ViewCache viewCache = (ViewCache) convertView.getTag();
		}
		Product product = getItem(position);
		String imageUrl = "";
		
		// An empty main_pic gives [""] and so the bare host as the URL. A comma-only value gives
		// length 0, leaves imageUrl empty and skips the display call below.
		if(product.getMain_pic().split(",").length>0)
		{
			imageUrl = "http://shop.example/"+product.getMain_pic().split(",")[0];
		}
		ImageView imageView = (ImageView)convertView.findViewById(R.id.ImgProduct);
		// The tag holds the URL being shown, not the goods id.
		imageView.setTag(imageUrl);
		if (!imageUrl.equals("")) {
			try {
				finaBitmap.display(imageView, imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
		TextView pd_name = (TextView) convertView 
				.findViewById(R.id.txtpd_name);
		pd_name.setText(product.getPd_name());
		
		TextView original_price = (TextView) convertView 
				.findViewById(R.id.txtoriginal_price);
		original_price.setText(product.getOriginal_price());
		
		TextView txtprice = (TextView) convertView 
				.findViewById(R.id.txtprice);
		txtprice.setText(product.getPrice());
		
		TextView txtUrl = (TextView) convertView 
				.findViewById(R.id.txtlinkurl);
		txtUrl.setText(product.getLinkUrl());
		
		
		TextView txtsale_num = (TextView) convertView 
				.findViewById(R.id.txtsale_num);
		txtsale_num.setText(product.getSale_num());		
		
		return convertView;
	}
}
