/*
 * Binds NewsInfo items into layout_news rows, filling the title, content, date, link and
 * view-count text fields. Each row's image is loaded through a FinalBitmap set up with 3 loader
 * threads, a disk cache in the app's files directory and news_default as the loading image. Rows
 * are kept per position in map and the recycled convertView is ignored. As a result each position
 * keeps its own inflated view for the adapter's lifetime, and memory grows with the number of
 * positions ever shown.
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
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.MemoryCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ImageAndTextListAdapter extends ArrayAdapter<NewsInfo> {
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	MemoryCache memoryCache=new MemoryCache();    
	FinalBitmap finaBitmap;
	
	public ImageAndTextListAdapter(Activity activity,
			List<NewsInfo> imageAndTexts, ListView listView) {
		super(activity, 0, imageAndTexts);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		finaBitmap = FinalBitmap.create(activity); 
		finaBitmap.configBitmapLoadThreadSize(3); 
		/* 定义缓存的fina路径*/
		KonkaLog.i(activity.getFilesDir().toString());
		finaBitmap.configDiskCachePath(activity.getFilesDir().toString());
		// 1024 * 1024 * 10 = 10,485,760 bytes.
		finaBitmap.configDiskCacheSize(1024 * 1024 * 10); // 磁盘缓存大小 单位是byte
		finaBitmap.configLoadingImage(R.drawable.news_default);//设置默认图片
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Activity activity = (Activity) getContext();
		ViewCache viewCache;
		// The incoming convertView is discarded here, so a view recycled from another position is
		// never rebound.
		convertView = map.get(position);
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.layout_news, parent, false);
			viewCache = new ViewCache(convertView);
			map.put(position, convertView);
			convertView.setTag(viewCache);
			// The id encodes the position, for example position 0 gets 21 and position 5 gets 26.
			convertView.setId(position + 21);

		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		NewsInfo newsinfo = getItem(position);
		String imageUrl = newsinfo.getImageUrl();

		ImageView imageView = viewCache.getImageView();
		imageView.setTag(imageUrl);
		// For an empty URL no load is started, so the ImageView keeps whatever the layout or an
		// earlier bind left there.
		if (!imageUrl.equals("")) {
			try {
				finaBitmap.display(imageView, imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.txtnewstitle);
		textView.setText(newsinfo.getTitle());
		TextView txtnewscontent = (TextView) convertView 
				.findViewById(R.id.txtnewscontent);
		txtnewscontent.setText(newsinfo.getContent());
		TextView Txtnewsdate = (TextView) convertView 
				.findViewById(R.id.Txtnewsdate);
		Txtnewsdate.setText(newsinfo.getPub_date());
		TextView txtUrl = (TextView) convertView 
				.findViewById(R.id.txtUrl);
		txtUrl.setText(newsinfo.getLinkUrl());
		
		TextView txtviewcount = (TextView) convertView 
				.findViewById(R.id.txtcount);
		txtviewcount.setText(newsinfo.getViewCount());
	 
		KonkaLog.i(textView.getText() + "");
		return convertView;
	}
	 

}
