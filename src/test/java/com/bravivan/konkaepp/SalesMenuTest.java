/*
 * Checks the navigation of the sales menus: which tile or row starts which screen and which tiles
 * are disabled. It also checks the dialogs shown when a user has no chosen model or no linked
 * store. Robolectric only records started screens, so each click is checked against the next
 * started intent and the screen is built by hand when its content matters. The model-settings test
 * also reads the app's SQLite database and the in-memory model list to confirm that toggling a row
 * changes both. A second home layout with a two-page pager and the news list are checked the same
 * way.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bravivan.konkamobile.activity.AdjunctActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.NewsActivity;
import com.bravivan.konkamobile.activity.OhterProActivity;
import com.bravivan.konkamobile.activity.PayCalcActivity;
import com.bravivan.konkamobile.activity.RejectActivity;
import com.bravivan.konkamobile.activity.SellActivity;
import com.bravivan.konkamobile.activity.SellAnalysisSizeActivity;
import com.bravivan.konkamobile.activity.SellListActivity;
import com.bravivan.konkamobile.activity.StockActivity;
import com.bravivan.konkamobile.activity.SysConfActivity;
import com.bravivan.konkamobile.activity.TouchMainActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.baseactivity.BasePdListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SalesMenuTest extends SalesTestBase {

	/**
	 * For places where only the kind of screen started matters; the intent is not kept.
	 */
	static void opens(Activity from, int id, Class<? extends Activity> screen) {
		from.findViewById(id).performClick();
		started(from, screen);
	}

	/**
	 * The newest alert dialog's message as a String, compared against string resources.
	 */
	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** A sale waits for a chosen model; each enabled tile and row opens its screen. */
	@Test
	public void mainMenuTilesOpenTheirScreens() {
		MainMenuActivity menu = salesMenu();

		// Before any model is chosen, the sale tile shows the no-product dialog instead of opening
		// a sale.
		menu.findViewById(R.id.Imgbxs).performClick();
		assertEquals(menu.getString(R.string.noneSelectProduct), dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming that dialog starts model settings, and nothing else is queued after it.
		started(menu, BasePdListActivity.class);
		assertNull(shadowOf(menu).getNextStartedActivity());

		opens(menu, R.id.Imgbxsmx, SellListActivity.class);
		opens(menu, R.id.Imgbth, RejectActivity.class);
		opens(menu, R.id.Imgbjpxx, OhterProActivity.class);
		opens(menu, R.id.Imgbxw, NewsActivity.class);
		opens(menu, R.id.imggzjsq, PayCalcActivity.class);
		opens(menu, R.id.Imgcpfx, SellAnalysisSizeActivity.class);
		opens(menu, R.id.Imgbgrsd, BasePdListActivity.class);
		opens(menu, R.id.lnlstxsmx, SellListActivity.class);
		opens(menu, R.id.lnlsttccs, PayCalcActivity.class);
		// These four tiles are disabled in this menu.
		for (int off : new int[] { R.id.Imgbyj, R.id.Imgbwl, R.id.Imgbkc, R.id.ImgBotherpro })
			assertFalse(menu.findViewById(off).isEnabled());
	}

	@Test
	public void userWithoutStoresGetsTheNoStoreDialog() throws Exception {
		// Removing stores from the user's server record before logging in gives a user with no
		// linked store.
		stubserver.StandInServer.find(server.list("users"), "user_name", SALES).remove("stores");
		MainMenuActivity menu = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbsell, MainMenuActivity.class);
		menu.findViewById(R.id.Imgbxsmx).performClick();
		assertEquals(menu.getString(R.string.noneLinkStore), dialogText());
		// No screen starts; the dialog's negative button closes the menu.
		assertNull(shadowOf(menu).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("the menu to close", menu::isFinishing);
	}

	/** Model settings: lists the base models, searches, and toggles is_own, which rebuilds the app's model list. */
	@Test
	public void modelSettingsChooseTheUsersModels() {
		MainMenuActivity menu = salesMenu();
		menu.findViewById(R.id.lnlstxhsd).performClick();
		BasePdListActivity set = next(menu, BasePdListActivity.class);
		ListView list = set.findViewById(R.id.lstbasepdlist);
		// Four base models in all, three of which match the keyword LED.
		assertEquals(4, list.getCount());
		type(set, R.id.edtkeyword, "LED");
		set.findViewById(R.id.btnSearch).performClick();
		assertEquals(3, list.getCount());

		// After picking LED42F2200 and LED55S9000, model 502 reads is_own 0 while the unpicked 501
		// reads 1, and both picked models are in the model list. Clicking LED55S9000 again sets
		// its 503 back to 1 and drops it from the list.
		clickRow(list, "base_name", "LED42F2200");
		clickRow(list, "base_name", "LED55S9000");
		assertTrue(list.isItemChecked(1));
		assertEquals(0, isOwn(502));
		assertEquals(1, isOwn(501));
		// Each picked model adds two entries, its name and its name after a size prefix such as
		// 42:.
		assertEquals("[\"LED42F2200\",\"42:LED42F2200\",\"LED55S9000\",\"55:LED55S9000\"]", names());
		clickRow(list, "base_name", "LED55S9000");
		assertEquals(1, isOwn(503));
		assertEquals("[\"LED42F2200\",\"42:LED42F2200\"]", names());

		menu.findViewById(R.id.Imgbxs).performClick();
		// With models chosen, the same sale tile now opens a new sale with sell_type 1.
		assertEquals("1", started(menu, SellActivity.class).getStringExtra("sell_type"));
	}

	/**
	 * Renders the storename of each entry in selfLocation's productArray as a JSON-style string
	 * array, in list order.
	 */
	private static String names() {
		StringBuilder b = new StringBuilder("[");
		org.json.JSONArray a = selfLocation.getInstance().productArray;
		for (int i = 0; i < a.length(); i++)
			b.append(i > 0 ? "," : "").append('"').append(a.optJSONObject(i).optString("storename")).append('"');
		return b + "]";
	}

	private static int isOwn(int id) {
		// Opens the app's konkamobile.db by path in read-write mode (flag 0) to read is_own
		// directly. The cursor closes at the end of the try, and the database closes in finally
		// after the value is read.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("konkamobile.db").getPath(), null, 0);
		try (Cursor c = db.rawQuery("select is_own from base_pd_list where id=?", new String[] { id + "" })) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	/** The two-page home opens; its first page leads to the sales page, whose tiles open the screens. */
	@Test
	public void twoPageHomeOpensTheSalesScreens() {
		login(SALES, SALES_PWD);
		TouchMainActivity home = open(TouchMainActivity.class);
		ViewPager pager = home.findViewById(R.id.awesomepager);
		// Two pages; the sell button moves the pager to the second, index 1.
		assertEquals(2, pager.getAdapter().getCount());
		pager.findViewById(R.id.imgbsell).performClick();
		assertEquals(1, pager.getCurrentItem());
		opens(home, R.id.Imgbkc, StockActivity.class);
		opens(home, R.id.Imgbwl, AdjunctActivity.class);
		opens(home, R.id.Imgbth, RejectActivity.class);
		// Here Imgbjpxx opens the sales list, while in the main menu it opens OhterProActivity.
		opens(home, R.id.Imgbjpxx, SellListActivity.class);
		opens(home, R.id.btnCustom, SysConfActivity.class);
		home.findViewById(R.id.Imgbxs).performClick();
		assertEquals("1", started(home, SellActivity.class).getStringExtra("sell_type"));
		// The detail tile opens the sale screen with sell_type 2, and the screen built from that
		// intent shows an empty store name.
		home.findViewById(R.id.Imgbxsmx).performClick();
		Intent detail = started(home, SellActivity.class);
		assertEquals("2", detail.getStringExtra("sell_type"));
		assertEquals("", text(Robolectric.buildActivity(SellActivity.class, detail).setup().get(), R.id.txtsell_mdmc));
		for (int off : new int[] { R.id.Imgbyj, R.id.Imgbxw, R.id.ImgBotherpro })
			assertFalse(home.findViewById(off).isEnabled());
		// Imgbkc is enabled here though it is disabled in the main menu.
		assertTrue(home.findViewById(R.id.Imgbkc).isEnabled());
	}

	/** News lists the articles newest first; a row shows its content. */
	@Test
	public void newsListsTheArticles() {
		MainMenuActivity menu = salesMenu();
		menu.findViewById(R.id.Imgbxw).performClick();
		NewsActivity news = next(menu, NewsActivity.class);
		ListView list = news.findViewById(R.id.lstbasepdlist);
		// Four articles, newest first, so the last row carries the oldest date.
		waitFor("the articles", () -> list.getCount() == 4);
		assertEquals("竞品价格动态", ((java.util.Map<?, ?>) list.getItemAtPosition(0)).get("txtnewstitle"));
		assertEquals("2026-12-01 09:00:00", ((java.util.Map<?, ?>) list.getItemAtPosition(3)).get("txtnewsdate"));
		clickRow(list, "txtnewstitle", "年终促销活动通知");
		// Clicking an article shows its content as a toast.
		assertEquals("12月10日至12月31日全场九折。", ShadowToast.getTextOfLatestToast());
	}
}
