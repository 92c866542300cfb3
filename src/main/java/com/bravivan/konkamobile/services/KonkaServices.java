/*
 * Runs in the background to poll the server for pushed news and pending items, raising status-bar
 * notifications that open WebViewActivity on the related page. onStartCommand schedules the
 * polling on a Timer created in onCreate, and each tick runs getNewsList and then getNotication.
 * The notify methods share one pattern: a Bundle with access_url, model_name and id, a
 * PendingIntent keyed by that id, then NotificationManager.notify. The last news date seen is kept
 * in SharedPreferences so that later polls pass it back to the server.
 */
package com.bravivan.konkamobile.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.model.Notication;
import com.bravivan.util.KonkaLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KonkaServices extends Service {
	private boolean isAutoRefresh = true;
	private List<NewsInfo> ImgNews;
	private Timer refreshTimer;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		refreshTimer = new Timer("refreshnews");
		isAutoRefresh = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any schedule from an earlier start is dropped. A cancelled java.util.Timer accepts no
		// new tasks, so a fresh Timer is made before scheduling.
		refreshTimer.cancel();
		// With auto refresh, the first poll runs after 1000 ms and then every 10 * 60 * 1000 =
		// 600000 ms, which is ten minutes.
		if (isAutoRefresh) {
			if (refreshTimer != null) {
				refreshTimer = new Timer("refreshnews");
			}
			// a TimerTask can only be scheduled once, so wrap it for each start
			refreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					newsTask.run();
				}
			}, 1000, 10 * 60 * 1000);
		} else {
			// Otherwise news is fetched once, on a new thread, keeping the network call off the
			// service's main thread.
			Thread t = new Thread(new Runnable() {

				public void run() {
					getNewsList("1111");
				}
			});
			t.start();
		}
		// With START_NOT_STICKY, a killed process does not bring the service back until something
		// starts it again.
		return super.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		refreshTimer.cancel();
		super.onDestroy();
	}

	TimerTask newsTask = new TimerTask() {
		@Override
		public void run() {
			getNewsList("1111");
			getNotication();
		}
	};

	/**
	 * The type "1" list feeds notifysp and the type "4" list feeds notifydd, with one summary
	 * notification for each non-empty list.
	 */
	public void getNotication() {
		NoticationServices noticationServices = new NoticationServices(getBaseContext(), null);

		List<Notication> list = noticationServices.getNotication("1");
		String content = "";
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Notication notify = list.get(i);
				// Titles are numbered into one line; for example, titles A and B give "1、A;2、B;"
				// under the heading "发现有2个待审文件".
				content = content + (i + 1) + "、" + notify.getTitle() + ";";
			}

			// Because the id is fixed, each poll replaces the previous file notification instead
			// of adding another one.
			notifysp(12333333, "发现有" + list.size() + "个待审文件", content);
		}

		// The string is reset so the order summary does not begin with the file titles.
		content = "";
		list = noticationServices.getNotication("4");
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Notication notify = list.get(i);
				content = content + (i + 1) + "、" + notify.getTitle() + ";";
			}

			notifydd(1112333335, "共有" + list.size() + "个订单期待您的待审", content);
		}
	}

	public void getNewsList(String mod_id) {

		NewListServices newListServices = new NewListServices(getBaseContext(), null);
		KonkaLog.printDate("I am KonkaServices, I am running!!");
		SharedPreferences sharePreferences = getSharedPreferences("konka_mobile", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		// This is empty on the first run; otherwise it holds the pub date of the last news item
		// notified.
		String last_date = sharePreferences.getString("last_news_date", "");

		// 推送新闻
		try {
			List<NewsInfo> pushNews = newListServices.getPushData("", last_date);
			if (pushNews.size() > 0) {
				// Only the last item in the returned list is shown, and its pub date becomes the
				// new last_news_date.
				NewsInfo newsInfo = pushNews.get(pushNews.size() - 1);
				String newsTitle = newsInfo.getTitle();
				String newsContent = newsInfo.getContent();
				String accessURL = newsInfo.getLinkUrl();

				Bundle buddle = new Bundle();
				buddle.putString("access_url", accessURL);
				last_date = newsInfo.getPub_date();
				// The news id serves as both the notification id and the PendingIntent request
				// code. A non-numeric id throws and skips the commit below, so the date is not
				// advanced.
				int id = Integer.parseInt(newsInfo.getId());

				notityMe(id, newsTitle, newsContent, buddle);
			}

			// The date is written even when nothing new arrived; in that case the stored value is
			// unchanged.
			editor.putString("last_news_date", last_date);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 通知待审订单
	 * 
	 * @param str_title
	 * @param str_content
	 */
	public void notifydd(int id, String str_title, String str_content) {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle buddle = new Bundle();
		// The order page address is the base URL plus what OrderServices builds from that same
		// base.
		buddle.putString("access_url", getResources().getString(R.string.url_context) + OrderServices.getDDSHURL(getResources().getString(R.string.url_context)));
		buddle.putString("model_name", "待审订单");
		buddle.putInt("id", id);
		Intent mainIntent = new Intent(this, WebViewActivity.class);
		mainIntent.putExtras(buddle);
		// NEW_TASK lets a service context start an activity. CLEAR_TOP removes any activities
		// above an existing WebViewActivity in that task.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification notification = new Notification(R.drawable.ico_26dp, "待审订单", System.currentTimeMillis());
		// Using the id as the request code keeps one PendingIntent per notification, and
		// FLAG_UPDATE_CURRENT replaces its extras with this bundle.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, str_title, str_content, pendingIntent);
		notificationManager.notify(id, notification);

	}

	/**
	 * 通知下发
	 * 
	 * @param str_title
	 * @param str_content
	 */
	public void notifyxf(int id, String str_title, String str_content) {

		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle buddle = new Bundle();
		// This follows the same pattern as notifydd but points at the issued-files page from
		// OAServices.
		buddle.putString("access_url", getResources().getString(R.string.url_context) + OAServices.getOAXFFileURL());
		buddle.putString("model_name", "下发文件");
		buddle.putInt("id", id);
		Intent mainIntent = new Intent(this, WebViewActivity.class);
		mainIntent.putExtras(buddle);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification notification = new Notification(R.drawable.ico_26dp, "下发文件", System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, str_title, str_content, pendingIntent);
		notificationManager.notify(id, notification);
	}

	/**
	 * 通知审批文件
	 * 
	 * @param str_title
	 * @param str_content
	 */
	public void notifysp(int id, String str_title, String str_content) {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle buddle = new Bundle();
		buddle.putString("access_url", getResources().getString(R.string.url_context) + OAServices.getOAFileURL());
		buddle.putString("model_name", "待审文件");
		buddle.putInt("id", id);
		Intent mainIntent = new Intent(this, WebViewActivity.class);
		mainIntent.putExtras(buddle);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification notification = new Notification(R.drawable.ico_26dp, "待审文件", System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, str_title, str_content, pendingIntent);
		notificationManager.notify(id, notification);

	}

	/**
	 * The caller supplies access_url in the bundle; the id is added here so WebViewActivity
	 * receives it too.
	 */
	private void notityMe(int id, String str_title, String str_content, Bundle buddle) {
		// 系统通知，手机状态栏
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent mainIntent = new Intent(getBaseContext(), WebViewActivity.class);
		buddle.putInt("id", id);
		mainIntent.putExtras(buddle);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification notification = new Notification(R.drawable.ico_26dp, "资讯平台", System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, str_title, str_content, pendingIntent);
		notificationManager.notify(id, notification);
	}

}
