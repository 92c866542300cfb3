/*
 * Tests the pay calculator and its commission rule screen. Sales are posted to the server, the
 * calculator shows the month's totals, and the rule screen keeps per-model rules that the
 * calculator applies the next time it opens. The helpers reach the rule screen through the sales
 * menu and the calculator, then save one rule at a time by typing a model and a value.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.bravivan.konkamobile.activity.DeductionSetActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.PayCalcActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

public class CommissionTest extends SalesTestBase {

	static String cell(ListView list, int row, String key) {
		// Each list item is a map; the value under key is turned into text, so a missing key reads
		// as "null".
		return String.valueOf(((Map<?, ?>) list.getItemAtPosition(row)).get(key));
	}

	static void rule(DeductionSetActivity set, String model, String value) {
		type(set, R.id.autocpxh, model);
		type(set, R.id.edtvalue, value);
		set.findViewById(R.id.btnSaveDedu).performClick();
	}

	static DeductionSetActivity rules(String... models) {
		// The path runs from the menu to the calculator to the rule screen, as a user goes; the
		// models are passed on to salesMenu.
		PayCalcActivity pay = tapOpen(salesMenu(models), R.id.imggzjsq, PayCalcActivity.class);
		return tapOpen(pay, R.id.btnDeduSet, DeductionSetActivity.class);
	}

	/** The unit follows the kind of commission: yuan for a fixed amount, percent for a share. */
	@Test
	public void unitFollowsTheCommissionKind() {
		DeductionSetActivity set = rules();
		((RadioButton) set.findViewById(R.id.radiobl)).performClick();
		assertEquals("%", text(set, R.id.txtUnit));
		((RadioButton) set.findViewById(R.id.radiogd)).performClick();
		assertEquals("元", text(set, R.id.txtUnit));
	}

	/** A share that is not a number is refused with a message and nothing is stored. */
	@Test
	public void shareThatIsNoNumberIsRefused() {
		DeductionSetActivity set = rules("LED32F1100");
		((RadioButton) set.findViewById(R.id.radiobl)).performClick();
		rule(set, "LED32F1100", ".");
		assertEquals("提成值必须是数字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) set.findViewById(R.id.lstbasepdlist)).getCount());
	}

	/** The month's sales from the server, commission from the local rules: a fixed amount per unit and a percentage. */
	@Test
	public void commissionFollowsTheStoredSalesAndTheRules() throws Exception {
		postSale(SALES, 11, 501, 2, 1299, SaleTest.TODAY);
		postSale(SALES, 11, 502, 1, 2599, SaleTest.TODAY);
		MainMenuActivity menu = salesMenu("LED32F1100", "LED42F2200");
		menu.findViewById(R.id.imggzjsq).performClick();
		PayCalcActivity pay = next(menu, PayCalcActivity.class);
		// Two posted sales of 3 units give 2 x 1299 + 1 x 2599 = 5197, and the commission stays 0
		// while no rule exists.
		waitFor("the month", () -> text(pay, R.id.Txtxsje).equals("当月总销额：5197元"));
		assertEquals("当月总销量：3个", text(pay, R.id.txtxssl));
		assertEquals("当月总提成：0元", text(pay, R.id.Txtxstj));

		pay.findViewById(R.id.btnDeduSet).performClick();
		DeductionSetActivity set = next(pay, DeductionSetActivity.class);
		// Opening the rule screen finishes the calculator, which is why the test later reopens it
		// from the menu instead of going back to it.
		assertTrue(pay.isFinishing());
		rule(set, "", "5");
		assertEquals("产品型号不能为空，请输入产品型号", ShadowToast.getTextOfLatestToast());
		rule(set, "LED99", "5");
		assertEquals("请检查你输入的产品型号，该产品型号在产品库中未找到", ShadowToast.getTextOfLatestToast());
		// The text before the colon is dropped, and the rule is stored for LED32F1100, as the
		// first row shows.
		rule(set, "32:LED32F1100", "50");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		((RadioButton) set.findViewById(R.id.radiobl)).performClick();
		rule(set, "LED42F2200", "120");
		// A share above 100 is refused.
		assertEquals("提成比例不能超过100%", ShadowToast.getTextOfLatestToast());
		rule(set, "LED42F2200", "2");
		// Saving the same model again replaces its rule instead of adding a row, so the list holds
		// two rules and the second shows 3%.
		rule(set, "LED42F2200", "3");
		ListView rules = set.findViewById(R.id.lstbasepdlist);
		assertEquals(2, rules.getCount());
		assertEquals("LED32F1100 固定提成 50元", cell(rules, 0, "base_name") + " " + cell(rules, 0, "deduction_type") + " " + cell(rules, 0, "deduction_value"));
		assertEquals("LED42F2200 按比例提成 3%", cell(rules, 1, "base_name") + " " + cell(rules, 1, "deduction_type") + " " + cell(rules, 1, "deduction_value"));

		menu.findViewById(R.id.imggzjsq).performClick();
		PayCalcActivity again = next(menu, PayCalcActivity.class);
		// The fixed rule gives 2 units x 50 = 100, and 3% of the one LED42F2200 sale at 2599 gives
		// 77.97, for a total of 177.97.
		waitFor("the commission", () -> text(again, R.id.Txtxstj).equals("当月总提成：177.97元"));
		ListView rows = again.findViewById(R.id.lstbasepdlist);
		assertEquals(2, rows.getCount());
		// Here the percentage row comes first, the reverse of the order in the rule list.
		assertEquals("LED42F2200 1 77.97元", cell(rows, 0, "txtsell_cpxh") + " " + cell(rows, 0, "txtsell_sl") + " " + cell(rows, 0, "txtsell_tj"));
		assertEquals("LED32F1100 2 100元", cell(rows, 1, "txtsell_cpxh") + " " + cell(rows, 1, "txtsell_sl") + " " + cell(rows, 1, "txtsell_tj"));
	}

	/** The previous-month button, when the server refuses the figures (the password changed since the login), leaves none of the month shown before. */
	@Test
	public void refusedMonthKeepsNoFiguresOfTheMonthBefore() throws Exception {
		postSale(SALES, 11, 501, 2, 1299, SaleTest.TODAY);
		MainMenuActivity menu = salesMenu();
		menu.findViewById(R.id.imggzjsq).performClick();
		PayCalcActivity pay = next(menu, PayCalcActivity.class);
		waitFor("the month", () -> text(pay, R.id.txtxssl).equals("当月总销量：2个"));
		// Changing the stored password makes later requests that send the login's password fail.
		StandInServer.find(server.list("users"), "user_name", SALES).put("password", "changed1");
		pay.findViewById(R.id.btnPreMonth).performClick();
		// The loading dialog closing marks the request as finished, whether it succeeded or not.
		waitFor("the other month", () -> !pay.dialog.isShowing());
		// Both totals are emptied instead of keeping the current month's figures.
		assertEquals("", text(pay, R.id.txtxssl));
		assertEquals("", text(pay, R.id.Txtxsje));
	}
}
