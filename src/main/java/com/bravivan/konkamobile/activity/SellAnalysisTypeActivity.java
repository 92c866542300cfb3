package com.bravivan.konkamobile.activity;

import android.os.Bundle;
import android.view.Menu;

import com.bravivan.konkaepp.R;

/**
 * Only sets activity_sell_analysis_type as content and inflates the sell_analysis_type menu.
 */
public class SellAnalysisTypeActivity extends BaseFullActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_analysis_type);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sell_analysis_type, menu);
		return true;
	}

}
