/*
 * Runs a four-page image guide in a ViewFlipper, moved forward by a button or by a leftward fling.
 * Each page's view id is set to its drawable id, so both paths find the current page by comparing
 * getId with epp_nav_03 and epp_nav_04. Leaving the third page relabels the button for the last
 * step. On the last page the button only closes the guide, while a fling opens LoginActivity
 * first.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bravivan.konkaepp.R;

public class GuideActivity extends BaseFullActivity implements
		GestureDetector.OnGestureListener {
	GestureDetector detector;
	ViewFlipper flipper;
	Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setText("下一步");
		// The listener reads flipper only when clicked, by which time onCreate has assigned it
		// below.
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Last page: close the guide without opening another screen.
				if (flipper.getCurrentView().getId() == R.drawable.epp_nav_04) {
					GuideActivity.this.finish();
				} else {
					// The label changes as the third page is left, so it already shows the final
					// text when the fourth page appears.
					if (flipper.getCurrentView().getId() == R.drawable.epp_nav_03) {
						btnStart.setText("开始体验");
					}
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							GuideActivity.this, R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							GuideActivity.this, R.anim.push_left_out));
					flipper.showNext();
				}
			}
		});
		detector = new GestureDetector(this, this);
		flipper = (ViewFlipper) findViewById(R.id.flipperGuid);
		// Pages are added in order 01 to 04, and the flipper starts on the first.
		flipper.addView(addVew(R.drawable.epp_nav_01));
		flipper.addView(addVew(R.drawable.epp_nav_02));
		flipper.addView(addVew(R.drawable.epp_nav_03));
		flipper.addView(addVew(R.drawable.epp_nav_04));

	}

	@SuppressLint("NewApi")
	public View addVew(int resid) {
		ImageView image = new ImageView(this);
		try {
			// If loading fails, the exception is dropped and the page is a blank ImageView with no
			// id set, so neither end-page check can match it.
			Bitmap bitmap = readBitMap(this, resid);
			image.setImageBitmap(bitmap);
			// the drawable id identifies the page
			image.setId(resid);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} catch (Exception e) {
		}
		return image;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide, menu);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches on the activity go to the gesture detector, which calls onFling below.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		boolean b = false;
		// arg0 is where the gesture started and arg1 where it ended, so only a right-to-left swipe
		// of more than 50 px counts. A swipe from x 300 to x 200 gives 100 and advances, while any
		// rightward swipe returns false.
		if (arg0.getX() - arg1.getX() > 50) {
			if (flipper.getCurrentView().getId() == R.drawable.epp_nav_04) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(this, LoginActivity.class);
				this.startActivity(mainIntent);
				this.finish();
			} else {
				if (flipper.getCurrentView().getId() == R.drawable.epp_nav_03) {
					btnStart.setText("开始体验");
				}
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_out));
				flipper.showNext();
			}
			b = true;
		}
		return b;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

}
