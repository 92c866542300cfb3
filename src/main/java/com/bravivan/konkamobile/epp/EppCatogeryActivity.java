/*
 * Shows the EPP category screen, choosing between two layouts from the user held by the
 * application object. It then hides both header buttons and hands the menu_catery layout to the
 * inherited setMenu. A second back press within two seconds of the first opens the home screen and
 * ends the process.
 */
package com.bravivan.konkamobile.epp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.BaseFullActivity;
import com.bravivan.konkamobile.activity.selfLocation;

public class EppCatogeryActivity extends BaseFullActivity {
	private Button btnBack;
	private Button btnSave;
	private TextView mTitle;

	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout depends on ecuser in the application object. User type 1 gets
		// activity_epp_catogery; every other case, including a missing user or a null type, gets
		// the touch layout. The null check on getUser_type() comes first because comparing it with
		// 1 unboxes it.
		selfLocation myapp = (selfLocation) getApplication();
		if (myapp != null && myapp.ecuser!= null&&myapp.ecuser.getUser_type()!=null
				&& myapp.ecuser.getUser_type() == 1) {
			setContentView(R.layout.activity_epp_catogery);
		} else {
			setContentView(R.layout.activity_epp_catogery_touch);
		}
		initControl();

	}

	@SuppressWarnings("deprecation")
	private void initControl() {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		if (mTitle != null) {
			mTitle.setWidth(331);
			mTitle.setText(R.string.title_activity_epp_catogery);
		}

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnCustom);
		// Both header buttons start hidden. btnSave still gets its red background and btnBack its
		// text.
		btnBack.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_set_red));
		btnBack.setText(R.string.back);
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menu_catery);
		setMenu(menuLayout);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.epp_catogery, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first back press always shows the toast and records the
			// time. For example, a second press 1500 ms later opens home and calls System.exit(0),
			// while one 2500 ms later only shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_title,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// A failure to launch home is ignored, so the process still exits.
				try {
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				} catch (Exception e) {
				}

				System.exit(0);
			}
			// Returning true consumes every back press, so back never finishes this activity
			// through the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
