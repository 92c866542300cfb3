/*
 * Password-change screen for the signed-in user, whose name and current password come from the
 * application object. The name is shown read-only. On save, SaveUserInfo checks that the new and
 * confirm fields are filled and equal, shows a progress dialog, and posts the fields built by
 * getParam to url_context plus "/MobileSubmit.do" on a worker thread. A reply of "success" shows a
 * toast and closes the screen; any other reply or an exception shows a toast with that text. The
 * handler can rewrite the dialog message for status codes 200, 404 and 500.
 */
package com.bravivan.konkamobile.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.ToastComm;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserManagerActivity extends BaseFullActivity {

    private EditText edtuser,edtnewpass,edtconfpass; 
    private Button btnBack,btnSave; 
     
    /**
     * Appended to the url_context string resource to form the endpoint used for the password
     * change.
     */
    private final String methodURL = "/MobileSubmit.do";
    /**
     * Outcome of the local checks in SaveUserInfo; reset to true at the start of every call.
     */
    boolean isCheckPass = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager);
        init();
    }

    private void init() {
    	edtuser= (EditText) findViewById(R.id.edtuser);
		edtnewpass= (EditText) findViewById(R.id.edtnewpass);
		edtconfpass= (EditText) findViewById(R.id.edtconfpass);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText(getResources().getString(R.string.title_activity_user_manager));
		// getParam sends this same application value as username, not the text of the disabled
		// field.
		edtuser.setText(((selfLocation) getApplication()).user);
		edtuser.setEnabled(false);
		btnBack =(Button) findViewById(R.id.btnBack);
		btnSave =(Button) findViewById(R.id.btnCustom);
		 StyleComm styleComm=new StyleComm(this);
		 styleComm.setViewStyle(btnSave);
		 styleComm.setViewStyle(btnBack);
		 LinearLayout lntopbg=(LinearLayout)super.findViewById(R.id.lntopbg);
		 styleComm.setLinerBGStyle(lntopbg);
		 styleComm.setLogoStyle(mTitle);
		btnSave.setVisibility(View.VISIBLE); 
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				 
				SaveUserInfo();
			}
		});
    }

    // 组装参数
 	private ArrayList<NameValuePair> getParam() {
 		// Binds the views if they are not bound yet, since the new-password and confirm fields are
 		// read below.
 		if(edtuser==null) init();
 		
 		 // Fields sent: username and userpass from the application object, the new password under
 		 // both newpass and new_userpass, the confirm field as new_userpass_r, and method
 		 // ModifyPass.
 		 ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
 			String user=(((selfLocation)getApplication()).user) ;
 			BasicNameValuePair userPair = new BasicNameValuePair("username", user);
 			params.add(userPair);
 			String pwd=(((selfLocation)getApplication()).pwd)  ;
 			BasicNameValuePair userpassPair = new BasicNameValuePair("userpass", pwd);
 			params.add(userpassPair);
 			// Appending "" turns the Editable into a String, which is "" for an empty field.
 			String newstr=(edtnewpass.getText()+"");
 				BasicNameValuePair newpassPair = new BasicNameValuePair("newpass", newstr);
 				params.add(newpassPair);
 				BasicNameValuePair methodPair = new BasicNameValuePair("method", "ModifyPass");
				params.add(methodPair);
				
			 newstr=(edtnewpass.getText()+"");//界面输入的新密码
				BasicNameValuePair new_userpassPair = new BasicNameValuePair("new_userpass", newstr);
				params.add(new_userpassPair);

			 String new_userpass_r=(edtconfpass.getText()+"");//界面输入的确认密码
				BasicNameValuePair new_userpass_rPair = new BasicNameValuePair("new_userpass_r", new_userpass_r);
				params.add(new_userpass_rPair);
 			
 			return params;
 	}
     
 	/**
 	 * Validates the fields, then posts on a worker thread; the returned value reports only the
 	 * local checks, because the request finishes after this method has returned.
 	 */
 	public boolean SaveUserInfo() {
 			String user=(edtuser.getText()+"");
 			String newpass=(edtnewpass.getText()+"");
 			String confpass=(edtconfpass.getText()+"");
 			isCheckPass = true;
 			
 			// Both checks always run: a blank new password with a filled confirm shows two toasts,
 			// while two blank fields show only this one, since they are equal.
 			if(newpass.equals("")|| confpass.equals("")   ){
 				ToastComm.ToastShort(UserManagerActivity.this, getResources().getString(R.string.passIsNull));
 				
 				isCheckPass = false;
 			}
 			if(!newpass.equals(confpass) ){
 				ToastComm.ToastShort(UserManagerActivity.this, getResources().getString(R.string.passNotEqualConfpass));
 				
 				isCheckPass = false;
 			}
 			if(isCheckPass){
 			dialog = ProgressDialog.show(this, getResources().getString(R.string.app_name),
 					getResources().getString(R.string.Saving), true);
 			new Thread(new Runnable() { 
 				@Override
 				public void run() {
 					try {
 						ArrayList<NameValuePair> params = getParam();
 						final String strURL=getResources().getString(R.string.url_context) + methodURL;
 						String strresult = HttpComm.postUrlData(strURL, params);
 						// The reply is trimmed, so surrounding whitespace or a trailing newline
 						// still matches "success"; any other text becomes the failure reason, and
 						// a null reply throws and lands in the catch branch.
 						if (strresult.trim().equals("success")) {  
 							dialog.dismiss(); 
 							// The worker thread needs its own Looper to show a toast.
 							// Looper.loop() does not return, so the screen is closed before it.
 							Looper.prepare();
 							ToastComm.ToastShort(UserManagerActivity.this, R.string.SaveSuccess);
 							finish();
 							Looper.loop();
 						} else {  
 							dialog.dismiss(); 
 							errMsg = (strresult);
 							Looper.prepare();
 							ToastComm.ToastShort(UserManagerActivity.this, getResources().getString(R.string.SaveFail)  + errMsg);
 							Looper.loop();
 							isCheckPass = false;
 						}
 					} catch (Exception e) {
 						dialog.dismiss(); 
 						e.printStackTrace();
 						// Network or other errors are shown as the SaveError text followed by the
 						// exception message.
 						errMsg = (e.getMessage());
 						Looper.prepare();
 						ToastComm.ToastShort(UserManagerActivity.this, getResources().getString(R.string.SaveError)  + errMsg);
 						Looper.loop();
 						isCheckPass = false;
 					}
 				}
 			}).start();
 		}
 			return isCheckPass;
 	}
  
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_manager, menu);
		return true;
	}
      
    /**
     * Created on the thread that creates the activity; it replaces the progress dialog text for
     * codes 200, 404 and 500, and ignores other codes or a null dialog.
     */
    private Handler handler=new Handler(){

		 @Override
		public void handleMessage(Message msg) { 
			if(dialog!=null){
			switch(msg.what){
			case 200:dialog.setMessage(
					 getResources().getString(R.string.SaveSuccess)
					 ); 
				 break;
			case 404:
				dialog.setMessage(
				getResources().getString(R.string.SaveFail)+":" + errMsg
				); 
				break;
			case 500:
				dialog.setMessage(
				getResources().getString(R.string.SaveError)+":" + errMsg
				); 
				break;
			}
			}
		}
    };
}
