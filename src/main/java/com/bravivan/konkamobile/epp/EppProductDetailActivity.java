package com.bravivan.konkamobile.epp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.bravivan.konkaepp.R;

/**
 * Product detail screen. It only inflates its layout and menu and loads no data.
 */
public class EppProductDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epp_product_detail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.epp_product_detail, menu);
		return true;
	}

}
