/*
 * Base for the Robolectric tests. Before each test it starts the HTTP server on the port named in
 * the app's url_context string, resets the server, clears the static login fields and marks the
 * first-use guide as seen. Tests then drive real screens by clicking or touching views, and use
 * waitFor to run the main looper until background requests have come back. started takes the next
 * activity intent a screen launched and checks its class; next, tapOpen, login and leaderHome
 * build on it, so each call uses up one launch, in order. postSale writes sales straight to the
 * server for tests that need stored data.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravivan.konkamobile.activity.LoginActivity;
import com.bravivan.konkamobile.activity.selfLocation;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** Starts the stand-in server, clears the login, and drives screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * These are the accounts the tests log in with. postSale sends SALES_PWD for SALES and
	 * OTHER_SALES_PWD for any other user, and login expects the shop home for MEMBER and the
	 * leaders' home for everyone else.
	 */
	public static final String MEMBER = "member01", MEMBER_PWD = "m123456";
	public static final String SALES = "sales01", SALES_PWD = "s654321";
	public static final String OTHER_SALES = "sales02", OTHER_SALES_PWD = "t112233";

	/**
	 * A new server is assigned in every startServer call; subclasses seed and read it through add,
	 * list, data and url.
	 */
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// the port that the app's url_context points at
		server = StandInServer.start(android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_context)).getPort());
		server.reset();
		// The login lives in static fields of selfLocation, which outlive any one activity;
		// clearing them keeps one test's login from carrying into the next.
		selfLocation.user = selfLocation.pwd = selfLocation.user_id = selfLocation.dept_id = selfLocation.sid = null;
		// the first-use guide has been seen
		RuntimeEnvironment.getApplication().getSharedPreferences("konkamobile.conf", 0).edit().putInt("count", 1).commit();
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 15 seconds. The looper is idled and the condition checked before the
		// deadline is compared, so a condition that already holds returns at once.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs everything posted to the main thread, such as the UI update a finished
			// background request posts; without it the condition would never see that work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				// A 20 ms pause between rounds gives the app's worker threads time to progress.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the screen that the activity starts next. */
	public static Intent started(Activity from, Class<? extends Activity> expected) {
		final Intent[] started = new Intent[1];
		// A one-element array is used because a lambda cannot assign a local.
		// getNextStartedActivity removes the intent it returns, so the next call sees the next
		// launch.
		waitFor("a started activity", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Waits for the screen that the activity starts next and opens it. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Building with the started intent hands the new screen the extras its caller put in.
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Posts a sale (amount = num x price) to the server's sale submit, with the fields the sale screen sends. */
	public org.json.JSONObject postSale(String user, int store, int model, int num, double price, String date) throws Exception {
		java.util.ArrayList<org.apache.http.NameValuePair> p = new java.util.ArrayList<>();
		// The array holds name and value pairs. sales_price is the total: num 2 at price 1299
		// sends "2598.0", because a double concatenates with its decimal.
		String[] form = { "username", user, "userpass", user.equals(SALES) ? SALES_PWD : OTHER_SALES_PWD, "sales_count", num + "",
				"sales_price", num * price + "", "select-choice-2", model + "", "store_id", store + "", "sale_date", date, "method", "DoSubmit01" };
		for (int i = 0; i < form.length; i += 2)
			p.add(new org.apache.http.message.BasicNameValuePair(form[i], form[i + 1]));
		String reply = com.bravivan.util.HttpComm.postUrlData(server.url("/MobileSubmit.do"), p);
		assertTrue(reply, reply.startsWith("success:"));
		// substring(8) drops the eight characters of "success:", leaving the new sale's id, which
		// is used to find the stored record.
		return StandInServer.find(server.list("sales"), "id", reply.substring(8));
	}

	/** Fills in and submits the Login screen. */
	public static void typeLogin(LoginActivity login, String user, String pwd, boolean savePwd) {
		((EditText) login.findViewById(R.id.edtUser)).setText(user);
		((EditText) login.findViewById(R.id.edtPwd)).setText(pwd);
		((CheckBox) login.findViewById(R.id.chkSavePwd)).setChecked(savePwd);
		login.findViewById(R.id.loginButton).performClick();
	}

	/** Logs in through the real Login screen and waits for the home it starts: the leaders' home for a sales-system user, else the shop. */
	public static Intent login(String user, String pwd) {
		LoginActivity login = open(LoginActivity.class);
		typeLogin(login, user, pwd, false);
		return started(login, user.equals(MEMBER) ? EppMainActivity.class : LeaderMainActivity.class);
	}

	/** Logs in as a sales-system user and opens the leaders' home that the login starts. */
	public static LeaderMainActivity leaderHome(String user, String pwd) {
		return Robolectric.buildActivity(LeaderMainActivity.class, login(user, pwd)).setup().get();
	}

	/** Touches a view through its screen, as a finger does: down and up at its centre. */
	public static void touch(Activity screen, int id) {
		android.view.View v = screen.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// These are window coordinates of the view's centre; for example, a 100x40 view at (10,
		// 200) is touched at (60, 220).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		// Dispatching through the activity sends the events down the view tree as a finger would,
		// so touch handling runs, not only the click listener that performClick calls.
		screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs a screen's timer job now, as its timer does when it fires again. */
	public static void runTimerJob(Activity screen, String job) throws Exception {
		// The job is looked up by name among the fields declared by the screen's own class, so a
		// field declared only in a superclass is not found.
		java.lang.reflect.Field f = screen.getClass().getDeclaredField(job);
		f.setAccessible(true);
		((java.util.TimerTask) f.get(screen)).run();
		// This runs what the job posted to the main thread, so the caller sees its effect at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The live threads of the screens' timers (java.util.Timer names them Timer-N). */
	public static java.util.Set<Thread> timerThreads() {
		java.util.Set<Thread> out = new java.util.HashSet<>();
		// Every live thread named Timer- counts, including timers from earlier; callers compare
		// sets taken before and after to find the new ones.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getName().startsWith("Timer-"))
				out.add(t);
		return out;
	}

	/** Taps a view and opens the screen that it starts. */
	public static <T extends Activity> T tapOpen(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return next(from, screen);
	}
}
