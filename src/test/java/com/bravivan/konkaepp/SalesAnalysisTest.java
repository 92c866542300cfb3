/*
 * Checks the sales analysis screens through a leader login. Sales seeded on the server are grouped
 * by size, by model and by month of the year. For each view the test checks row cells, totals and
 * the data handed to the chart page. SellAnalysisSizeActivity serves all three views, switched
 * either by radio buttons or by the static_type extra in each tab's intent. Only the logged-in
 * user's sales of the current period count, so the seeds for another user and an earlier year must
 * stay out of the figures.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.SellAnalysisActivity;
import com.bravivan.konkamobile.activity.SellAnalysisSizeActivity;
import com.bravivan.konkamobile.activity.SellAnalysisTypeActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;
import com.bravivan.util.CalendarComm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

public class SalesAnalysisTest extends LeaderTestBase {

	/** The user's sales of the month by size, by model and of the year by month: list, totals and the chart page's data. */
	@Test
	public void salesBySizeModelAndMonthWithTotalsAndChart() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		String today = day(0, 0);
		// Three of the five seeds count, all of this user today; the sales02 seed and the year-old
		// one are left out.
		sale(SALES, 11, 501, 2, today);
		sale(SALES, 12, 502, 1, today);
		sale(SALES, 11, 504, 1, today);
		sale("sales02", 13, 503, 1, today); // someone else's
		sale(SALES, 11, 503, 3, day(-12, 0)); // a year before

		// opened by the sales main menu without extras: by size
		SellAnalysisSizeActivity analysis = tapOpen(tapOpen(home, R.id.imgbsell, MainMenuActivity.class), R.id.Imgcpfx, SellAnalysisSizeActivity.class);
		// By size, 32寸 gathers the 501 pair and the 504 sale: 2598 + 1899 = 4497 over 3 units. 42寸
		// is the single 502 at 2599, giving 4 units and 7096.00 in all.
		ListView list = rows(analysis, R.id.lstbasepdlist, 2);
		assertEquals("32寸", cell(list, 0, R.id.Txtstatic_type));
		assertEquals("3", cell(list, 0, R.id.Txtstatic_sl));
		assertEquals("4497.00", cell(list, 0, R.id.Txtstatic_je));
		assertEquals("42寸", cell(list, 1, R.id.Txtstatic_type));
		assertEquals("总数量:4台", text(analysis, R.id.txttotal_sl));
		assertEquals("总金额:7096.00元", text(analysis, R.id.Txttotal_jg));
		WebView chart = analysis.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/www/js/mypie3D.html", shadowOf(chart).getLastLoadedUrl());
		// The activity itself is exposed to the page under the name MainActivity, which is how the
		// page can reach getContacts and getLineValues.
		assertSame(analysis, shadowOf(chart).getJavascriptInterface("MainActivity"));
		// One pie slice per row, in row order, each with the same two-decimal amount as the list
		// and its own colour.
		assertEquals("[{\"name\":\"32寸\",\"value\":\"4497.00\",\"color\":\"#3883bd\"},{\"name\":\"42寸\",\"value\":\"2599.00\",\"color\":\"#3F5C71\"}]",
				analysis.getContacts());

		analysis.findViewById(R.id.rdo_zhu).performClick();
		// By model there is one row for each of the three models sold today, and the chart
		// switches to the column page.
		list = rows(analysis, R.id.lstbasepdlist, 3);
		assertEquals("LED32F1100", cell(list, 0, R.id.Txtstatic_type));
		assertEquals("2598.00", cell(list, 0, R.id.Txtstatic_je));
		assertEquals("BCD-215", cell(list, 2, R.id.Txtstatic_type));
		assertEquals("file:///android_asset/www/js/Column2D.html", shadowOf(chart).getLastLoadedUrl());

		analysis.findViewById(R.id.rdo_months).performClick();
		int month = CalendarComm.getNowMonth();
		// By month, rows run from January to the current month with two-digit labels. This month's
		// row therefore sits at index month - 1 and holds all 4 units.
		list = rows(analysis, R.id.lstbasepdlist, month);
		assertEquals("年度:" + CalendarComm.getNowYear() + "年", text(analysis, R.id.txtMonth));
		assertEquals(String.format("%02d", month), cell(list, month - 1, R.id.Txtstatic_type));
		assertEquals("4", cell(list, month - 1, R.id.Txtstatic_sl));
		assertEquals("总金额:7096.00元", text(analysis, R.id.Txttotal_jg));
		assertEquals("file:///android_asset/www/js/line2D.html", shadowOf(chart).getLastLoadedUrl());
		// The line data always has twelve entries: 7096.00 at the current month and 0 elsewhere,
		// e.g. in March "[0,0,7096.00,0,...]".
		StringBuilder line = new StringBuilder();
		for (int m = 1; m <= 12; m++)
			line.append(m == 1 ? "[" : ",").append(m == month ? "7096.00" : "0");
		assertEquals(line + "]", analysis.getLineValues());
	}

	/** By month, January picked, then the year before: all twelve months of that year, December's sale included. */
	@Test
	public void earlierYearByMonthCoversTheWholeYear() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		int year = CalendarComm.getNowYear();
		// A single sale on the twentieth of December of last year.
		sale(SALES, 11, 501, 1, (year - 1) + "-12-20");
		SellAnalysisSizeActivity analysis = tapOpen(tapOpen(home, R.id.imgbsell, MainMenuActivity.class), R.id.Imgcpfx, SellAnalysisSizeActivity.class);
		analysis.findViewById(R.id.rdo_months).performClick();
		rows(analysis, R.id.lstbasepdlist, CalendarComm.getNowMonth());
		analysis.findViewById(R.id.txtMonth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// January 1 of this year in zero-based months; the month view then lists just one row,
		// January.
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		rows(analysis, R.id.lstbasepdlist, 1);
		// In the month view, the previous button steps back a whole year. A past year lists all
		// twelve months, so December is row 11.
		analysis.findViewById(R.id.btnPreMonth).performClick();
		assertEquals("年度:" + (year - 1) + "年", text(analysis, R.id.txtMonth));
		ListView list = rows(analysis, R.id.lstbasepdlist, 12);
		assertEquals("12", cell(list, 11, R.id.Txtstatic_type));
		assertEquals("1", cell(list, 11, R.id.Txtstatic_sl));
		assertEquals("总金额:1299.00元", text(analysis, R.id.Txttotal_jg));
	}

	/** The size, model and month buttons of the statistics screen show their tabs. */
	@Test
	public void statisticsButtonsShowTheirTabs() throws Exception {
		login(SALES, SALES_PWD);
		SellAnalysisActivity tabs = open(SellAnalysisActivity.class);
		tabs.findViewById(R.id.rdo_zhu).performClick();
		// rdo_zhu, rdo_months and rdo_pie map to the model, month and size tabs in that order.
		assertEquals("按机型", tabs.getTabHost().getCurrentTabTag());
		tabs.findViewById(R.id.rdo_months).performClick();
		assertEquals("按月份", tabs.getTabHost().getCurrentTabTag());
		tabs.findViewById(R.id.rdo_pie).performClick();
		assertEquals("按尺寸", tabs.getTabHost().getCurrentTabTag());
	}

	/** The statistics tab host, started by the host, holds the three analyses; the analysis-type screen opens. */
	@Test
	public void statisticsTabsHoldTheThreeAnalyses() throws Exception {
		login(SALES, SALES_PWD);
		sale(SALES, 11, 502, 1, day(0, 0));
		SellAnalysisActivity tabs = open(SellAnalysisActivity.class);
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		// Tags and types go pairwise: size 2, model 1, month 3. Each tab's content is an intent to
		// SellAnalysisSizeActivity with that static_type.
		String[] tags = { "按尺寸", "按机型", "按月份" };
		int[] types = { 2, 1, 3 };
		Intent[] contents = new Intent[3];
		for (int i = 0; i < 3; i++) {
			contents[i] = shadowOf(host.getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(SellAnalysisSizeActivity.class.getName(), contents[i].getComponent().getClassName());
			assertEquals(types[i], contents[i].getIntExtra("static_type", 0));
		}
		assertEquals("按尺寸", tabs.getTabHost().getCurrentTabTag());
		// Building the model tab's intent by hand shows the one 502 sale as a single LED42F2200
		// row.
		SellAnalysisSizeActivity byModel = Robolectric.buildActivity(SellAnalysisSizeActivity.class, contents[1]).setup().get();
		assertEquals("LED42F2200", cell(rows(byModel, R.id.lstbasepdlist, 1), 0, R.id.Txtstatic_type));
		// Only checks that the analysis-type screen opens.
		open(SellAnalysisTypeActivity.class);
	}
}
