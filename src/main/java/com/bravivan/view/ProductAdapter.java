/*
 * Binds Product items into layout_product rows showing the name, original price, member price and
 * sale count. The image URL is the first comma-separated entry of main_pic, prefixed with the shop
 * host, and it loads through a FinalBitmap set up like the news adapter's. Rows are cached per
 * position in map and the recycled convertView is ignored, so each position is inflated once and
 * kept.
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

public class ProductAdapter extends ArrayAdapter<Product> {
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	MemoryCache memoryCache=new MemoryCache();    
	FinalBitmap finaBitmap;
	
	public ProductAdapter(Activity activity,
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Activity activity = (Activity) getContext();
		// Replaces the recycled view with the one stored for this exact position, or null the
		// first time.
		convertView = map.get(position);
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.layout_product,
					parent, false);
			ViewCache viewCache = new ViewCache(convertView);
			map.put(position, convertView);
			convertView.setTag(viewCache);
			convertView.setId(position + 21);

		} else {
			@SuppressWarnings("unused")
			ViewCache viewCache = (ViewCache) convertView.getTag();
		}
		Product product = getItem(position);
		String imageUrl = product.getMain_pic();
		ImageView imageView = (ImageView)convertView.findViewById(R.id.ImgProduct);
		// "a.jpg,b.jpg" gives the host + "a.jpg". An empty main_pic splits to [""], so the URL
		// becomes the bare host prefix. Only a value made solely of commas, such as ",", splits to
		// length 0 and leaves imageUrl as the raw main_pic.
		if(product.getMain_pic().split(",").length>0)
		{
			imageUrl = "http://shop.example/" + product.getMain_pic().split(",")[0];
		}
		
		// The tag is the goods id, not the URL as in the other product adapter.
		imageView.setTag(product.getGoods_id());
		if (!imageUrl.equals("")) {
		 
			try {
				finaBitmap.display(imageView, imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
		TextView pdname = (TextView) convertView
				.findViewById(R.id.pdname);
		pdname.setText(product.getPd_name());
		TextView orgprice = (TextView) convertView 
				.findViewById(R.id.org_price);
		orgprice.setText(product.getOriginal_price());
		TextView memprice = (TextView) convertView 
				.findViewById(R.id.mem_price);
		memprice.setText(product.getPrice());
		
		TextView salecount = (TextView) convertView 
				.findViewById(R.id.sale_count);
		// The count is concatenated with a fixed suffix, so getSale_num's value is turned into
		// text here.
		salecount.setText(product.getSale_num()+"人购买");
	 
		
		return convertView;
	}
	

}
