package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bravivan.konkamobile.activity.AboutActivity;
import com.bravivan.konkamobile.activity.ConfigActivity;
import com.bravivan.konkamobile.activity.DeductionSetActivity;
import com.bravivan.konkamobile.activity.FeedbackActivity;
import com.bravivan.konkamobile.activity.GuideActivity;
import com.bravivan.konkamobile.activity.LoginActivity;
import com.bravivan.konkamobile.activity.RestActivity;
import com.bravivan.konkamobile.activity.SysConfActivity;
import com.bravivan.konkamobile.activity.UserManagerActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.baseactivity.BasePdListActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;
import com.bravivan.konkamobile.util.StyleComm;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@Config(shadows = PostingWebView.class)
public class SettingsTest extends AppTestBase {

	/**
	 * The cast to EditText means this works only on editable fields.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitToast(String expected) {
		// Only the latest toast counts, and it must match exactly; an earlier toast with the same
		// text does not satisfy the wait.
		waitFor("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The WebView page the intent names, as the web screen posts for it. */
	private static String page(Intent web) throws Exception {
		return PostingWebView.page(web);
	}

	private static boolean sameDrawable(View v, int id) {
		// Drawables loaded from the same resource share one ConstantState, so identity here shows
		// the background came from that resource id.
		return v.getBackground().getConstantState() == v.getResources().getDrawable(id).getConstantState();
	}

	/** Job 1: each item of the base screens' options menu opens its screen, or closes this one. */
	@Test
	public void optionsMenuOpensItsScreens() {
		SysConfActivity a = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbset, SysConfActivity.class);
		RoboMenu menu = new RoboMenu(a);
		// The RoboMenu is filled by the activity's own onCreateOptionsMenu, so the items checked
		// are exactly the ones the screen adds.
		a.onCreateOptionsMenu(menu);
		assertEquals(5, menu.size());
		assertEquals("系统设置", menu.getItem(0).getTitle());
		assertEquals("返回", menu.getItem(4).getTitle());
		// Item ids run from Menu.FIRST + 1 to Menu.FIRST + 5; the first four each start a screen
		// and the fifth closes this one.
		a.onOptionsItemSelected(menu.findItem(Menu.FIRST + 1));
		started(a, SysConfActivity.class);
		a.onOptionsItemSelected(menu.findItem(Menu.FIRST + 2));
		started(a, UserManagerActivity.class);
		a.onOptionsItemSelected(menu.findItem(Menu.FIRST + 3));
		started(a, GuideActivity.class);
		a.onOptionsItemSelected(menu.findItem(Menu.FIRST + 4));
		started(a, LoginActivity.class);
		// Checked between the login item and the last one, to show that only the fifth item
		// finishes the screen.
		assertFalse(a.isFinishing());
		a.onOptionsItemSelected(menu.findItem(Menu.FIRST + 5));
		assertTrue(a.isFinishing());
	}

	/** Job 2: each row of the settings hub opens its screen or page (exit is not clicked: it ends the JVM). */
	@Test
	public void settingsRowsOpenTheirJobs() throws Exception {
		SysConfActivity a = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbset, SysConfActivity.class);
		assertEquals("系统设置", text(a, R.id.tvTitle));
		// rows and screens are parallel arrays: row i must start screens[i], so a new row needs
		// its screen at the same index.
		int[] rows = { R.id.lnuserMager, R.id.lnset, R.id.lncpxhset, R.id.lndeductionset, R.id.lnabout, R.id.lnguide, R.id.lnlogout };
		Class<?>[] screens = { UserManagerActivity.class, ConfigActivity.class, BasePdListActivity.class, DeductionSetActivity.class,
				AboutActivity.class, GuideActivity.class, LoginActivity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			// asSubclass throws if an entry in screens is not an Activity class.
			started(a, screens[i].asSubclass(android.app.Activity.class));
		}

		a.findViewById(R.id.lnsearchwage).performClick();
		Intent wage = started(a, WebViewActivity.class);
		// The wage page address is the server's /wage/ path, passed in the access_url extra with
		// the screen title in model_name.
		assertEquals(server.url("/wage/"), wage.getStringExtra("access_url"));
		assertEquals("工资查询", wage.getStringExtra("model_name"));
		assertTrue(page(wage).contains("李娜（sales01，工号 2001）"));

		a.findViewById(R.id.lnfeedback).performClick();
		Intent feedback = started(a, WebViewActivity.class);
		assertEquals("意见反馈", feedback.getStringExtra("model_name"));
		// Only the prefix up to __return_url= is checked; the return address after it is not
		// compared.
		assertTrue(feedback.getStringExtra("access_url").startsWith(server.url("/slogin.do?__username=sales01&__return_url=")));
		assertTrue(page(feedback).contains("<h1>意见反馈</h1><p>李娜</p>"));
		// None of the row taps closed the settings hub.
		assertFalse(a.isFinishing());
	}

	/** Job 2: the version row says there is no update, or offers the newer version with its info. */
	@Test
	public void versionRowOffersOnlyANewerVersion() throws Exception {
		SysConfActivity a = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbset, SysConfActivity.class);
		a.findViewById(R.id.lnnewcheck).performClick();
		// With the server's default version data, the check ends in the no-update toast and opens
		// no dialog.
		assertEquals(a.getString(R.string.nonewversin), ShadowToast.getTextOfLatestToast());

		// Raising the server's version to 11 makes the same tap show a dialog whose message is the
		// info text.
		server.data().getJSONObject("version").put("version", 11).put("info", "新增休息申报");
		a.findViewById(R.id.lnnewcheck).performClick();
		assertEquals("新增休息申报", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Job 3: local settings are saved to config.properties and shown again on the next open. */
	@Test
	public void localSettingsAreSavedAndReadBack() throws Exception {
		SysConfActivity conf = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbset, SysConfActivity.class);
		ConfigActivity a = tapOpen(conf, R.id.lnset, ConfigActivity.class);
		// The defaults of a fresh install: auto-send off, a scan time of 10 and the first location
		// mode.
		assertFalse(((CheckBox) a.findViewById(R.id.chkauto)).isChecked());
		assertEquals("10", text(a, R.id.edtscan));
		assertTrue(((RadioButton) a.findViewById(R.id.radio0)).isChecked());

		((CheckBox) a.findViewById(R.id.chkauto)).setChecked(true);
		type(a, R.id.edtscan, "30");
		((RadioButton) a.findViewById(R.id.radio1)).setChecked(true);
		((RadioButton) a.findViewById(R.id.radio0)).setChecked(false);
		a.findViewById(R.id.btnCustom).performClick();
		// Saving shows a success toast and closes the screen.
		assertEquals(a.getString(R.string.SaveConfSucces), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		Properties p = new Properties();
		// The settings live in config.properties in the app's files directory, under auto_send,
		// time and location_mode; radio1 is saved as "1".
		try (FileInputStream in = new FileInputStream(new File(a.getFilesDir(), "config.properties"))) {
			p.load(in);
		}
		assertEquals("true", p.getProperty("auto_send"));
		assertEquals("30", p.getProperty("time"));
		assertEquals("1", p.getProperty("location_mode"));

		// A second screen opened from the same hub must read the saved file back into its views.
		ConfigActivity again = tapOpen(conf, R.id.lnset, ConfigActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.chkauto)).isChecked());
		assertEquals("30", text(again, R.id.edtscan));
		assertTrue(((RadioButton) again.findViewById(R.id.radio1)).isChecked());
		assertFalse(((RadioButton) again.findViewById(R.id.radio0)).isChecked());
	}

	/** Job 4: the server changes the password; the old one no longer logs in, the new one does. */
	@Test
	public void changedPasswordIsNeededAtTheNextLogin() throws Exception {
		SysConfActivity conf = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbset, SysConfActivity.class);
		UserManagerActivity a = tapOpen(conf, R.id.lnuserMager, UserManagerActivity.class);
		assertEquals(SALES, text(a, R.id.edtuser));
		// The user name is filled in from the login and cannot be edited.
		assertFalse(a.findViewById(R.id.edtuser).isEnabled());
		type(a, R.id.edtnewpass, "n778899");
		type(a, R.id.edtconfpass, "n778899");
		a.findViewById(R.id.btnCustom).performClick();
		waitToast(a.getString(R.string.SaveSuccess));
		waitFor("the screen to close", a::isFinishing);
		// The server's stored password for the user must now be the new one.
		assertEquals("n778899", StandInServer.find(server.list("users"), "user_name", SALES).getString("password"));

		LoginActivity login = open(LoginActivity.class);
		typeLogin(login, SALES, SALES_PWD, false);
		// The old password now fails with the server's error code appended to the login-failure
		// text.
		waitToast(login.getString(R.string.loginFaile) + "请检查用户名或密码是否正确，错误代码:10000");
		login(SALES, "n778899");
	}

	/** Job 4: empty or differing new passwords are refused on the screen, a wrong old one by the server. */
	@Test
	public void passwordChangeErrors() throws Exception {
		SysConfActivity conf = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbset, SysConfActivity.class);
		UserManagerActivity a = tapOpen(conf, R.id.lnuserMager, UserManagerActivity.class);
		// With both fields left empty, the screen refuses the change with passIsNull.
		a.findViewById(R.id.btnCustom).performClick();
		assertEquals(a.getString(R.string.passIsNull), ShadowToast.getTextOfLatestToast());
		type(a, R.id.edtnewpass, "n1");
		type(a, R.id.edtconfpass, "n2");
		a.findViewById(R.id.btnCustom).performClick();
		assertEquals(a.getString(R.string.passNotEqualConfpass), ShadowToast.getTextOfLatestToast());
		// Neither local error opened a dialog.
		assertNull(a.dialog);

		JSONObject user = StandInServer.find(server.list("users"), "user_name", SALES);
		// Changing the password on the server makes the old password the screen sends no longer
		// match.
		user.put("password", "changed1");
		// The confirmation now equals the new password "n1", so only the server can refuse the
		// change.
		type(a, R.id.edtconfpass, "n1");
		a.findViewById(R.id.btnCustom).performClick();
		// The server's reason is appended to the SaveFail toast, the stored password stays
		// unchanged and the screen stays open.
		waitToast(a.getString(R.string.SaveFail) + "原密码错误");
		assertEquals("changed1", user.getString("password"));
		assertFalse(a.isFinishing());
	}

	/** Job 5: About shows the app's version and checks for an update. */
	@Test
	public void aboutShowsVersionAndChecksForUpdate() throws Exception {
		SysConfActivity conf = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbset, SysConfActivity.class);
		AboutActivity a = tapOpen(conf, R.id.lnabout, AboutActivity.class);
		// The label shows the app's own version; after the check the second label shows the
		// server's version, 10 by default.
		assertEquals("版本：1.0", text(a, R.id.tvCurrentVersion));
		a.findViewById(R.id.btnUpdata).performClick();
		assertEquals("版本：10", text(a, R.id.tvUpdataVersion));
		assertEquals(a.getString(R.string.nonewversin), ShadowToast.getTextOfLatestToast());

		// Version 12 is newer, so the check opens a dialog carrying the info text as its message.
		server.data().getJSONObject("version").put("version", 12).put("info", "新版说明");
		a.findViewById(R.id.btnUpdata).performClick();
		assertEquals("版本：12", text(a, R.id.tvUpdataVersion));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版说明", shadowOf(offer).getMessage().toString());
	}

	/** Job 6: Login opens the guide on the first run only; its pages end in Login. */
	@Test
	public void guideOnFirstRunThenLogin() {
		// Removing count from the konkamobile.conf preferences makes Login treat this as a first
		// run and start the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("konkamobile.conf", 0).edit().remove("count").commit();
		LoginActivity login = open(LoginActivity.class);
		GuideActivity g = next(login, GuideActivity.class);
		ViewFlipper flipper = (ViewFlipper) g.findViewById(R.id.flipperGuid);
		Button start = (Button) g.findViewById(R.id.btnStart);
		assertEquals(4, flipper.getChildCount());
		// Each page's view id equals its drawable id, so the current view's id names the image
		// shown.
		assertEquals(R.drawable.epp_nav_01, flipper.getCurrentView().getId());
		start.performClick();
		start.performClick();
		// After two taps the button still reads next; on the last page it changes to the start
		// text.
		assertEquals("下一步", start.getText().toString());
		start.performClick();
		assertEquals("开始体验", start.getText().toString());
		assertEquals(R.drawable.epp_nav_04, flipper.getCurrentView().getId());
		// A tap on the last page finishes the guide.
		start.performClick();
		assertTrue(g.isFinishing());
		// By now count is set again, so a new Login starts no screen.
		assertNull(shadowOf(open(LoginActivity.class)).getNextStartedActivity());

		// a swipe to the left past the last page opens Login
		RuntimeEnvironment.getApplication().getSharedPreferences("konkamobile.conf", 0).edit().remove("count").commit();
		GuideActivity again = next(open(LoginActivity.class), GuideActivity.class);
		// The finger moves from x = 300 to x = 100 with a velocity of -1000, which is a swipe to
		// the left.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
		MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0);
		for (int i = 0; i < 3; i++)
			again.onFling(down, up, -1000, 0);
		assertFalse(again.isFinishing());
		// Three swipes reach the fourth page; only the fourth swipe, past the last page, starts
		// Login and finishes the guide.
		again.onFling(down, up, -1000, 0);
		started(again, LoginActivity.class);
		assertTrue(again.isFinishing());
	}

	/** Job 7: the feedback, with its type from the list, is stored and shows on the feedback page. */
	@Test
	public void feedbackIsStoredAndListed() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		// The screen is opened directly, after leaderHome has logged the user in.
		FeedbackActivity a = open(FeedbackActivity.class);
		Spinner types = (Spinner) a.findViewById(R.id.Spndfeedback_yjlx);
		// The spinner's position is what gets stored: selecting index 1 saves message_type "1".
		assertEquals(3, types.getAdapter().getCount());
		assertEquals("售后服务", types.getAdapter().getItem(1));
		types.setSelection(1);
		// The date field comes prefilled, and that same text must be stored as report_date.
		String today = text(a, R.id.edtfeedback_rq);
		type(a, R.id.edtfeedback_khmc, "张先生");
		type(a, R.id.edtfeedback_khdh, "13800138000");
		type(a, R.id.edtfeedback_yjxq, "安装师傅上门很及时");
		a.findViewById(R.id.btnCustom).performClick();
		waitFor("the screen to close", a::isFinishing);
		JSONObject row = server.list("feedbacks").getJSONObject(0);
		// 2001 is the sales user's id, the same number the wage page shows.
		assertEquals(2001, row.getInt("user_id"));
		assertEquals("1", row.getString("message_type"));
		assertEquals(today, row.getString("report_date"));
		assertEquals("张先生", row.getString("cusname"));
		assertEquals("13800138000", row.getString("cusphone"));

		SysConfActivity conf = tapOpen(home, R.id.imgbset, SysConfActivity.class);
		conf.findViewById(R.id.lnfeedback).performClick();
		// The feedback page lists each stored entry as customer, colon and text.
		assertTrue(page(started(conf, WebViewActivity.class)).contains("张先生：安装师傅上门很及时"));
	}

	/** Job 8: the rest day (tomorrow by default) is reported and stored. */
	@Test
	public void restDayIsStored() throws Exception {
		login(SALES, SALES_PWD);
		RestActivity a = open(RestActivity.class);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// The screen's default date has no zero padding, and the month gets + 1 because Calendar
		// counts months from 0; a month index of 2 shows as 3.
		String tomorrow = c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
		assertEquals(tomorrow, text(a, R.id.edtdate));
		type(a, R.id.edtReason, "调休");
		a.findViewById(R.id.btnCustom).performClick();
		waitFor("the screen to close", a::isFinishing);
		JSONObject row = server.list("rests").getJSONObject(0);
		assertEquals(2001, row.getInt("user_id"));
		assertEquals(tomorrow, row.getString("date"));
		assertEquals("调休", row.getString("retail_desc"));
	}

	/** Job 9: the default style dresses the title bar and buttons; white and blue serve the two-argument form. */
	@Test
	public void stylesDressTheTitleBar() {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		ConfigActivity a = tapOpen(tapOpen(home, R.id.imgbset, SysConfActivity.class), R.id.lnset, ConfigActivity.class);
		LinearLayout top = (LinearLayout) a.findViewById(R.id.lntopbg);
		Button back = (Button) a.findViewById(R.id.btnBack), save = (Button) a.findViewById(R.id.btnCustom);
		assertTrue(sameDrawable(top, R.drawable.top_bg_default));
		assertTrue(sameDrawable(back, R.drawable.btn_back_default));
		assertTrue(sameDrawable(save, R.drawable.btn_save_default));
		// Back and save buttons get a minimum size of 96 by 48 under the default style.
		assertEquals(96, back.getMinWidth());
		assertEquals(48, back.getMinHeight());
		assertEquals(96, save.getMinWidth());

		// a "Main" screen's custom button is its set button
		Button set = new Button(home);
		set.setId(R.id.btnCustom);
		new StyleComm(home).setViewStyle(set);
		assertTrue(sameDrawable(set, R.drawable.btn_set_default));
		assertEquals(48, set.getMinWidth());

		// Style 2 gives the white title background and style 3 the blue back button.
		new StyleComm(a, 2).setLinerBGStyle(top);
		assertTrue(sameDrawable(top, R.drawable.top_bg_white));
		new StyleComm(a, 3).setViewStyle(back);
		assertTrue(sameDrawable(back, R.drawable.btn_back_blue));
	}
}
