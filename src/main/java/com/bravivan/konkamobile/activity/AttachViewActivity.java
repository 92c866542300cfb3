/*
 * Shows one image given by the "attachment_url" extra, loaded through FinalBitmap into the single
 * ImageView. onCreate reads the extra and styles the header. It wires back and the left header
 * area to close the screen and hides the custom button. It then configures the loader and starts
 * the display last, so the URL and view are set when loading begins.
 */
package com.bravivan.konkamobile.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.util.StyleComm;
import com.bravivan.util.KonkaLog;

import net.tsz.afinal.FinalBitmap;

public class AttachViewActivity extends BaseFullActivity {
	private String attachmentUrl;
	ImageView imageView1;
	private Button btnBack,btnSave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attach_view);
		
		// The starting intent must carry extras with attachment_url; with no extras getExtras()
		// returns null and this line throws.
		attachmentUrl = this.getIntent().getExtras().getString("attachment_url");
		
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		
		LinearLayout lnback = (LinearLayout)this.findViewById(R.id.lnback);
		LinearLayout lncustom = (LinearLayout)this.findViewById(R.id.lncustom);
		lnback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AttachViewActivity.this.finish();
			}			
		});
		btnSave=(Button)findViewById(R.id.btnCustom);
		btnBack=(Button)findViewById(R.id.btnBack);
		btnSave = (Button)findViewById(R.id.btnCustom);
		StyleComm styleComm = new StyleComm(this);
		styleComm.setViewStyle(btnSave);
		styleComm.setViewStyle(btnBack);
		TextView mTitle = (TextView)findViewById(R.id.tvTitle);
		mTitle.setText(this.getResources().getString(R.string.title_activity_attach_view));
		styleComm.setLogoStyle(mTitle);
		LinearLayout lntopbg = (LinearLayout)findViewById(R.id.lntopbg);
		styleComm.setLinerBGStyle(lntopbg);

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AttachViewActivity.this.finish();//后退则关闭该Activity
			}			
		});
		
		btnSave.setVisibility(View.GONE);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
			}			
		});
		lncustom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				btnSave.performClick();
			}			
		});
		
		FinalBitmap finalBitmap = FinalBitmap.create(getApplicationContext());
		
		// Up to three images download at once. Files are cached in the app's private files
		// directory, capped at 1024*1024*10 = 10,485,760 bytes (10 MiB).
		finalBitmap.configBitmapLoadThreadSize(3); // 设置同时下载的线程数
		KonkaLog.i(getApplicationContext().getFilesDir().toString() );
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString()); // 创建缓存的路径
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10); //设置缓存文件的最大值
		// The placeholder drawable shows until the download finishes.
		finalBitmap.configLoadingImage(R.drawable.sys_lunboloading);//图片加载时的背景
		finalBitmap.display(imageView1, attachmentUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.attach_view, menu);
		return true;
	}
}
