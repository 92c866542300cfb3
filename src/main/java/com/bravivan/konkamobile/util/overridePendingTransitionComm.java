/*
 * Sets the activity transition animation as soon as it is constructed, so it must be created right
 * after startActivity or finish on the given activity.
 */
package com.bravivan.konkamobile.util;

import android.app.Activity;

import com.bravivan.konkaepp.R;

/*
 * 翻页效果
 */
public class overridePendingTransitionComm {

	private Activity mActivity;

	public overridePendingTransitionComm(Activity activity) {
		this.mActivity = activity;
		if (mActivity != null) {
			mActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}

	/**
	 * Ids 0 and 100 fade both ways. Any other value slides in from the right and out to the left,
	 * as the one-argument constructor does.
	 */
	public overridePendingTransitionComm(Activity activity, int overridePendingId) {
		this.mActivity = activity;
		if (mActivity != null) {
			switch (overridePendingId) {
			case 0:
				mActivity.overridePendingTransition(R.anim.fade,
						R.anim.fade);
				break;
			case 100:
				mActivity.overridePendingTransition(R.anim.fade,
						R.anim.fade);
				break;
			default:
				mActivity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;

			}
		}
	}

}
