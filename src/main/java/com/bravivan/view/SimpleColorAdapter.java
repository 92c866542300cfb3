/*
 * Extends SimpleAdapter's row binding for a ranking list. After the standard from-to binding,
 * ranks "1" to "3" in txtOrder are swapped for the top1 to top3 badge backgrounds with their text
 * cleared, and other ranks get no background. The progress bar is then set from the row's
 * "fgs_ratio".
 */
package com.bravivan.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravivan.konkaepp.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class SimpleColorAdapter extends SimpleAdapter {

	int listSize = 0;
	
	private int[] colors = new int[] { 
			              R.color.pie_color01,
			              R.color.pie_color02
			              };
	
	public SimpleColorAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super binds the data first, so txtOrder already holds this item's rank text when it is
		// compared below.
		View view = super.getView(position, convertView, parent); 
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>)getItem(position);
		try {
			ProgressBar barProgress = (ProgressBar) view.findViewById(R.id.progressBar1);
			TextView txtOrder = (TextView) view.findViewById(R.id.txtOrder);
			
			// The match is exact, so " 1" or "01" gets no badge.
			if(txtOrder.getText().toString().equals("1")){
				txtOrder.setBackgroundResource(R.drawable.top1);
				txtOrder.setText("");
			}else if(txtOrder.getText().toString().equals("2")){
				txtOrder.setBackgroundResource(R.drawable.top2);
				txtOrder.setText("");
			}else if(txtOrder.getText().toString().equals("3")){
				txtOrder.setBackgroundResource(R.drawable.top3);
				txtOrder.setText("");
			}else{
				// Clearing is needed because a recycled row may still carry a badge from a
				// top-three item.
				txtOrder.setBackgroundResource(0);
			}
			
			BigDecimal progressvalue;
			// fgs_ratio must be a numeric String, and intValue truncates, so "45.8" gives progress
			// 45. Any exception, including a missing key, is swallowed and the row is returned as
			// bound, its bar at 0 rather than a reused row's value.
			if (barProgress != null) {
				barProgress.setProgress(0);
			}
			progressvalue = new BigDecimal((String) (map.get("fgs_ratio")));
			if (barProgress != null) {
				barProgress.setProgress(progressvalue.intValue());
			}
		} catch (Exception e) { 
		}
		return view;
	}
}
