package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravivan.konkamobile.activity.LoginActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

public class LoginTest extends AppTestBase {

	private static long count(String table) {
		// Opens the app's database file directly to read what the login wrote; flag 0 is
		// read-write. Closing it in finally keeps a handle from leaking into later assertions.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("konkamobile.db").getPath(), null, 0);
		try {
			return android.database.DatabaseUtils.queryNumEntries(db, table);
		} finally {
			db.close();
		}
	}

	/** A sales-system user's login gives the shop user, the session and the base data, then opens the leaders' home; a member's opens the shop. */
	@Test
	public void loginOpensTheUsersHomeWithSessionAndBaseData() throws Exception {
		// login() hands back the started intent, and its component class shows which home this
		// user type leads to.
		assertEquals(LeaderMainActivity.class.getName(), login(SALES, SALES_PWD).getComponent().getClassName());
		selfLocation app = selfLocation.getInstance();
		assertEquals(SALES, selfLocation.user);
		assertEquals(SALES_PWD, selfLocation.pwd);
		assertEquals("2001", selfLocation.user_id);
		assertEquals("李娜", app.ecuser.getReal_name());
		assertEquals("30", selfLocation.dept_id);
		assertEquals("10", app.mobile_user_type);
		assertNotNull(selfLocation.sid);
		assertTrue(app.accessUrl.startsWith(server.url("/m/index.do?")));
		assertEquals(4, count("base_pd_list"));
		assertEquals(3, count("base_size_list"));
		assertEquals(3, count("base_pl_list"));
		assertEquals(3, count("base_jpxx_list"));
		assertEquals(2, count("base_store_list"));
		// storeArray and plArray keep in memory the same store and category lists that the tables
		// above hold.
		assertEquals(2, app.storeArray.length());
		assertEquals(3, app.plArray.length());

		assertEquals(EppMainActivity.class.getName(), login(MEMBER, MEMBER_PWD).getComponent().getClassName());
		assertEquals("1001", selfLocation.user_id);
		// A member's login opens no server session: its user record on the server gets no sid
		// field.
		assertFalse(StandInServer.find(server.list("users"), "user_name", MEMBER).has("sid"));
	}

	@Test
	public void wrongPasswordKeepsTheUserOnLogin() {
		LoginActivity login = open(LoginActivity.class);
		typeLogin(login, SALES, MEMBER_PWD, false);
		// The toast joins the app's failure string with the server's reason and error code. It
		// appears only after the reply, so the test waits for it rather than asserting at once.
		String expected = login.getString(R.string.loginFaile) + "请检查用户名或密码是否正确，错误代码:10000";
		waitFor("the failure toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// A failed login sets no session field.
		assertNull(selfLocation.user);
	}

	@Test
	public void rememberedPasswordFillsTheNextLogin() {
		LoginActivity login = open(LoginActivity.class);
		// The last argument ticks the save-password box, and the next LoginActivity reads the
		// saved values back.
		typeLogin(login, MEMBER, MEMBER_PWD, true);
		started(login, EppMainActivity.class);
		LoginActivity again = open(LoginActivity.class);
		assertEquals(MEMBER, ((EditText) again.findViewById(R.id.edtUser)).getText().toString());
		assertEquals(MEMBER_PWD, ((EditText) again.findViewById(R.id.edtPwd)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.chkSavePwd)).isChecked());

		// Logging in again with the box unticked drops the stored password, so a third login
		// screen starts with an empty password field.
		typeLogin(again, MEMBER, MEMBER_PWD, false);
		started(again, EppMainActivity.class);
		assertEquals("", ((EditText) open(LoginActivity.class).findViewById(R.id.edtPwd)).getText().toString());
	}

	/** A newer server version is offered with its info text, and its download fetches the package. */
	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		open(LoginActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Setting the server's version to 11 brings up the offer that the first open, with the
		// seed version, did not show.
		server.data().getJSONObject("version").put("version", 11).put("info", "新增销售分析");
		LoginActivity login = open(LoginActivity.class);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增销售分析", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// The install intent is started from the application context once the download ends, so it
		// is polled there rather than on the login activity. The one-element array lets the lambda
		// hand the intent back.
		waitFor("the install screen", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file is read as a zip. Its first entry carries the version JSON this
		// server built, which ties the package to this answer.
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(install[0].getData().getPath())))) {
			assertEquals("version.txt", zip.getNextEntry().getName());
			assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("\"version\":11"));
		}
		assertFalse(login.isFinishing());
	}

	@Test
	public void noNetworkShowsTheNoNetworkDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check report that there is no
		// network.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = open(LoginActivity.class);
		// Idling the main looper runs the posted work that shows the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.nonetwork), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A login that opens the user's home closes Login, and with it the thread of its bubble timer. */
	@Test
	public void loginEndsTheBubbleTimer() throws Exception {
		// Threads alive before the screen is built are recorded, so only the timer that
		// LoginActivity starts is counted; java.util.Timer names its thread Timer-n.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		List<Thread> timers = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-"))
				timers.add(t);
		assertEquals(1, timers.size());
		typeLogin(login.get(), SALES, SALES_PWD, false);
		started(login.get(), LeaderMainActivity.class);
		assertTrue(login.get().isFinishing());
		// Driving the controller through pause, stop and destroy is what runs onDestroy. Under
		// Robolectric, finishing alone does not move the lifecycle on.
		login.pause().stop().destroy();
		waitFor("the timer's end", () -> !timers.get(0).isAlive());
	}
}
