/*
 * Drives the sales screens end to end under Robolectric against the server held in the inherited
 * server field. A sale is typed or scanned into the sale screen and saved. The test then checks it
 * as a record on the server and takes and uploads its photo. saleWithPhoto and photo are the
 * shared steps. Later tests read the same records back through the monthly and daily sales lists,
 * edit them, and check that an old sale opens locked. Dates are built from the clock, so the
 * seeded sales fall in the month and day the lists open on.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravivan.konkamobile.activity.AttachViewActivity;
import com.bravivan.konkamobile.activity.CaptureImageActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.SellActivity;
import com.bravivan.konkamobile.activity.SellListActivity;
import com.bravivan.konkamobile.activity.SellTotalListActivity;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/**
 * server and the helpers called without a receiver, such as next, type, stored, started and
 * waitFor, are inherited from SalesTestBase.
 */
public class SaleTest extends SalesTestBase {
	/**
	 * NOW and TODAY are read once when the class loads and are shared by every test. TODAY is
	 * zero-padded, which is the form sale_date is asserted to have.
	 */
	static final Calendar NOW = Calendar.getInstance();
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * The first eight characters of a yyyy-MM-dd date are the year, a dash, the two-digit month
	 * and a dash, so MONTH + "01" is the padded first day of the current month.
	 */
	static final String MONTH = TODAY.substring(0, 8);

	/** Sells two LED32F1100 at 1299 in the second store, the model read from a scanned code, then uploads a photo. */
	JSONObject saleWithPhoto(MainMenuActivity menu, String date) throws Exception {
		// Starts from the new-sale tile; every caller opens the menu with salesMenu("LED32F1100").
		// The method returns the stored sale record so callers can assert on it or open it again.
		menu.findViewById(R.id.Imgbxs).performClick();
		SellActivity sell = next(menu, SellActivity.class);
		pick(sell, R.id.Spnsell_md, "广州天河店");
		// The scanned text fills both the barcode and the model fields, which the next two asserts
		// check. Its other values reappear as the ids asserted in
		// newSaleIsStoredAndItsPhotoUploaded.
		scan(sell, "6901234567890,,1,,液晶电视,,1,,32寸,,501,,LED32F1100");
		assertEquals("6901234567890", text(sell, R.id.edtsell_sptm));
		assertEquals("LED32F1100", text(sell, R.id.autocpxh));
		type(sell, R.id.edtsell_gmsl, "2");
		EditText price = sell.findViewById(R.id.edtsell_gmdj);
		price.requestFocus();
		price.setText("1299");
		// The caller supplies the date, unpadded in both callers; the stored sale_date is later
		// asserted in padded form.
		type(sell, R.id.edtsell_gmrq, date);
		type(sell, R.id.edtsell_gmzmc, "张伟");
		type(sell, R.id.edtsell_gmzdh, "13800000000");
		((CheckBox) sell.findViewById(R.id.chkisUpload)).setChecked(true);
		// The count is taken before the save so that stored is asked for the count plus one, the
		// record this save adds, even when other sales exist.
		int before = server.list("sales").length();
		sell.findViewById(R.id.btnCustom).performClick();
		JSONObject sale = stored("sales", before + 1);

		Intent photo = started(sell, CaptureImageActivity.class);
		// The photo screen must carry the new sale's id as link_id. The id is joined with "" so
		// that a numeric id compares as text.
		assertEquals(sale.get("id") + "", photo.getStringExtra("link_id"));
		CaptureImageActivity capture = photo(photo);
		capture.findViewById(R.id.btnCustom).performClick();
		// A successful upload closes the photo screen, so isFinishing is the signal to wait for;
		// the toast then confirms success.
		waitFor("the upload", capture::isFinishing);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		return sale;
	}

	/** Opens the photo screen and takes a red picture with a memo. */
	static CaptureImageActivity photo(Intent photo) throws Exception {
		// Static and given the intent captured from the sale screen, so the same steps serve
		// saleWithPhoto and the failure test.
		CaptureImageActivity capture = Robolectric.buildActivity(CaptureImageActivity.class, photo).setup().get();
		byText(capture.getWindow().getDecorView(), "拍照").performClick();
		// A 120 by 80 solid red picture has a known width and colour, which
		// saleOpensFromListForEditAndShowsItsPhoto uses to recognise it after it comes back from
		// the server.
		Bitmap red = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		red.eraseColor(0xffcc0000);
		camera(capture, red);
		// This memo is later asserted as the attachment's file_desc on the server.
		type(capture, R.id.edtmemo, "门店陈列");
		return capture;
	}

	/** The network goes down while the photo uploads: the progress closes, the failure shows and the photo screen stays. */
	@Test
	public void failedPhotoUploadKeepsThePhotoScreen() throws Exception {
		MainMenuActivity menu = salesMenu("LED32F1100");
		menu.findViewById(R.id.lnlstxssb).performClick();
		SellActivity sell = next(menu, SellActivity.class);
		// The photo button is pressed before any sale is saved, so only the upload itself is
		// exercised.
		byText(sell.getWindow().getDecorView(), "拍照").performClick();
		CaptureImageActivity capture = photo(started(sell, CaptureImageActivity.class));
		// the server stops; the next test starts a new one
		Field http = StandInServer.class.getDeclaredField("http"), running = StandInServer.class.getDeclaredField("running");
		http.setAccessible(true);
		running.setAccessible(true);
		((HttpServer) http.get(server)).stop(0);
		running.set(null, null);
		capture.findViewById(R.id.btnCustom).performClick();
		// The progress dialog closing marks the end of the failed attempt; the toast is read only
		// after that.
		waitFor("the failure", () -> !capture.dialog.isShowing());
		assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
		// Unlike the success path in saleWithPhoto, the photo screen is not closed.
		assertFalse(capture.isFinishing());
	}

	@Test
	public void newSaleIsStoredAndItsPhotoUploaded() throws Exception {
		// The date is typed without zero padding, e.g. month index 4 becomes 5 and day 7 stays 7,
		// yet sale_date is asserted equal to the padded TODAY below.
		JSONObject sale = saleWithPhoto(salesMenu("LED32F1100"), NOW.get(Calendar.YEAR) + "-" + (NOW.get(Calendar.MONTH) + 1) + "-" + NOW.get(Calendar.DAY_OF_MONTH));
		assertEquals("sales01", sale.getString("user_name"));
		// store_id 12 comes from picking the second store in saleWithPhoto; a sale saved without a
		// pick gets 11, as in zeroSaleIsStoredWithoutModel.
		assertEquals("12", sale.getString("store_id"));
		assertEquals("501", sale.getString("model_id"));
		assertEquals("1", sale.getString("pl_id"));
		assertEquals("1", sale.getString("size_id"));
		assertEquals(2, sale.getInt("num"));
		assertEquals(1299, sale.getDouble("price"), 0);
		// all_price is count times price: 2 × 1299 = 2598.
		assertEquals(2598, sale.getDouble("all_price"), 0);
		assertEquals(TODAY, sale.getString("sale_date"));
		assertEquals("6901234567890", sale.getString("goodscode"));
		assertEquals("张伟", sale.getString("realname"));
		// Only one attachment exists, so index 0 is the uploaded photo. Its save_path must also
		// appear in the sale's own attachments array, which ties the file to the sale.
		JSONObject att = server.list("attachments").getJSONObject(0);
		assertEquals("门店陈列", att.getString("file_desc"));
		assertEquals(att.getString("save_path"), sale.getJSONArray("attachments").getJSONObject(0).getString("save_path"));
	}

	/** A zero sale sends no model and a count of 0; the screen stays for the next sale, and its photo button links to the saved one. */
	@Test
	public void zeroSaleIsStoredWithoutModel() throws Exception {
		MainMenuActivity menu = salesMenu("LED32F1100");
		menu.findViewById(R.id.lnlstxssb).performClick();
		SellActivity sell = next(menu, SellActivity.class);
		type(sell, R.id.autocpxh, "LED32F1100");
		// Ticking the zero box empties the model typed just before, so the saved record has an
		// empty model_id and num 0.
		sell.findViewById(R.id.chkzero).performClick();
		assertEquals("", text(sell, R.id.autocpxh));
		sell.findViewById(R.id.btnCustom).performClick();
		JSONObject zero = stored("sales", 1);
		assertEquals("", zero.getString("model_id"));
		assertEquals(0, zero.getInt("num"));
		assertEquals("11", zero.getString("store_id"));
		// The quantity field returning to 1 shows that the screen reset after saving instead of
		// closing, which isFinishing then confirms.
		waitFor("the saved message", () -> text(sell, R.id.edtsell_gmsl).equals("1"));
		assertFalse(sell.isFinishing());
		byText(sell.getWindow().getDecorView(), "拍照").performClick();
		// After a zero sale, the photo button links to the record just saved.
		assertEquals(zero.get("id") + "", started(sell, CaptureImageActivity.class).getStringExtra("link_id"));
	}

	/** A list row opens the sale (GetModel); its photo opens from the server; saving sends the id and keeps the date. */
	@Test
	public void saleOpensFromListForEditAndShowsItsPhoto() throws Exception {
		MainMenuActivity menu = salesMenu("LED32F1100");
		// The first day of the current month, unpadded. The sale shows in this month's list and
		// reads back as MONTH + "01".
		String first = NOW.get(Calendar.YEAR) + "-" + (NOW.get(Calendar.MONTH) + 1) + "-1";
		JSONObject sale = saleWithPhoto(menu, first);
		menu.findViewById(R.id.Imgbxsmx).performClick();
		SellListActivity list = next(menu, SellListActivity.class);
		ListView rows = list.findViewById(R.id.lstbasepdlist);
		waitFor("the list", () -> rows.getCount() == 1);
		// The row is picked by the sale's id in txtsell_id, and the list opens the sale screen
		// with sell_type 2.
		clickRow(rows, "txtsell_id", sale.get("id") + "");
		Intent open = started(list, SellActivity.class);
		assertEquals("2", open.getStringExtra("sell_type"));
		// The started intent is built into an activity by hand, since Robolectric only records
		// started activities and does not run them.
		SellActivity edit = Robolectric.buildActivity(SellActivity.class, open).setup().get();
		assertEquals("广州天河店", text(edit, R.id.txtsell_mdmc));
		assertEquals("LED32F1100", text(edit, R.id.autocpxh));
		assertEquals("2", text(edit, R.id.edtsell_gmsl));
		// The price comes back formatted to two decimals.
		assertEquals("1299.00", text(edit, R.id.edtsell_gmdj));
		assertEquals(MONTH + "01", text(edit, R.id.edtsell_gmrq));

		ListView files = edit.findViewById(R.id.listView1);
		// The single file row is the photo uploaded in saleWithPhoto; it is matched by its listed
		// label, not by the memo typed with it.
		assertEquals(1, files.getCount());
		clickRow(files, "file_desc", "附件1");
		AttachViewActivity view = next(edit, AttachViewActivity.class);
		ImageView image = view.findViewById(R.id.imageView1);
		// Waits until the view holds a bitmap 120 wide, the width of the picture taken, so a
		// drawable of any other size does not count.
		waitFor("the photo", () -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
		// (60, 40) is the centre of the 120 by 80 picture. Red was 0xcc and green 0x00, and the
		// bounds accept values near those rather than only equal ones; the pixel's hex is the
		// failure message.
		int px = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(60, 40);
		assertTrue(Integer.toHexString(px), (px >> 16 & 0xff) > 0xb0 && (px >> 8 & 0xff) < 0x30);

		type(edit, R.id.edtsell_gmzdh, "13900000000");
		edit.findViewById(R.id.btnCustom).performClick();
		waitFor("the edit to close", edit::isFinishing);
		// Still one sale on the server, so saving the edit changed the record instead of adding
		// one. The phone changed while date, store and model kept their values.
		assertEquals(1, server.list("sales").length());
		assertEquals("13900000000", sale.getString("phonenum"));
		assertEquals(MONTH + "01", sale.getString("sale_date"));
		assertEquals("12", sale.getString("store_id"));
		assertEquals("501", sale.getString("model_id"));
	}

	/**
	 * Seeds a sale in store 11 from a total rather than a unit price: all 2598 over num 2 gives
	 * 1299 each.
	 */
	void seed(String date, int model, int num, double all) throws Exception {
		postSale(SALES, 11, model, num, all / num, date);
	}

	/** The sales list by month (next/previous) and by day, and the second list whose rows open the sale. */
	@Test
	public void salesListsByMonthAndDay() throws Exception {
		// other is a month next to the current one in the same year: the previous month, or
		// February when it is January. The button clicked below goes in that same direction.
		int month = NOW.get(Calendar.MONTH) + 1, other = month == 1 ? 2 : month - 1;
		seed(MONTH + "01", 501, 2, 2598);
		seed(MONTH + "01", 502, 1, 2599);
		// %02d pads the month so this seed has the same yyyy-MM-dd form as the others.
		seed(String.format("%d-%02d-15", NOW.get(Calendar.YEAR), other), 503, 1, 5999);
		MainMenuActivity menu = salesMenu();
		menu.findViewById(R.id.Imgbxsmx).performClick();
		SellListActivity list = next(menu, SellListActivity.class);
		ListView rows = list.findViewById(R.id.lstbasepdlist);
		waitFor("this month", () -> rows.getCount() == 2);
		// The month in the label is unpadded.
		assertEquals("月份:" + NOW.get(Calendar.YEAR) + "年" + month + "月", text(list, R.id.txtMonth));
		// This month holds the two seeds of the first: 2 + 1 = 3 units and 2598 + 2599 = 5197.
		assertEquals("总数量:3台", text(list, R.id.txttotal_sl));
		assertEquals("总金额:5197元", text(list, R.id.Txttotal_jg));

		// loaded(list) is called before each control that reloads the list.
		loaded(list);
		list.findViewById(month == 1 ? R.id.btnNextMonth : R.id.btnPreMonth).performClick();
		// The other month holds only the model 503 seed, worth 5999, listed under its model name.
		waitFor("the other month", () -> rows.getCount() == 1 && text(list, R.id.Txttotal_jg).equals("总金额:5999元"));
		assertEquals("LED55S9000", ((java.util.Map<?, ?>) rows.getItemAtPosition(0)).get("txtsell_cpxh"));

		loaded(list);
		list.findViewById(R.id.txtMonth).performClick();
		DatePickerDialog pickDay = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month - 1 picks the current month. Day 1 brings
		// back the two sales seeded on the first.
		pickDay.updateDate(NOW.get(Calendar.YEAR), month - 1, 1);
		pickDay.getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitFor("the first day", () -> rows.getCount() == 2 && text(list, R.id.txtMonth).endsWith(month + "月1日"));

		// The radio button opens the second list and closes this one.
		list.findViewById(R.id.rdo_xssb).performClick();
		SellTotalListActivity total = next(list, SellTotalListActivity.class);
		assertTrue(list.isFinishing());
		ListView totalRows = total.findViewById(R.id.lstbasepdlist);
		waitFor("the second list", () -> totalRows.getCount() == 2);
		assertEquals("总金额:5197元", text(total, R.id.Txttotal_jg));
		clickRow(totalRows, "txtsell_cpxh", "LED42F2200");
		Intent open = started(total, SellActivity.class);
		// The second list opens sales with sell_type 3. sell_id 2 is the second seed, the row
		// matched by model LED42F2200.
		assertEquals("3", open.getStringExtra("sell_type"));
		assertEquals("2", open.getStringExtra("sell_id"));
	}

	/** A sale of a year ago, picked by its day in the list, opens with its figures locked (older than the days a sale can be changed). */
	@Test
	public void yearOldSaleOpensLocked() throws Exception {
		Calendar ago = Calendar.getInstance();
		ago.add(Calendar.YEAR, -1);
		// postSale is given the unit price here, while seed divides a total.
		JSONObject sale = postSale(SALES, 11, 501, 2, 1299, new SimpleDateFormat("yyyy-MM-dd").format(ago.getTime()));
		SellListActivity list = tapOpen(salesMenu(), R.id.Imgbxsmx, SellListActivity.class);
		loaded(list);
		list.findViewById(R.id.txtMonth).performClick();
		DatePickerDialog pickDay = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is already zero-based like updateDate expects, so no month - 1 is needed
		// here.
		pickDay.updateDate(ago.get(Calendar.YEAR), ago.get(Calendar.MONTH), ago.get(Calendar.DAY_OF_MONTH));
		pickDay.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ListView rows = list.findViewById(R.id.lstbasepdlist);
		waitFor("the day a year ago", () -> rows.getCount() == 1);
		clickRow(rows, "txtsell_id", sale.get("id") + "");
		SellActivity edit = Robolectric.buildActivity(SellActivity.class, started(list, SellActivity.class)).setup().get();
		assertEquals("2", text(edit, R.id.edtsell_gmsl));
		// The quantity still shows, but its field is disabled for a sale this old.
		assertFalse(edit.findViewById(R.id.edtsell_gmsl).isEnabled());
	}

	/** The list's right area opens a new sale (the add layout) and closes the list. */
	@Test
	public void salesListRightAreaOpensANewSale() {
		SellListActivity list = tapOpen(salesMenu(), R.id.Imgbxsmx, SellListActivity.class);
		// The zero-sale box is taken as the mark of the add layout.
		SellActivity sale = tapOpen(list, R.id.lncustom, SellActivity.class);
		assertTrue(list.isFinishing());
		assertNotNull(sale.findViewById(R.id.chkzero));
	}
}
