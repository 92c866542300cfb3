/*
 * Tests the customer screens reached from the leaders' home: customer sales, the record a row
 * opens, and gross margins. The server computes all of them from the sales, orders and receipts
 * the test seeds. One CustomerAnalysisActivity class serves all three views, and the test tells
 * them apart by the title each shows.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.bravivan.konkamobile.activity.CustomerAnalysisActivity;
import com.bravivan.konkamobile.activity.CustomerManagerActivity;
import com.bravivan.util.CalendarComm;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CustomerTest extends LeaderTestBase {

	/** Customer sales, the customer list it opens and the gross margins, each computed from the stored sales, with filters. */
	@Test
	public void customerSalesListAndMarginsFromStoredSales() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		String today = day(0, 0);
		// These are today's sales by SALES: store 11 sells 2 of model 502 and 3 of model 501, and
		// store 12 sells one of model 503.
		sale(SALES, 11, 502, 2, today);
		sale(SALES, 11, 501, 3, today);
		sale(SALES, 12, 503, 1, today);
		sale("sales02", 13, 501, 5, today); // another branch's customer
		sale(SALES, 11, 502, 1, day(-12, 0)); // the same month a year before
		// An order of 10 at 1100 and a receipt of 20000 under the same R3 code feed the bought and
		// collected columns of the first row.
		server.add("orders", new JSONObject().put("r3_code", "R3001").put("model_id", 501).put("num", 10).put("price", 1100)
				.put("order_date", today).put("state", 1).put("user_name", SALES));
		server.add("receipts", new JSONObject().put("r3_code", "R3001").put("date", today).put("money", 20000));

		CustomerManagerActivity manager = tapOpen(home, R.id.imgbcustom, CustomerManagerActivity.class);
		manager.findViewById(R.id.lnkhglkhcx).performClick();
		CustomerAnalysisActivity sales = next(manager, CustomerAnalysisActivity.class);
		assertEquals("客户销售情况", text(sales, R.id.tvTitle));
		assertEquals(CalendarComm.getNowYear() + "年" + CalendarComm.getNowMonth() + "月", text(sales, R.id.txtMonth));
		// There are two rows, because the sales02 store's customer is left out.
		ListView list = rows(sales, R.id.lstbasepdlist, 2);
		assertEquals("深圳华强电器有限公司", cell(list, 0, R.id.customer_name));
		assertEquals("5", cell(list, 0, R.id.total_counts_of_sale));
		// 2 x 2599 + 3 x 1299 = 9095 over 5 units; the sale from a year before does not enter this
		// month.
		assertEquals("9095.00", cell(list, 0, R.id.total_money_of_sale));
		assertEquals("10", cell(list, 0, R.id.total_counts_of_buy));
		assertEquals("11000.00", cell(list, 0, R.id.total_money_of_buy));
		assertEquals("20000.00", cell(list, 0, R.id.cur_month_real_backmoney));
		assertEquals("500000.00", cell(list, 0, R.id.txtcredit));
		assertEquals("5999.00", cell(list, 1, R.id.total_money_of_sale));
		((EditText) sales.findViewById(R.id.edtr3_code)).setText("R3002");
		// Searching by R3 code narrows the list to that one customer.
		sales.findViewById(R.id.ButSearch).performClick();
		list = rows(sales, R.id.lstbasepdlist, 1);
		assertEquals("R3002", cell(list, 0, R.id.r3_code));

		// a row opens that customer's record
		tap(list, 0);
		// The row opens the same activity class, which now shows the customer record.
		CustomerAnalysisActivity record = next(sales, CustomerAnalysisActivity.class);
		assertEquals("客户资料", text(record, R.id.tvTitle));
		list = rows(record, R.id.lstbasepdlist, 1);
		assertEquals("广州天河家电商行", cell(list, 0, R.id.customer_name));
		assertEquals("华南分公司", cell(list, 0, R.id.txtdept_name));
		assertEquals("李娜", cell(list, 0, R.id.txtywy_name));
		assertEquals("黄敏", cell(list, 0, R.id.txtlink_man_name));
		assertEquals("13900139002", cell(list, 0, R.id.txtlink_man_mobile));

		manager.findViewById(R.id.Imgmlfx).performClick();
		CustomerAnalysisActivity margins = next(manager, CustomerAnalysisActivity.class);
		assertEquals("客户毛利分析", text(margins, R.id.tvTitle));
		list = rows(margins, R.id.lstbasepdlist, 2);
		assertEquals("5", cell(list, 0, R.id.pd_count));
		assertEquals("9095.00", cell(list, 0, R.id.pd_total_money));
		assertEquals("1645.00", cell(list, 0, R.id.pj_ml_money)); // 2 x (2599-2150) + 3 x (1299-1050)
		// 9095 / 5 = 1819, the average price per unit.
		assertEquals("1819.00", cell(list, 0, R.id.pj_unitprice));
		// The year-before columns come from the single sale a year back: one unit at 2599 - 2150 =
		// 449.
		assertEquals("449.00", cell(list, 0, R.id.tb_ml_money));
		assertEquals("2599.00", cell(list, 0, R.id.tb_unitprice));
		((EditText) margins.findViewById(R.id.edtr3_name)).setText("天河");
		// The name filter keeps only the customer that matches.
		margins.findViewById(R.id.ButSearch).performClick();
		list = rows(margins, R.id.lstbasepdlist, 1);
		assertEquals("899.00", cell(list, 0, R.id.pj_ml_money));
	}

	/** A month picked on the calendar reloads that month's figures; a wrong password gets no customer data. */
	@Test
	public void pickedMonthReloadsAndWrongPasswordGetsNothing() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		sale(SALES, 11, 502, 1, day(-12, 0));
		CustomerManagerActivity manager = tapOpen(home, R.id.imgbcustom, CustomerManagerActivity.class);
		manager.findViewById(R.id.lnkhglmlfx).performClick();
		CustomerAnalysisActivity margins = next(manager, CustomerAnalysisActivity.class);
		// Both customers are listed with a count of 0 for this month, since the only sale is a
		// year old.
		ListView list = rows(margins, R.id.lstbasepdlist, 2);
		assertEquals("0", cell(list, 0, R.id.pd_count));
		margins.findViewById(R.id.txtMonth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so getNowMonth() - 1 picks the current month of the year
		// before.
		picker.updateDate(CalendarComm.getNowYear() - 1, CalendarComm.getNowMonth() - 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list reference from before is reused, so the reload must refill the same ListView.
		waitFor("last year's month", () -> "1".equals(cell(list, 0, R.id.pd_count)));
		assertEquals((CalendarComm.getNowYear() - 1) + "年" + CalendarComm.getNowMonth() + "月", text(margins, R.id.txtMonth));
		assertEquals("449.00", cell(list, 0, R.id.pj_ml_money));

		// With a wrong password, both interfaces answer an empty list rather than an error.
		assertEquals("[]", fetch(server.url("/webservice/KonkaR3ShopInterface.do?username=sales01&userpass=wrong")));
		assertEquals("{\"list\":[]}", fetch(server.url("/webservice/KonkaR3MarginInterface.do?method=getR3MarginListToJson&user_name=sales01&password=wrong&year=2026&month=12")));
	}
}
