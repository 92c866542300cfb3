/*
 * Lets the user attach a photo plus a memo to the record named by the link_tab and link_id extras,
 * and upload it. onActivityResult loads a camera shot or a gallery pick into the preview and sets
 * isPaiShe. The save button, or the right header area, calls uploadFile, which refuses until that
 * flag is set. uploadFile hands the file name, the link values, the memo and the callback built in
 * onCreate to UploadFiles; the callback closes the dialog and ends the screen on success.
 */
package com.bravivan.konkamobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.PictureUtil;
import com.bravivan.util.UploadFiles;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

public class CaptureImageActivity extends BaseFullActivity {
	private Button btnBack,btnSave;
	private EditText edtMemo;
	ImageView imgview;
	/**
	 * Becomes true only after an image has been decoded into the preview; nothing in this class
	 * sets it back to false.
	 */
	boolean isPaiShe = false;
	TextView textView ;
	AjaxCallBack<String> callback;
	String linkTab="";
	String linkId="";
	String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_image);
		edtMemo=(EditText)findViewById(R.id.edtmemo);
		textView = (TextView)findViewById(R.id.textView1);
	    imgview = (ImageView)this.findViewById(R.id.imageView1);
		
	    // The starting intent must carry extras; link_tab and link_id are passed unchanged to
	    // uploadImageZipFile.
	    Bundle buddle = this.getIntent().getExtras();
	    linkTab = buddle.getString("link_tab");
	    linkId = buddle.getString("link_id");
	    title = buddle.getString("title");
		LinearLayout lnback = (LinearLayout)this.findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout)this.findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				CaptureImageActivity.this.finish();
			}			
		});
		
		btnSave=(Button)findViewById(R.id.btnCustom);
		btnBack=(Button)findViewById(R.id.btnBack);
		btnSave = (Button)findViewById(R.id.btnCustom);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		TextView mTitle = (TextView)findViewById(R.id.tvTitle);
		mTitle.setText(this.getResources().getString(R.string.title_activity_capture_image));
		styleComm.setLogoStyle(mTitle);
		LinearLayout lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				CaptureImageActivity.this.finish();//后退则关闭该Activity
			}			
		});
		
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				uploadFile(arg0);
			}			
		});
		lncustom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				btnSave.performClick();
			}			
		});
		
		// Success closes the dialog, deletes the full-size and small_ copies, and closes the screen.
		// Failure closes the dialog and keeps the screen, so the upload can be tried again.
		callback = new AjaxCallBack<String>(){
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				
				Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
				
				/** 删除本地临时图片  */
				try{
					File dfile = new File(UploadFiles.LOCALDIR+localTempImgFileName);
					dfile.delete();
					
					File dsmlfile = new File(UploadFiles.LOCALDIR+"small_"+localTempImgFileName);
					dsmlfile.delete();
				}catch(Exception e) {
				}
				
				/** 回到拍照的页面 */
				CaptureImageActivity.this.finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.capture_image, menu);
		return true;
	}

	public void uploadFile(View v) {

		// Without a loaded image the upload is refused with a toast, and no dialog is shown.
		if (isPaiShe) {
			dialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), getResources().getString(R.string.uploading), true);
			dialog.show();
			// UploadFiles gets the current localTempImgFileName, which is a bare name under
			// LOCALDIR after a camera shot but the full gallery path after a pick.
			UploadFiles upfiles=new UploadFiles(getBaseContext() , this, null, localTempImgFileName, null);
			// On a true return, only the callback dismisses the dialog.
			boolean up = upfiles.uploadImageZipFile(linkTab,linkId,edtMemo.getText().toString(),callback);
			// A false return closes the dialog and shows a failure toast.
			if(!up){
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请先拍摄相片后进行上传操作！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // A cancelled camera or picker (any result other than RESULT_OK) leaves the preview and
        // isPaiShe unchanged.
        if(resultCode==RESULT_OK ){
            Uri originalUri = null;
            switch(requestCode){
            case GET_IMAGE_VIA_CAMERA:
                try{
                	// The camera result is read from LOCALDIR plus localTempImgFileName rather
                	// than from data, and PictureUtil scales it down for the preview.
                	String sourceFileName = UploadFiles.LOCALDIR+localTempImgFileName;
                	Bitmap bm = PictureUtil.getSmallBitmap(sourceFileName);
                    imgview.setImageBitmap(bm);
                    isPaiShe = true;
                    Toast.makeText(this, "OK", Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    
                }
                break;
            case PHOTO_PICKED_WITH_DATA:                
                try{
                	// The gallery returns a content Uri; querying the MediaStore DATA column turns
                	// it into a file path. If the cursor has no row, getString throws, the catch
                	// swallows it, and isPaiShe keeps its previous value.
                	originalUri = data.getData();
                	getContentResolver();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null); 
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
                    cursor.moveToFirst();
                    //将光标移至开头 ，这个很重要，小心很容易引起越界
                    String path = cursor.getString(column_index);
                    
                    // The upload uses this gallery path from here on.
                    localTempImgFileName = path;
                    Bitmap bm = PictureUtil.getSmallBitmap(localTempImgFileName);
                    imgview.setImageBitmap(bm);
                    //显示
                    isPaiShe = true;
                    Toast.makeText(this, "OK", Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    
                }
                break;
            }
        }
        // super runs for every result, whether handled above or not.
        super.onActivityResult(requestCode,resultCode,data);
    }
	
	 @Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}
    
}
