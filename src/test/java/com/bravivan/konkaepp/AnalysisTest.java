/*
 * Robolectric tests for the leader's analysis screens. Each test logs in to a leader home, records
 * sales through the base helpers and opens DarAnalysisActivity. It then checks the rankings,
 * retail detail, date filter, summary, store drill-down and web reports against the stored sales.
 * Most reports are R3OrderActivity screens reached by clicking a row, and asynchronous reloads are
 * awaited with waitFor.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bravivan.konkamobile.activity.DarAnalysisActivity;
import com.bravivan.konkamobile.activity.GlobalFilterActivity;
import com.bravivan.konkamobile.activity.LandScapeWebViewActivity;
import com.bravivan.konkamobile.activity.R3OrderActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;
import com.bravivan.konkamobile.model.PDInfo;
import com.bravivan.konkamobile.services.DarAnalysisServices;

import java.util.List;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The PostingWebView shadow is what lets PostingWebView.page read the HTML a started web activity
 * would show.
 */
@Config(shadows = PostingWebView.class)
public class AnalysisTest extends LeaderTestBase {

	/**
	 * Clicks a row view on the analysis screen and returns the R3OrderActivity that the click
	 * started.
	 */
	private R3OrderActivity report(DarAnalysisActivity bi, int row) {
		bi.findViewById(row).performClick();
		return next(bi, R3OrderActivity.class);
	}

	/** Branch, handler and product rankings are the sums of the month's stored sales against the targets. */
	@Test
	public void rankingsSumTheMonthsSales() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		String today = day(0, 0);
		sale(SALES, 11, 502, 2, today);
		sale(SALES, 12, 501, 1, today);
		sale("sales02", 13, 503, 1, today);
		// This sale falls outside the current month, so its 4 units must appear in none of the
		// totals below.
		sale(SALES, 11, 503, 4, day(-1, 0)); // last month
		DarAnalysisActivity bi = tapOpen(home, R.id.imgbbi, DarAnalysisActivity.class);

		R3OrderActivity branches = report(bi, R.id.lnjcfxr3ph);
		assertEquals("分公司排名", text(branches, R.id.tvTitle));
		ListView list = rows(branches, R.id.lstpdOrder, 2);
		assertEquals("华南分公司", cell(list, 0, R.id.dept_name));
		// 6,497.00 is two units at 2599.00 (5198.00) plus one 1299.00 unit; against the 100,000.00
		// target that is 6.497%, shown as 6.50.
		assertEquals("6,497.00", cell(list, 0, R.id.sale));
		assertEquals("100,000.00", cell(list, 0, R.id.rw_money));
		assertEquals("6.50", cell(list, 0, R.id.fgs_ratio));
		assertEquals("华东分公司", cell(list, 1, R.id.dept_name));
		// The other branch's sale is what remains of the 12,496.00 total, 5,999.00, against the
		// remaining 80,000.00 of target: 7.49875%, shown as 7.50.
		assertEquals("7.50", cell(list, 1, R.id.fgs_ratio));
		assertEquals("12,496.00", text(branches, R.id.sale));
		assertEquals("180,000.00", text(branches, R.id.rw_money));
		// 12,496 / 180,000 is 6.942%, rounded to 6.94 in the text while the progress bar truncates
		// it to 6.
		assertEquals("6.94", text(branches, R.id.fgs_ratio));
		assertEquals(6, ((ProgressBar) branches.findViewById(R.id.progressBar1)).getProgress());

		list = rows(report(bi, R.id.lncxxr3phjb), R.id.lstpdOrder, 1);
		assertEquals("华南分公司-李娜", cell(list, 0, R.id.dept_name));
		assertEquals("50,000.00", cell(list, 0, R.id.rw_money));
		// The handler's row keeps the branch's 6,497.00 but against a 50,000.00 target: 12.994%,
		// shown as 12.99.
		assertEquals("12.99", cell(list, 0, R.id.fgs_ratio));

		list = rows(report(bi, R.id.lnjcfxlscpph), R.id.lstpdOrder, 3);
		assertEquals("LED42F2200", cell(list, 0, R.id.txtmodel_name));
		// Three rows for the three models sold this month across both branches; 2 units at 2599.00
		// make 5198.00.
		assertEquals("2", cell(list, 0, R.id.txtall_num));
		assertEquals("5198.00", cell(list, 0, R.id.txtall_price));
		assertEquals("2599.00", cell(list, 0, R.id.txtprice));
		assertEquals("LED55S9000", cell(list, 1, R.id.txtmodel_name));
		assertEquals("LED32F1100", cell(list, 2, R.id.txtmodel_name));
	}

	/** The product ranking of one branch counts the sales at its stores alone. */
	@Test
	public void productRankingOfABranch() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		String today = day(0, 0);
		sale(SALES, 11, 502, 2, today);
		sale("sales02", 13, 503, 1, today); // another branch
		// Passing the branch's dept_id with today as both ends keeps only its own store's sale, so
		// the other branch's model is left out.
		List<PDInfo> top = new DarAnalysisServices(home, home).getTopPD("1", selfLocation.dept_id, today, today);
		assertEquals(1, top.size());
		assertEquals("LED42F2200", top.get(0).getModel_name());
	}

	private static void pick(GlobalFilterActivity filter, int field, int year, int month, int day) {
		filter.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, hence month - 1; idling the main looper then runs
		// whatever the OK click posted.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Retail detail of the branch for today, narrowed by the date filter; the month's summary per store and one store's models; the web reports. */
	@Test
	public void retailDetailFilterSummaryAndDrillDown() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		String today = day(0, 0);
		sale(SALES, 11, 502, 2, today);
		sale(SALES, 12, 501, 1, today);
		sale("sales02", 13, 503, 1, today); // another branch
		sale(SALES, 11, 503, 1, "2026-03-10");
		sale(SALES, 11, 502, 1, "2026-03-12");
		DarAnalysisActivity bi = tapOpen(home, R.id.imgbbi, DarAnalysisActivity.class);

		R3OrderActivity detail = report(bi, R.id.lnlsmxcx);
		// The detail opens on today only and lists just this branch's two sales.
		assertEquals("日期:当天", text(detail, R.id.txtMonth));
		ListView list = rows(detail, R.id.lstpdOrder, 2);
		assertEquals("深圳华强北店", cell(list, 0, R.id.txtstore_name));
		assertEquals("LED42F2200", cell(list, 0, R.id.txtmodel_name));
		assertEquals("5198.00", cell(list, 0, R.id.txtall_price));
		assertEquals("销售数量(台):3", text(detail, R.id.Txtsl));
		assertEquals("销售金额(元):6497.00", text(detail, R.id.Txtje));
		// Three units in two reports, one of 2 units and one of 1: 5198.00 + 1299.00 = 6497.00.
		assertEquals("上报次数:2", text(detail, R.id.Txtjls));

		detail.findViewById(R.id.txtMonth).performClick();
		Intent ask = started(detail, GlobalFilterActivity.class);
		GlobalFilterActivity filter = Robolectric.buildActivity(GlobalFilterActivity.class, ask).setup().get();
		pick(filter, R.id.Txtsell_gmrq, 2026, 3, 1);
		pick(filter, R.id.Txtsell_gmrq_end, 2026, 3, 31);
		filter.findViewById(R.id.btnsearch).performClick();
		// Hands the filter's result back to the detail screen as if the filter had just finished,
		// and the detail then reloads for the chosen range.
		shadowOf(detail).receiveResult(ask, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		assertEquals("日期:2026-3-1至2026-3-31", text(detail, R.id.txtMonth));
		// The reload is asynchronous, so the test waits; the two fixed-date sales of one unit each
		// add up to 8598.00.
		waitFor("the March sales", () -> text(detail, R.id.Txtje).equals("销售金额(元):8598.00"));
		assertEquals("销售数量(台):2", text(detail, R.id.Txtsl));

		R3OrderActivity summary = report(bi, R.id.lnlsmxhz);
		list = rows(summary, R.id.lstpdOrder, 2);
		assertEquals("深圳华强北店", cell(list, 0, R.id.txtstore_name));
		assertEquals("5198.00", cell(list, 0, R.id.txtall_price));
		// One row per store of the branch; the first store's 5198.00 and the second store's sale
		// together make the 6497.00 total.
		assertEquals("广州天河店", cell(list, 1, R.id.txtstore_name));
		assertEquals("销售金额(元):6497.00", text(summary, R.id.Txtje));
		tap(list, 0);
		R3OrderActivity store = next(summary, R3OrderActivity.class);
		assertEquals("门店零售明细", text(store, R.id.tvTitle));
		list = rows(store, R.id.lstpdOrder, 2);
		// Row 0 of the store detail holds the column titles, so the model's data sits in row 1.
		assertEquals("产品型号", cell(list, 0, R.id.txtmodel_name));
		assertEquals("LED42F2200", cell(list, 1, R.id.txtmodel_name));
		assertEquals("2", cell(list, 1, R.id.txtall_num));
		assertEquals("销售数量(台):2", text(store, R.id.Txtsl));

		bi.findViewById(R.id.lnjxcfx).performClick();
		Intent stock = started(bi, LandScapeWebViewActivity.class);
		// The stock report opens in landscape, with the server's webservice address passed in the
		// access_url extra.
		assertEquals(server.url("/webservice/KonkaMobileSailDataSearchToMob.do"), stock.getStringExtra("access_url"));
		// R3001 ordered 20 LED42F2200 (seeded) and its store sold 3
		assertTrue(PostingWebView.page(stock).contains("<td>LED42F2200</td><td>20</td><td>3</td><td>17</td>"));
		bi.findViewById(R.id.lnjxls).performClick();
		// The portrait retail report shows the branch with 3 units and 6497.00.
		assertTrue(PostingWebView.page(started(bi, WebViewActivity.class)).contains("<td>华南分公司</td><td>3</td><td>6497.00</td>"));
	}

	/** The month's retail summary, then the neighbouring month's through the month button. */
	@Test
	public void retailSummaryFollowsTheMonthButton() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		// In January a month earlier falls in the previous year, so the second sale goes a month
		// ahead and the next-month button is pressed instead.
		boolean january = Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY;
		sale(SALES, 11, 502, 2, day(0, 0));
		sale(SALES, 12, 501, 1, day(january ? 1 : -1, 0));
		DarAnalysisActivity bi = tapOpen(home, R.id.imgbbi, DarAnalysisActivity.class);
		R3OrderActivity summary = report(bi, R.id.lnlsmxhz);
		// At first only the current month's sale is listed, from the first store.
		assertEquals("深圳华强北店", cell(rows(summary, R.id.lstpdOrder, 1), 0, R.id.txtstore_name));
		summary.findViewById(january ? R.id.btnNextMonth : R.id.btnPreMonth).performClick();
		// Switching months reloads asynchronously; the other month's single 1299.00 sale, from the
		// second store, takes its place.
		waitFor("the other month's sales", () -> text(summary, R.id.Txtje).equals("销售金额(元):1299.00"));
		assertEquals("广州天河店", cell(rows(summary, R.id.lstpdOrder, 1), 0, R.id.txtstore_name));
	}
}
