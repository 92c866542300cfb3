/*
 * Overrides only the four picture ids with white variants; the logo and every button size come
 * from StyleDefault.
 */
package com.bravivan.konkamobile.appstyle;

import com.bravivan.konkaepp.R;

/**
 * 白色风格（尺寸同默认风格）
 */
public class StyleWhite extends StyleDefault {

	public int getLnBGPicId() {
		return R.drawable.top_bg_white;
	}

	public int getBtnBackPicId() {
		return R.drawable.btn_back_white;
	}

	public int getBtnSetPicId() {
		return R.drawable.btn_set_white;
	}

	public int getBtnSavePicId() {
		return R.drawable.btn_save_white;
	}
}
