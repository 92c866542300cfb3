/*
 * Applies one of three IStyle themes to layouts, the logo view and two known buttons. The
 * constructor picks the theme once. Each setter then reads drawable ids and sizes from it and
 * redraws the view, and several branches depend on whether the context's class name contains
 * "Main".
 */
package com.bravivan.konkamobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.appstyle.IStyle;
import com.bravivan.konkamobile.appstyle.StyleBlue;
import com.bravivan.konkamobile.appstyle.StyleDefault;
import com.bravivan.konkamobile.appstyle.StyleWhite;
import com.bravivan.util.DrawBtnComm;

public class StyleComm {
	Context mContext;
	private IStyle style;

	public StyleComm(Context context) {
		mContext = context;
		style=new StyleDefault();
	}
	/**
	 * 2 selects white and 3 blue. Any other value, including 1, falls back to the default style.
	 */
	public StyleComm(Context context,int Style) {
		mContext = context;
		switch(Style)
		{
		case 2:
			style=new StyleWhite();
			break;
		case 3:
			style=new StyleBlue();
			break;
		default:
			style=new StyleDefault();
		}
	}	
	
	/**
	 * A null layout is ignored, but mContext must be non-null here.
	 */
	public void setLinerBGStyle(LinearLayout ln)
	{
		if (ln != null) {
			ln.setBackgroundDrawable(mContext.getResources().getDrawable(
					style.getLnBGPicId()));
			ln.invalidate();
		}
	}
	public void setLogoStyle(TextView txtView)
	{
		if ((mContext != null) && (txtView != null) && (mContext != null)) {
			// Matches any context whose class name contains "Main", such as MainMenuActivity.
			// Other screens keep their logo background.
			if(mContext.getClass().toString().indexOf("Main")>-1){
				txtView.setBackgroundDrawable(mContext.getResources().getDrawable(
						style.getLogoPicId()));
			  txtView.invalidate();
			}
		}
	}
	@SuppressLint("NewApi")
	public void setViewStyle(Button btn) {
		if (btn != null) {
			// Only btnBack and btnCustom are styled. Buttons with any other id are left unchanged.
			switch (btn.getId()) {
			case R.id.btnBack:
					btn.setWidth(style.getWidthBtnBack());
					btn.setHeight(style.getHeigthBtnBack());
					// The minimum sizes are set too, so layout cannot shrink the back button below
					// the style's size.
					btn.setMinHeight(style.getHeigthBtnBack());
					btn.setMinWidth(style.getWidthBtnBack());
					btn.setBackgroundDrawable(mContext.getResources().getDrawable(
							style.getBtnBackPicId()));
					DrawBtnComm.setButtonFocusChanged(btn);
					btn.invalidate();
				break;
			case R.id.btnCustom:
				// On a main screen the custom button gets the settings look, and anywhere else it
				// gets the save look.
				if (mContext != null && mContext.getClass().toString().indexOf("Main")>-1) {
					btn.setWidth(style.getWidthBtnSet());
					btn.setHeight(style.getHeigthBtnSet());
					btn.setBackgroundDrawable(mContext.getResources().getDrawable(
							style.getBtnSetPicId()));
					DrawBtnComm.setButtonFocusChanged(btn);
					btn.invalidate();
                      } else {
    					btn.setWidth(style.getWidthBtnSave());
    					btn.setHeight(style.getHeigthBtnSave());
    					btn.setBackgroundDrawable(mContext.getResources().getDrawable(
    							style.getBtnSavePicId()));
    					DrawBtnComm.setButtonFocusChanged(btn);
    					btn.invalidate();
                      }
				break;
			}

		}
	}
}
