/*
 * Runs the update flow in steps. checkUpdateInfo shows the release text. The positive button opens
 * a progress dialog and starts a thread that downloads update_url into konkaepp.apk in the app's
 * external files directory. The thread reports through mHandler, which moves the progress bar and,
 * once the download is done, closes the dialog and starts the package installer. The progress
 * field is shared between the download thread and the handler.
 */
package com.bravivan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.bravivan.konkaepp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本提示、下载并安装
 */
public class UpdateManager {
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	private Context mContext;
	private String updateMsg;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	private int progress;
	private File apkFile;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the UpdateManager; that thread must have a looper, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			}
		}
	};

	public UpdateManager(Context context, String updateMsg) {
		this.mContext = context;
		this.updateMsg = updateMsg;
	}

	/**
	 * 显示新版本信息：立即下载 / 以后再说
	 */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.update_title);
		builder.setMessage(updateMsg);
		builder.setPositiveButton(R.string.download_Button_Title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.no_DownLoad_Button_Title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		// mProgress, downloadDialog and apkFile are all set before the thread starts, because the
		// thread and the handler use them.
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.update_title).setView(v).create();
		downloadDialog.show();
		apkFile = new File(mContext.getExternalFilesDir(null), "konkaepp.apk");
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(mContext.getString(R.string.update_url)).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[4096];
					int numread;
					while ((numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// The long multiply keeps large files from overflowing int, since
						// 30,000,000 bytes times 100 passes its limit. For 8,000,000 of 16,000,000
						// bytes this gives 50, and an unknown length of -1 keeps the bar at 0.
						progress = length > 0 ? (int) (count * 100L / length) : 0;
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					fos.close();
					is.close();
					mHandler.sendEmptyMessage(DOWN_OVER);
				} catch (Exception e) {
					// A failure is only logged; DOWN_OVER is sent only after the whole body has
					// been written.
					KonkaLog.e("UpdateManager", e.toString());
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
