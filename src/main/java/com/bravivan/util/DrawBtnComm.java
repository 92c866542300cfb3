/*
 * Gives a view pressed-state feedback by fading it while a finger is down.
 */
package com.bravivan.util;

import android.view.MotionEvent;
import android.view.View;

public class DrawBtnComm {

	/**
	 * 按下时变暗，松开后恢复；不处理点击，点击由调用者自己设置
	 */
	public static void setButtonFocusChanged(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1f);
				}
				// Returning false leaves the event unconsumed, so the view's own click handling
				// still runs.
				return false;
			}
		});
	}
}
