/*
 * Overrides only the four picture ids with blue variants; the logo and every button size come from
 * StyleDefault.
 */
package com.bravivan.konkamobile.appstyle;

import com.bravivan.konkaepp.R;

/**
 * 蓝色风格（尺寸同默认风格）
 */
public class StyleBlue extends StyleDefault {

	public int getLnBGPicId() {
		return R.drawable.top_bg_blue;
	}

	public int getBtnBackPicId() {
		return R.drawable.btn_back_blue;
	}

	public int getBtnSetPicId() {
		return R.drawable.btn_set_blue;
	}

	public int getBtnSavePicId() {
		return R.drawable.btn_save_blue;
	}
}
