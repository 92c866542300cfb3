/*
 * Base theme that the blue and white themes extend: it fixes the logo and all button sizes and
 * supplies the default pictures.
 */
package com.bravivan.konkamobile.appstyle;

import com.bravivan.konkaepp.R;

/**
 * 默认风格
 */
public class StyleDefault implements IStyle {

	public int getLnBGPicId() {
		return R.drawable.top_bg_default;
	}

	public int getLogoPicId() {
		return R.drawable.leader_logo;
	}

	public int getWidthBtnBack() {
		// The back and save buttons are 96 by 48, and the set button is a 48 by 48 square.
		return 96;
	}

	public int getHeigthBtnBack() {
		return 48;
	}

	public int getBtnBackPicId() {
		return R.drawable.btn_back_default;
	}

	public int getWidthBtnSet() {
		return 48;
	}

	public int getHeigthBtnSet() {
		return 48;
	}

	public int getBtnSetPicId() {
		return R.drawable.btn_set_default;
	}

	public int getWidthBtnSave() {
		return 96;
	}

	public int getHeigthBtnSave() {
		return 48;
	}

	public int getBtnSavePicId() {
		return R.drawable.btn_save_default;
	}
}
