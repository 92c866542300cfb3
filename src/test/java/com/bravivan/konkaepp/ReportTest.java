package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravivan.konkamobile.activity.AdjunctActivity;
import com.bravivan.konkamobile.activity.CaptureActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.OhterProActivity;
import com.bravivan.konkamobile.activity.OhterProListActivity;
import com.bravivan.konkamobile.activity.RejectActivity;
import com.bravivan.konkamobile.activity.ShowMachineActivity;
import com.bravivan.konkamobile.activity.ShowMachineListActivity;
import com.bravivan.konkamobile.activity.StockActivity;
import com.bravivan.konkamobile.activity.TouchMainActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.services.SellOtherProListServices;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

public class ReportTest extends SalesTestBase {
	static final Calendar NOW = Calendar.getInstance();
	/**
	 * Calendar's MONTH is zero-based, hence the plus one. Neither month nor day is zero-padded, so
	 * the fifth day of the third month gives year-3-5, the form the edit screen types.
	 */
	static final String TODAY_TYPED = NOW.get(Calendar.YEAR) + "-" + (NOW.get(Calendar.MONTH) + 1) + "-" + NOW.get(Calendar.DAY_OF_MONTH);

	static String selected(Activity a, int spinner) {
		// String.valueOf turns a missing selection into the text null, so the comparison fails
		// rather than throwing.
		return String.valueOf(((Spinner) a.findViewById(spinner)).getSelectedItem());
	}

	/** Stock from the two-page home: the scanned model, size and category are chosen in the spinners and sent. */
	@Test
	public void stockReportIsStored() throws Exception {
		login(SALES, SALES_PWD);
		TouchMainActivity home = open(TouchMainActivity.class);
		home.findViewById(R.id.Imgbkc).performClick();
		StockActivity stock = next(home, StockActivity.class);
		// The code's fields are split by ',,'. In this order they carry the barcode, model id,
		// model, size id, size, category id and category; the stored row confirms 502, 2 and 1.
		scan(stock, "6901234567891,,502,,LED42F2200,,2,,42寸,,1,,液晶电视");
		assertEquals("6901234567891", text(stock, R.id.edtstock_sptm));
		assertEquals("LED42F2200", text(stock, R.id.edtstock_cpxh));
		assertEquals("LED42F2200", selected(stock, R.id.spnstock_cpxh));
		assertEquals("42寸", selected(stock, R.id.spnstock_cz));
		assertEquals("液晶电视", selected(stock, R.id.spnstock_pl));
		// The store is picked by its name, and its id, 12, comes first in the stored row.
		pick(stock, R.id.Spnstock_md, "广州天河店");
		type(stock, R.id.edtstock_cksl, "5");
		stock.findViewById(R.id.btnCustom).performClick();
		JSONObject row = stored("stocks", 1);
		waitFor("the stock screen to close", stock::isFinishing);
		// Joining the fields into one string checks them in a single assertion: store 12, model
		// 502, category 1, size 2, count 5, then the barcode.
		assertEquals("12|502|1|2|5|6901234567891", row.getString("store_id") + "|" + row.getString("model_id") + "|" + row.getString("pl_id")
				+ "|" + row.getString("size_id") + "|" + row.getInt("num") + "|" + row.getString("goodscode"));
	}

	/** The two-page home of a sales user who has no store yet. */
	private TouchMainActivity homeWithoutStores() throws Exception {
		// Removing the stores key leaves the user with no store list at all, unlike the empty
		// array the accessory case sets.
		StandInServer.find(server.list("users"), "user_name", SALES).remove("stores");
		login(SALES, SALES_PWD);
		return open(TouchMainActivity.class);
	}

	/** A stock report without a store to choose is not sent, and its progress dialog closes. */
	@Test
	public void stockWithoutStoreClosesItsDialog() throws Exception {
		TouchMainActivity home = homeWithoutStores();
		home.findViewById(R.id.Imgbkc).performClick();
		StockActivity stock = next(home, StockActivity.class);
		stock.findViewById(R.id.btnCustom).performClick();
		// With no store the report is never sent, so the closing dialog is the only sign the check
		// ran. The screen stays open and the server list stays empty.
		waitFor("the dialog to close", () -> !stock.dialog.isShowing());
		assertFalse(stock.isFinishing());
		assertEquals(0, server.list("stocks").length());
	}

	/** A return without a store to choose is not sent, and its progress dialog closes. */
	@Test
	public void returnWithoutStoreClosesItsDialog() throws Exception {
		TouchMainActivity home = homeWithoutStores();
		home.findViewById(R.id.Imgbth).performClick();
		RejectActivity reject = next(home, RejectActivity.class);
		reject.findViewById(R.id.btnCustom).performClick();
		waitFor("the dialog to close", () -> !reject.dialog.isShowing());
		assertFalse(reject.isFinishing());
		assertEquals(0, server.list("returns").length());
	}

	/** A return with its reason, the scanned model and the customer. */
	@Test
	public void returnIsStoredWithItsReason() throws Exception {
		MainMenuActivity menu = salesMenu("LED32F1100");
		menu.findViewById(R.id.Imgbth).performClick();
		RejectActivity reject = next(menu, RejectActivity.class);
		scan(reject, "6901234567892,,501,,LED32F1100,,1,,32寸,,1,,液晶电视");
		assertEquals("LED32F1100", selected(reject, R.id.spnreject_cpxh));
		pick(reject, R.id.Spnreject_thyy, "顾客退货");
		type(reject, R.id.edtreject_khmc, "王芳");
		type(reject, R.id.edtreject_khdh, "13700000000");
		reject.findViewById(R.id.btnCustom).performClick();
		JSONObject row = stored("returns", 1);
		// The reason picked by its text is stored as its id, 2.
		assertEquals("2", row.getString("return_reason"));
		assertEquals("501", row.getString("model_id"));
		assertEquals("11", row.getString("store_id"));
		assertEquals(1, row.getInt("num"));
		assertEquals("王芳", row.getString("realname"));
		assertEquals(SaleTest.TODAY, row.getString("return_date"));
	}

	/** A report the server refuses (here a password changed since the login) shows its reason and keeps the screen. */
	@Test
	public void refusedReportShowsTheServerReason() throws Exception {
		MainMenuActivity menu = salesMenu();
		menu.findViewById(R.id.Imgbth).performClick();
		RejectActivity reject = next(menu, RejectActivity.class);
		// Changing the session password after login makes the server refuse the report. The dialog
		// shows the server's reason after the app's failure text.
		selfLocation.pwd = "changed";
		reject.findViewById(R.id.btnCustom).performClick();
		waitFor("the refusal", () -> !reject.dialog.isShowing());
		assertEquals(reject.getString(R.string.SaveFail) + ":用户名或密码错误", shadowOf(reject.dialog).getMessage().toString());
		assertFalse(reject.isFinishing());
		assertEquals(0, server.list("returns").length());
	}

	/** A code the camera picture does not hold, or a cancelled camera, leaves the fields as they were. */
	@Test
	public void unreadableScanIsCancelled() throws Exception {
		MainMenuActivity menu = salesMenu("LED32F1100");
		menu.findViewById(R.id.lnyjsb).performClick();
		ShowMachineActivity show = next(menu, ShowMachineActivity.class);
		// This screen's code puts the category first and the model last, the reverse of the stock
		// code's order.
		String code = "6901234567893,,1,,液晶电视,,1,,32寸,,501,,LED32F1100";
		scan(show, code);
		assertEquals("LED32F1100", text(show, R.id.autocpxh));

		show.findViewById(R.id.btnQr).performClick();
		Intent request = started(show, CaptureActivity.class);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
		// A plain white bitmap holds no code, so decoding fails and the capture screen cancels.
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xffffffff);
		camera(capture, blank);
		assertEquals(capture.getString(R.string.scancancelorfail), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		// The capture result is handed back by hand, because Robolectric does not carry it from
		// one built activity to the other.
		shadowOf(show).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("取消", ShadowToast.getTextOfLatestToast());
		// After the cancel, the barcode field still shows the whole scanned text and the model
		// field its earlier value.
		assertEquals(code, text(show, R.id.edtshow_sptm));
		assertEquals("LED32F1100", text(show, R.id.autocpxh));
	}

	/** A display machine: new, in the list on display, opened by its row, taken down, then in the taken-down list. */
	@Test
	public void displayMachineIsPutUpAndTakenDown() throws Exception {
		MainMenuActivity menu = salesMenu("LED55S9000");
		menu.findViewById(R.id.lnyjsb).performClick();
		ShowMachineActivity show = next(menu, ShowMachineActivity.class);
		type(show, R.id.autocpxh, "LED55S9000");
		type(show, R.id.edtshow_sl, "2");
		type(show, R.id.edt_gpj, "5200");
		show.findViewById(R.id.btnCustom).performClick();
		JSONObject row = stored("display_machines", 1);
		waitFor("the form to clear", () -> text(show, R.id.autocpxh).isEmpty());
		assertEquals(show.getString(R.string.SaveSuccess), ShadowToast.getTextOfLatestToast());
		// down_date is empty when a machine is put up, so the expected string ends with a bar and
		// nothing after it.
		assertEquals("11|503|2|5200|" + SaleTest.TODAY + "|", row.getString("store_id") + "|" + row.getString("model_id") + "|"
				+ row.getInt("num") + "|" + row.getInt("price") + "|" + row.getString("up_date") + "|" + row.getString("down_date"));

		show.findViewById(R.id.txtSellList).performClick();
		ShowMachineListActivity list = next(show, ShowMachineListActivity.class);
		ListView rows = list.findViewById(R.id.lstbasepdlist);
		waitFor("the machines on display", () -> rows.getCount() == 1);
		// The row's button reads modify while the machine is on display.
		assertEquals("修改", ((Map<?, ?>) rows.getItemAtPosition(0)).get("but_text"));
		assertEquals("总数量:2台", text(list, R.id.txttotal_sl));
		clickRow(rows, "txtshow_cpxh", "LED55S9000");
		ShowMachineActivity edit = next(list, ShowMachineActivity.class);
		waitFor("the machine", () -> text(edit, R.id.autocpxh).equals("LED55S9000"));
		// The edit screen fills the take-down date with today in the unpadded typed form, and its
		// store spinner is locked.
		assertEquals(TODAY_TYPED, text(edit, R.id.edt_xjrq));
		assertFalse(edit.findViewById(R.id.Spndshow_md).isEnabled());
		// Saving the edit changes the stored row rather than adding one: the count stays 1, and
		// the row read before now has today's down_date.
		edit.findViewById(R.id.btnCustom).performClick();
		waitFor("the edit to close", edit::isFinishing);
		assertEquals(1, server.list("display_machines").length());
		assertEquals(SaleTest.TODAY, row.getString("down_date"));

		loaded(list);
		// The taken-down tab lists the machine, and the on-display tab afterwards lists none.
		list.findViewById(R.id.rdo_xssb).performClick();
		waitFor("the machines taken down", () -> rows.getCount() == 1 && "LED55S9000".equals(((Map<?, ?>) rows.getItemAtPosition(0)).get("txtshow_cpxh")));
		loaded(list);
		list.findViewById(R.id.rdo_xsdj).performClick();
		waitFor("none left on display", () -> rows.getCount() == 0);
	}

	/** An accessory report from the two-page home, with its item. */
	@Test
	public void accessoryReportIsStored() throws Exception {
		login(SALES, SALES_PWD);
		TouchMainActivity home = open(TouchMainActivity.class);
		home.findViewById(R.id.Imgbwl).performClick();
		AdjunctActivity adjunct = next(home, AdjunctActivity.class);
		pick(adjunct, R.id.Spndadjunct_md, "广州天河店");
		// The item picked by its name is stored as item id 2.
		pick(adjunct, R.id.Spnadjunct_wl, "座架");
		type(adjunct, R.id.edtadjunct_sl, "3");
		type(adjunct, R.id.edtadjunct_bz, "新到货");
		adjunct.findViewById(R.id.lncustom).performClick();
		JSONObject row = stored("accessories", 1);
		waitFor("the screen to close", adjunct::isFinishing);
		assertEquals("12|2|3|新到货", row.getString("store_id") + "|" + row.getString("item_id") + "|" + row.getInt("num") + "|" + row.getString("memo"));
	}

	/** A user without a store: the report cannot be built, its error shows and the progress closes; nothing is stored. */
	@Test
	public void accessoryReportWithoutStoreShowsTheError() throws Exception {
		// An empty stores array, unlike the removed key in homeWithoutStores, makes building the
		// report fail with the save-error text.
		StandInServer.find(server.list("users"), "user_name", SALES).put("stores", new JSONArray());
		login(SALES, SALES_PWD);
		AdjunctActivity adjunct = tapOpen(open(TouchMainActivity.class), R.id.Imgbwl, AdjunctActivity.class);
		adjunct.findViewById(R.id.lncustom).performClick();
		waitFor("the error", () -> !adjunct.dialog.isShowing());
		assertTrue(shadowOf(adjunct.dialog).getMessage().toString().startsWith(adjunct.getString(R.string.SaveError) + ":"));
		assertFalse(adjunct.isFinishing());
		assertEquals(0, server.list("accessories").length());
	}

	/** A competitor sale: brand, model, count and unit price give the amount; it shows in its list. */
	@Test
	public void competitorSaleIsStoredAndListed() throws Exception {
		MainMenuActivity menu = salesMenu();
		menu.findViewById(R.id.Imgbjpxx).performClick();
		OhterProActivity other = next(menu, OhterProActivity.class);
		pick(other, R.id.Spndfamus, "星河");
		// Picking a brand fills the model field with the brand's name once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("星河", text(other, R.id.autocpxh));
		type(other, R.id.autocpxh, "星河 55E80");
		type(other, R.id.edtother_sl, "2");
		EditText price = other.findViewById(R.id.edtsell_gmdj);
		price.requestFocus();
		price.setText("3000");
		other.findViewById(R.id.btnCustom).performClick();
		JSONObject row = stored("competitor_sales", 1);
		// The stored amount is the count times the unit price: 2 × 3000 = 6000.
		assertEquals("11|802|2|6000", row.getString("store_id") + "|" + row.getString("model_id") + "|" + row.getInt("num") + "|" + row.getInt("price"));
		// After the save the count goes back to 1, and the model field to the brand that is still
		// picked.
		waitFor("the form to reset", () -> text(other, R.id.edtother_sl).equals("1") && text(other, R.id.autocpxh).equals("星河"));

		other.findViewById(R.id.txtSellList).performClick();
		OhterProListActivity list = next(other, OhterProListActivity.class);
		ListView rows = list.findViewById(R.id.lstbasepdlist);
		waitFor("the list", () -> rows.getCount() == 1);
		assertEquals("星河 55E80", ((Map<?, ?>) rows.getItemAtPosition(0)).get("txtsell_cpxh"));
		assertEquals("总数量:2台", text(list, R.id.txttotal_sl));
		// The list's totals come from the single stored sale: 2 units and 6000.
		assertEquals("总金额:6000元", text(list, R.id.Txttotal_jg));
	}

	/** A sale record that cannot be had is not given as the record loaded before it. */
	@Test
	public void saleRecordThatCannotBeHadIsNotTheEarlierOne() throws Exception {
		MainMenuActivity menu = salesMenu();
		// The sale is posted straight to the server. Its id is turned into text to match the
		// string id that getData takes.
		String id = postSale(SALES, 11, 502, 1, 2599, TODAY_TYPED).get("id") + "";
		SellOtherProListServices records = new SellOtherProListServices(menu, menu);
		// The first lookup loads a record, so the second one checks that a failed load does not
		// hand back this one.
		assertEquals(id, records.getData(id).getId());
		// No sale was posted with id 999, so the record returned for it must carry no id.
		assertNull(records.getData("999").getId());
	}
}
