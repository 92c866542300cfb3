/*
 * Binds maps that carry an "image_url" entry into layout_news rows, reusing recycled rows through
 * a ViewCache tag. Images load through ImageLoader, or the about drawable is shown when the URL is
 * empty. getCount and getItem read the list passed to the constructor directly.
 */
package com.bravivan.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.util.ImageLoader;
import com.bravivan.util.KonkaLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyAdapter extends ArrayAdapter<Map<String, Object>> {

	private Activity activity;
	private List<Map<String, Object>> data;
	/**
	 * Static, so every new instance overwrites it; getView takes its inflater from the activity
	 * instead.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity a, List<Map<String, Object>> d) {
		super(a, 0, d);  
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Map<String, Object> getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewCache viewcache;
		if (vi == null){
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			vi = activity.getLayoutInflater().inflate(R.layout.layout_news, null);
			viewcache = new ViewCache(vi);
			vi.setTag(viewcache);
		}else{
			viewcache = (ViewCache)vi.getTag();
		}
			

		HashMap<String, String> song = new HashMap<String, String>();
		Map<String, Object> tmp = data.get(position);
		
		KonkaLog.i(tmp.toString());
		
	
		// Each map must hold a non-null "image_url"; otherwise toString throws a
		// NullPointerException here.
		String imageUrl=tmp.get("image_url").toString();
		ImageView imgNews=(ImageView)vi.findViewById(R.id.imgNews);
		if(!tmp.get("image_url").toString().equals("")){
			imageLoader.DisplayImage(tmp.get("image_url").toString(), imgNews);	
		}else{
			imgNews.setImageResource(R.drawable.about);
		}

		ImageView imageView = viewcache.getImageView();
		imageView.setTag(imageUrl);
		TextView textview = viewcache.getTitleView();

		// The title field shows the image URL string, not a headline.
		textview.setText(tmp.get("image_url").toString());

		return vi;
	}
}
