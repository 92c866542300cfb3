/*
 * Tests the tabbed news screen opened from the leaders' home. It is a ViewPager whose pages each
 * hold an article list; a list fetches older articles when it rests at the bottom and newer ones
 * when it rests at the top. Extra notices are added on the server so the notice tab runs past its
 * first 40 rows. A scroll is simulated by selecting a row, idling the main looper and calling the
 * list's own scroll listener. Some cases hold the server's monitor so that a reply arrives only
 * after a tap or a tab pick.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivan.konkamobile.activity.NewsListActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsListTest extends LeaderTestBase {

	/** The tab's list once it holds the given number of articles, the first one titled so. */
	private static ListView shown(NewsListActivity news, int count, String first) {
		ViewPager pager = news.findViewById(R.id.awesomepager);
		ListView[] list = new ListView[1];
		waitFor(count + " articles", () -> {
			// The pager keeps more than one page as children, so every child is checked. The
			// wanted tab is the list whose count and first title both match, because a count alone
			// could match another tab.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView l = pager.getChildAt(i).findViewById(R.id.lstnewslist);
				if (l.getAdapter() != null && l.getAdapter().getCount() == count && cell(l, 0, R.id.txtnewstitle).equals(first))
					list[0] = l;
			}
			return list[0] != null;
		});
		return list[0];
	}

	/** Scrolls the list to a row (the list reports the scroll itself) and lets it come to rest there, as a finger does. */
	private static void scrollTo(ListView list, int position) throws Exception {
		// setSelection does not report a scroll state. The 100 ms idle lets the list lay out at
		// its new position before the listener is told it has come to rest.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The listener is read from AbsListView's private field by reflection, so this depends on
		// that field name in the Android version Robolectric runs.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(list);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Adds 41 notices older than the seed's articles and opens the tabbed news from the leaders' home. */
	private NewsListActivity openWithNotices() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		// Each notice is dated one day after the one before it, so notice 41 is the newest of them
		// and notice 1 the oldest.
		for (int i = 1; i <= 41; i++)
			server.add("articles", new JSONObject().put("type_id", "1020").put("title", "公告" + i).put("summary", "第" + i + "号公告")
					.put("pub_date", LocalDate.of(2026, 11, 30).minusDays(41 - i) + " 08:00:00").put("is_send", 1));
		return tapOpen(home, R.id.imgbnews, NewsListActivity.class);
	}

	/** Each tab lists its articles newest first; the bottom brings older ones, the top newer ones; a tap opens one. */
	@Test
	public void tabsListArticlesWithOlderNewerAndOpen() throws Exception {
		NewsListActivity news = openWithNotices();
		ListView list = shown(news, 40, "竞品价格动态");
		assertEquals("12次", ((TextView) row(list, 0).findViewById(R.id.txtcount)).getText().toString());
		tap(list, 0);
		Intent open = started(news, WebViewActivity.class);
		// The row opens the article's page by its id on the server, with the module name as the
		// screen title.
		assertEquals(server.url("/article.do?id=4"), open.getStringExtra("access_url"));
		assertEquals("资讯平台", open.getStringExtra("model_name"));

		news.findViewById(R.id.rdonews_gg).performClick();
		ListView tab = shown(news, 40, "新品55寸智能电视上市");
		// Tapping the radio button also turns the pager to the second page.
		assertEquals(1, ((ViewPager) news.findViewById(R.id.awesomepager)).getCurrentItem());
		scrollTo(tab, 39);
		// 42 is the 41 added notices plus the seed notice. The first page showed 40, so the bottom
		// load brings the last 2, oldest last.
		waitFor("older articles", () -> tab.getAdapter().getCount() == 42);
		// Idling once the count has changed lets the adapter's work settle before cells are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("公告2", cell(tab, 40, R.id.txtnewstitle));
		assertEquals("公告1", cell(tab, 41, R.id.txtnewstitle));

		// This notice is dated after every other one, so the top load must put it at row 0 and
		// raise the count from 42 to 43.
		server.add("articles", new JSONObject().put("type_id", "1020").put("title", "元旦放假通知").put("summary", "元旦放假三天。")
				.put("pub_date", "2026-12-20 09:00:00").put("is_send", 1));
		scrollTo(tab, 0);
		waitFor("the newer article", () -> tab.getAdapter().getCount() == 43);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("元旦放假通知", cell(tab, 0, R.id.txtnewstitle));
	}

	/** The list reports its place again while the last row stays in view (as a relayout does); at rest there the older articles load. */
	@Test
	public void bottomReportedTwiceLoadsOlder() throws Exception {
		ListView list = shown(openWithNotices(), 40, "竞品价格动态");
		list.setSelection(39);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The first onScroll reports position 0 with every row visible, then the real position is
		// reported twice, as a relayout would. The list must still load once it then rests at the
		// bottom.
		scroll.onScroll(list, 0, list.getChildCount(), list.getCount());
		for (int i = 0; i < 2; i++)
			scroll.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 45 is that tab's full count once the older page joins the 40 rows shown.
		waitFor("older articles", () -> list.getAdapter().getCount() == 45);
	}

	/** A tap on the list while older articles are on their way finds it as it is; the rows join it with the reply. */
	@Test
	public void listTakesATapWhileOlderArticlesLoad() throws Exception {
		ListView list = shown(openWithNotices(), 40, "竞品价格动态");
		synchronized (server) { // the server answers once the load has started
			scrollTo(list, 39);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the reply is in once the list's rows change or the load has posted to the UI thread
		for (int i = 0; i < 1500 && list.getAdapter().getCount() == 40 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		float x = list.getWidth() / 2f, y = list.getChildAt(0).getBottom() / 2f; // a tap on the top row
		// A down and an up at the same point and time make a tap. It lands while the list either
		// still has 40 rows or has just received the new ones, and the count must reach 45 either
		// way.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		waitFor("older articles", () -> list.getAdapter().getCount() == 45);
	}

	/** A tab picked while the first tab still loads lists its own articles. */
	@Test
	public void tabPickedDuringALoadListsItsOwnArticles() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		home.findViewById(R.id.imgbnews).performClick();
		Intent open = started(home, NewsListActivity.class);
		NewsListActivity news;
		synchronized (server) { // the first tab's reply comes after the pick
			// The activity is built inside the lock, so the first tab's request waits while the
			// notice tab is picked. The notice tab must still end up with its own article, not the
			// first tab's reply.
			news = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
			news.findViewById(R.id.rdonews_gg).performClick();
		}
		// Without openWithNotices, the notice tab holds only the seed's single notice.
		shown(news, 1, "新品55寸智能电视上市");
	}
}
