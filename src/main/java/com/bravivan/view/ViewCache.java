/*
 * Holds a row's root view and, on each getter's first call, looks up the matching layout_news
 * child by id and keeps it. The setters can preset those children instead.
 */
package com.bravivan.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivan.konkaepp.R;

public class ViewCache {
	
	private View baseView;
	private ImageView imageView;
	private TextView contextView,pubdateView,titleView;

	public void setContextView(TextView contextView) {
		this.contextView = contextView;
	}

	public void setPubdateView(TextView pubdateView) {
		this.pubdateView = pubdateView;
	}

	/**
	 * Leaves baseView null, so any getter called before its setter throws a NullPointerException.
	 */
	public ViewCache(){}
	
	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public ViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getContextView() {
		if (contextView == null) {
			 contextView = (TextView) baseView
					.findViewById(R.id.txtnewscontent);
		}
		return contextView;
	}
	
	public TextView getPubdateView() {
		if (pubdateView == null) {
			pubdateView = (TextView) baseView
					.findViewById(R.id.Txtnewsdate);
		}
		return pubdateView;
	}
	
	public TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView) baseView
					.findViewById(R.id.txtnewstitle);
		}
		return titleView;
	}

	public ImageView getImageView() {
		
		if (imageView == null) {
			// A null lookup result is not stored, so the search repeats on every call when the
			// layout lacks imgNews.
			imageView = (ImageView) baseView.findViewById(R.id.imgNews);
		}
		return imageView;
	}

}
