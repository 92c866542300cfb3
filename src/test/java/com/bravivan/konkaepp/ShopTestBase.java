package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.epp.EppProductListActivity;
import com.bravivan.konkamobile.model.Product;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/** Helpers for the member shop's tests: the home after a real login, lists, rows and pages. */
public abstract class ShopTestBase extends AppTestBase {
	protected String ctx;

	@Before
	public void shopImageHost() {
		// the app loads product images from the shop's own image host, a fixed host in its code; the
		// stand-in serves them, reached as the device's HTTP proxy (local addresses go direct)
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server.port + "");
		ctx = server.url("");
	}

	@After
	public void noImageHost() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Logs in and opens the shop home (a sales user through the leaders' home) once its product slots are filled. */
	protected static EppMainActivity home(String user, String pwd) {
		EppMainActivity home = user.equals(MEMBER) ? open(login(user, pwd), EppMainActivity.class)
				: tapOpen(leaderHome(user, pwd), R.id.imgbleadere, EppMainActivity.class);
		waitFor("the product slots", () -> !text(home, R.id.pdTextView015).isEmpty() && !home.dialog.isShowing());
		return home;
	}

	/** Opens a screen from the Intent that started it. */
	protected static <T extends Activity> T open(Intent intent, Class<T> screen) {
		return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a view and returns the screen it starts. */
	protected static Intent click(Activity a, int id, Class<? extends Activity> expected) {
		a.findViewById(id).performClick();
		return started(a, expected);
	}

	protected static void search(Activity a, String text) {
		EditText cond = (EditText) a.findViewById(R.id.ProductCond);
		cond.setText(text);
		cond.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	/** The product names the list shows once it has loaded. */
	protected static List<String> names(EppProductListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.productList);
		waitFor("the product list", () -> !list.isLoading && !list.dialog.isShowing() && lv.getAdapter() != null);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((Product) lv.getAdapter().getItem(i)).getPd_name());
		return out;
	}

	/** Lets the list come to rest where it is shown, as at the end of a finger's scroll; it reports its place twice (a relayout, as when a picture loads, reports it again). */
	protected static void settle(ListView lv) {
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScroll(lv, 0, 0, 1);
		for (int i = 0; i < 2; i++)
			l.onScroll(lv, lv.getFirstVisiblePosition(), lv.getChildCount(), lv.getCount());
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static void clickRow(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	protected static void assertPage(Intent web, String url, String title) {
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("access_url"));
		assertEquals(title, web.getStringExtra("model_name"));
	}

	/** Fetches a page the way the web screens post it: the logged-in user in the form body. */
	protected static String post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static int bitmapWidth(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
	}

	protected static int resOf(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}
}
