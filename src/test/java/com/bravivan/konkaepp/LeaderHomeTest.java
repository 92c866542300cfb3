/*
 * Tests the leaders' home and the background service. The home is opened after a real login; the
 * tests click its tiles and check which screen is launched, wait for the news carousel, run its
 * location and news jobs directly, and check that its three timer threads end when it is
 * destroyed. The service tests seed articles on the server, start KonkaServices and read the
 * notifications it posts, each of which opens WebViewActivity with a URL extra.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bravivan.konkamobile.activity.CustomerManagerActivity;
import com.bravivan.konkamobile.activity.DarAnalysisActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.NewsListActivity;
import com.bravivan.konkamobile.activity.OAMainActivity;
import com.bravivan.konkamobile.activity.OrderManagerActivity;
import com.bravivan.konkamobile.activity.SysConfActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;
import com.bravivan.konkamobile.services.KonkaServices;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class LeaderHomeTest extends AppTestBase {

	/** The leader home opens its screens, shows the leader carousel and posts the location fix. */
	@Test
	public void leaderHomeOpensItsTilesCarouselAndPostsTheLocation() throws Exception {
		// This location is set as the last known GPS location, which the location job reads.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		// Opening the home starts KonkaServices.
		assertEquals(KonkaServices.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		// These are parallel arrays: the tile at each index must start the screen at the same
		// index, and two tiles both open SysConfActivity.
		int[] tiles = { R.id.imgbcustom, R.id.imgbbi, R.id.imgbonlinesell, R.id.imgboa, R.id.imgbnews, R.id.imgbsell,
				R.id.imgbleadere, R.id.imgbset, R.id.btnCustom };
		Class<?>[] screens = { CustomerManagerActivity.class, DarAnalysisActivity.class, OrderManagerActivity.class, OAMainActivity.class,
				NewsListActivity.class, MainMenuActivity.class, EppMainActivity.class, SysConfActivity.class, SysConfActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// started removes each intent it checks, so every tile's launch is checked on its own.
			started(home, screens[i].asSubclass(Activity.class));
		}
		home.findViewById(R.id.imgbagent).performClick();
		// The agent tile starts no screen.
		assertNull(shadowOf(home).getNextStartedActivity());

		ViewFlipper carousel = home.findViewById(R.id.flipperGuid);
		// One news item on the server gives one carousel child.
		waitFor("the leader carousel", () -> carousel.getChildCount() == 1);
		carousel.getChildAt(0).performClick();
		Intent article = started(home, WebViewActivity.class);
		// The child opens the article URL under the server's address.
		assertEquals(server.url("/article.do?id=1"), article.getStringExtra("access_url"));
		assertEquals("资讯平台", article.getStringExtra("model_name"));

		// the location job the home runs five minutes after it opens
		Method locate = LeaderMainActivity.class.getDeclaredMethod("getLocation");
		// Reflection reaches the method whatever its access, and the call runs it now on the test
		// thread.
		locate.setAccessible(true);
		locate.invoke(home);
		// optJSONArray returns null until the first location is stored, hence the null check
		// before the length.
		waitFor("the stored fix", () -> server.data().optJSONArray("gps") != null && server.data().optJSONArray("gps").length() == 1);
		JSONObject stored = server.data().getJSONArray("gps").getJSONObject(0);
		assertEquals(SALES, stored.getString("user_name"));
		// Latitude is stored as x and longitude as y.
		assertEquals("22.54", stored.getString("x"));
		assertEquals("114.05", stored.getString("y"));
		// The home then shows the location as latitude,longitude.
		waitFor("the shown fix", () -> "22.54,114.05".equals(((TextView) home.findViewById(R.id.txtlocmode)).getText().toString()));
	}

	/** The news poll runs again while the home stays open: the carousel still shows each news image once. */
	@Test
	public void repeatedNewsPollKeepsOneCarousel() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		ViewFlipper carousel = home.findViewById(R.id.flipperGuid);
		waitFor("the leader carousel", () -> carousel.getChildCount() == 1);
		// This runs the news job a second time on the same home; the carousel must still hold one
		// child, not a second set.
		runTimerJob(home, "newsTask");
		assertEquals(1, carousel.getChildCount());
	}

	/** A tile answers a touch before the first news poll has come back (the server answers nothing while the test holds it). */
	@Test
	public void tileAnswersATouchBeforeTheFirstNewsPoll() {
		Intent intent = login(SALES, SALES_PWD);
		LeaderMainActivity home;
		// Holding the server's monitor keeps it from answering, so the first news poll is still
		// pending when the tile is touched.
		synchronized (server) {
			home = Robolectric.buildActivity(LeaderMainActivity.class, intent).setup().get();
			touch(home, R.id.imgbcustom);
			started(home, CustomerManagerActivity.class);
		}
		// Once the lock is released the poll is answered and the carousel fills.
		waitFor("the leader carousel", () -> ((ViewFlipper) home.findViewById(R.id.flipperGuid)).getChildCount() == 1);
	}

	/** Closing the home ends its location, news and tick timers. */
	@Test
	public void closedHomeEndsItsTimers() {
		Intent intent = login(SALES, SALES_PWD);
		// The snapshot is taken after the login, so threads started by the login are not counted.
		Set<Thread> before = timerThreads();
		ActivityController<LeaderMainActivity> home = Robolectric.buildActivity(LeaderMainActivity.class, intent).setup();
		Set<Thread> timers = timerThreads();
		timers.removeAll(before);
		// Three new timer threads appear: location, news and tick.
		assertEquals(3, timers.size());
		home.pause().stop().destroy();
		// Destroy must cancel all three; waitFor gives each thread time to end.
		waitFor("the timers to end", () -> timers.stream().noneMatch(Thread::isAlive));
	}

	private static Intent opens(Notification n) {
		// This is the saved intent behind the notification's PendingIntent.
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The background service raises the unsent article, the documents to approve and the orders to audit. */
	@Test
	public void serviceNotifiesArticleDocumentsAndOrders() throws Exception {
		login(SALES, SALES_PWD);
		// published after the login, not pushed yet
		String published = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
		server.add("articles", new JSONObject().put("type_id", "1020").put("title", "渠道大会召开").put("summary", "全国渠道大会在深圳召开。")
				.put("pub_date", published).put("is_send", 0));
		// One start command posts three notifications.
		Robolectric.buildService(KonkaServices.class).create().startCommand(0, 1);
		ShadowNotificationManager notes = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor("three notifications", () -> notes.size() == 3);

		// The article's notification uses id 5, and its URL carries id=5.
		Notification article = notes.getNotification(5);
		assertEquals("渠道大会召开", article.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = opens(article);
		assertEquals(server.url("/article.do?id=5"), open.getStringExtra("access_url"));
		// The service records the pushed article's pub_date as last_news_date.
		assertEquals(published, RuntimeEnvironment.getApplication().getSharedPreferences("konka_mobile", 0).getString("last_news_date", ""));

		Notification files = notes.getNotification(12333333);
		assertEquals("发现有1个待审文件", files.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("1、2027年度销售政策;", files.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(server.url("/OaFiles.do"), opens(files).getStringExtra("access_url"));

		Notification orders = notes.getNotification(1112333335);
		assertEquals("共有1个订单期待您的待审", orders.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("1、R3001 深圳华强电器有限公司 LED42F2200 20台;", orders.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The order notification opens a login URL carrying the user and a return URL.
		assertTrue(opens(orders).getStringExtra("access_url").startsWith(server.url("/slogin.do?method=loginOnGet&__username=sales01&__return_url=")));

		// opening a notification clears it
		Robolectric.buildActivity(WebViewActivity.class, open).setup();
		assertNull(notes.getNotification(5));
	}

	/** Two articles pushed one after the other: each notification opens its own article. */
	@Test
	public void eachArticleNotificationOpensItsOwnArticle() throws Exception {
		login(SALES, SALES_PWD);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 1; i <= 2; i++)
			server.add("articles", new JSONObject().put("type_id", "1020").put("title", "快讯" + i).put("summary", "")
					.put("pub_date", f.format(new Date(System.currentTimeMillis() + i * 60000))).put("is_send", 0));
		ServiceController<KonkaServices> service = Robolectric.buildService(KonkaServices.class).create().startCommand(0, 1);
		ShadowNotificationManager notes = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor("the first article", () -> notes.getNotification(5) != null);
		// A second start command, with startId 2, runs the check again, and the second article
		// appears under id 6.
		service.startCommand(0, 2);
		waitFor("the second article", () -> notes.getNotification(6) != null);
		// Each notification id matches its article id, so notifications 5 and 6 open different
		// URLs.
		assertEquals(server.url("/article.do?id=5"), opens(notes.getNotification(5)).getStringExtra("access_url"));
		assertEquals(server.url("/article.do?id=6"), opens(notes.getNotification(6)).getStringExtra("access_url"));
		service.destroy();
	}
}
