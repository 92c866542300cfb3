/*
 * Shows an AlertDialog with up to three buttons and reacts to clicks according to which activity
 * owns the context. The dialog title, the icon and the button titles sit in fields. The
 * constructors or setters fill them before showAlertDialog is called, and an empty title leaves
 * that button out. The shared onClick listener picks its action from the runtime class name of the
 * context.
 */
package com.bravivan.konkamobile.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.LoginActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.baseactivity.BasePdListActivity;
import com.bravivan.util.KonkaLog;

public class AlertDialogComm {

	/**
	 * Used both to build the dialog and, in onClick, as the activity to start from or to cast and
	 * finish.
	 */
	private Context mcontext;
	/**
	 * Empty means this button is not added. A null title throws in showAlertDialog, where equals
	 * is called on it.
	 */
	private String mbutton1Title="";
	private String mbutton2Title="";
	private String mbutton3Title="";
	private String mtitle="";
	private int iconId=0;
	
	public AlertDialogComm(Context context)
	{
		this.mcontext = context;
		KonkaLog.i("info", context.getClass().toString());
	}
	
	public AlertDialogComm(Context context,String button1title,String button2title,String button3title)
	{
		this.mcontext = context;
		this.mbutton1Title = button1title;
		this.mbutton2Title = button2title;
		this.mbutton3Title = button3title;
		KonkaLog.i("info", context.getClass().toString());
	}
	
	public int getIconId() {
		// Zero means unset, so the info drawable is stored on first read and kept afterwards.
		if(iconId==0)
		iconId = R.drawable.info;
		return iconId;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public String getMtitle() {
		// A null or empty title is filled from the default hint string resource and cached, so a
		// later setMtitle still replaces it.
		if(mtitle==null||mtitle.equals(""))
			mtitle = mcontext.getResources().getString(R.string.defaultHintMessage);
		return mtitle;
	}
	
	public void setMtitle(String mtitle) {
		this.mtitle = mtitle;
	}
	
	public String getMbutton1Title() {
		return mbutton1Title;
	}

	public void setMbutton1Title(String mbutton1Title) {
		this.mbutton1Title = mbutton1Title;
	}

	public String getMbutton2Title() {
		return mbutton2Title;
	}

	public void setMbutton2Title(String mbutton2Title) {
		this.mbutton2Title = mbutton2Title;
	}

	public String getMbutton3Title() {
		return mbutton3Title;
	}

	public void setMbutton3Title(String mbutton3Title) {
		this.mbutton3Title = mbutton3Title;
	}
	
	public void showAlertDialog(String message)
	{
		showAlertDialog(message,0);
	}

	/**
	 * A nonzero iconId overrides the stored icon for this dialog only and leaves the field
	 * unchanged.
	 */
	public void showAlertDialog(String message, int iconId) {
		AlertDialog alertDialog = new AlertDialog.Builder(mcontext).create();
		alertDialog.setTitle(this.getMtitle());
		alertDialog.setMessage(message);
		alertDialog.setIcon(iconId!=0?iconId:this.getIconId());
		// The three titles map to BUTTON1, BUTTON2 and BUTTON3 in onClick, so the first title is
		// the one that opens settings or the product list.
		if (!this.getMbutton1Title().equals("")) {
			alertDialog.setButton(this.getMbutton1Title(), onClick);
		}
		if (!this.getMbutton2Title().equals("")) {
			alertDialog.setButton2(this.getMbutton2Title(), onClick);
		}
		if (!this.getMbutton3Title().equals("")) {
			alertDialog.setButton3(this.getMbutton3Title(), onClick);
		}
		alertDialog.show();
	}

	/**
	 * Compares against Class.toString, which is "class " plus the full name, so only those exact
	 * runtime classes match. Subclasses and any other activity get no action beyond the dialog
	 * closing.
	 */
	public DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mcontext.getClass().toString()
					.equals("class com.bravivan.konkamobile.activity.LoginActivity")) {
				switch (which) {
				case AlertDialog.BUTTON1:
					mcontext.startActivity(new Intent(
							android.provider.Settings.ACTION_SETTINGS));
					break;
				case AlertDialog.BUTTON2:
					((LoginActivity) mcontext).finish();
					break;
				}
			}
			if (mcontext.getClass().toString()
					.equals("class com.bravivan.konkamobile.activity.SellActivity")) {
				switch (which) {
				case AlertDialog.BUTTON1:
					mcontext.startActivity(new Intent(mcontext, BasePdListActivity.class));
					break;
				}
			}
			if (mcontext.getClass().toString()
					.equals("class com.bravivan.konkamobile.activity.MainMenuActivity")) {
				switch (which) {
				case AlertDialog.BUTTON1:
					mcontext.startActivity(new Intent(mcontext, BasePdListActivity.class));
					break;
				case AlertDialog.BUTTON2:
					((MainMenuActivity) mcontext).finish();
					break;
				}
			}
		}
	};

}
