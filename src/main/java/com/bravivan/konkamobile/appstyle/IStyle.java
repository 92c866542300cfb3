/*
 * Contract every colour theme implements: drawable ids for the title bar background, the logo and
 * three buttons, plus each button's width and height.
 */
package com.bravivan.konkamobile.appstyle;

/**
 * 界面风格：标题栏背景、标志和按钮的图片及尺寸（像素）
 */
public interface IStyle {
	int getLnBGPicId();

	int getLogoPicId();

	int getWidthBtnBack();

	int getHeigthBtnBack();

	int getBtnBackPicId();

	int getWidthBtnSet();

	int getHeigthBtnSet();

	int getBtnSetPicId();

	int getWidthBtnSave();

	int getHeigthBtnSave();

	int getBtnSavePicId();
}
