/*
 * Gives sales-screen tests helpers that drive Android views under Robolectric: typing into and
 * reading text views, choosing spinner entries, clicking list rows by their map data and finding
 * views by their shown text. It also plays the device's hardware. Before each test, device mounts
 * external storage and registers MediaScanner under the media store authority. camera writes a
 * bitmap to the file the activity asked for and answers RESULT_OK. scan chains a tap on the scan
 * button, a CaptureActivity run fed a generated QR image, and the return of that result to the
 * calling screen.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravivan.konkamobile.activity.CaptureActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.baseactivity.BasePdListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Drives the sales screens: typing, spinners, list rows, the camera and the scanner. */
public abstract class SalesTestBase extends AppTestBase {

	/** Logs in as the sales user, opens the main menu and chooses these models on the model settings screen. */
	static MainMenuActivity salesMenu(String... models) {
		MainMenuActivity menu = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbsell, MainMenuActivity.class);
		// With no models given, the model settings screen is never opened and the menu comes back
		// as logged in.
		if (models.length > 0) {
			menu.findViewById(R.id.Imgbgrsd).performClick();
			BasePdListActivity set = next(menu, BasePdListActivity.class);
			// Each model is clicked once in the order given, and a name missing from the list
			// fails the test through clickRow's AssertionError.
			for (String m : models)
				clickRow((ListView) set.findViewById(R.id.lstbasepdlist), "base_name", m);
			// Finishing the settings screen leaves the menu as the screen the caller goes on with.
			set.finish();
		}
		return menu;
	}

	/**
	 * The cast to TextView lets this fill an EditText or a plain label alike.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The loop does not stop at the first match, so if the item appears twice the last one is
	 * selected.
	 */
	static void pick(Activity a, int spinnerId, String item) {
		Spinner sp = (Spinner) a.findViewById(spinnerId);
		for (int i = 0; i < sp.getCount(); i++)
			if (item.equals(sp.getItemAtPosition(i)))
				sp.setSelection(i);
		// The assertion also fails when the item is absent, because the selection stays where it
		// was; adapter items must equal the string itself.
		assertEquals(item, sp.getSelectedItem());
	}

	/** Clicks the list row whose data has this value under the key. */
	static void clickRow(ListView list, String key, String value) {
		// Every row item must be a Map, or the cast throws ClassCastException before any match is
		// tried.
		for (int i = 0; i < list.getCount(); i++)
			if (value.equals(((Map<?, ?>) list.getItemAtPosition(i)).get(key))) {
				// The row view comes from the adapter with a null convertView, so the click works
				// even if the list has not laid out that row.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				// Only the first matching row is clicked.
				return;
			}
		throw new AssertionError("no row " + key + "=" + value);
	}

	/** The view that shows this text (a button the code reaches only through android:onClick). */
	static View byText(View v, String text) {
		// The search is depth first, and a matching view is returned before its children are
		// looked at; a Button is a TextView, so buttons match too.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		// The instanceof test in the loop condition ends the loop at once for leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		// Returns null when no view in the tree shows the text, so callers must check before
		// clicking.
		return null;
	}

	/** Waits until the list screen's load has ended (its isInitDating guard drops a second load while one runs). */
	static void loaded(Activity a) {
		waitFor("the load to end", () -> {
			try {
				// getDeclaredField looks only at the runtime class itself, so the flag must be
				// declared there, not on a superclass.
				java.lang.reflect.Field busy = a.getClass().getDeclaredField("isInitDating");
				busy.setAccessible(true);
				return !busy.getBoolean(a);
			} catch (ReflectiveOperationException e) {
				// A screen without the field fails the test at once instead of waiting until
				// waitFor gives up.
				throw new AssertionError(e);
			}
		});
	}

	/** Waits until the server's list has n rows and gives the last one. */
	JSONObject stored(String list, int n) throws Exception {
		// The null check comes first because the list may not exist yet. The test is for exact
		// equality, so more than n rows keeps it waiting.
		waitFor(n + " rows in " + list, () -> server.data().optJSONArray(list) != null && server.data().optJSONArray(list).length() == n);
		// The last row is at index n - 1; for n = 3 that is index 2, so n must be at least 1.
		return server.list(list).getJSONObject(n - 1);
	}

	/** The device's media scanner, which the platform asks about a camera's output file: it hands back the file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * The method name and extras are ignored; arg is taken as a file path and handed back as a
		 * file Uri under EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The data operations here and below return null or zero, since only call is answered.
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** A device with a memory card and a media scanner. */
	@Before
	public void device() {
		// Code that checks the external storage state sees a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Creating the provider under MediaStore.AUTHORITY routes media store calls made during
		// the test to MediaScanner.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
	}

	/** Plays the device's camera for the activity: writes the picture to the asked file and answers OK. */
	static void camera(Activity a, Bitmap picture) throws Exception {
		ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
		// Checks that the launch awaiting a result is the image-capture action.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
		// The target file comes from the EXTRA_OUTPUT Uri; a request without it fails here with a
		// NullPointerException.
		File out = new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// No result data intent is passed, so the activity must read the picture from the path it
		// supplied.
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
	}

	static Bitmap qr(String text) throws Exception {
		// The UTF-8 hint lets non-ASCII text be encoded.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// Pixels are stored row by row: index i maps to x = i % 300 and y = i / 300, so i = 301 is
		// (1, 1). Set modules become opaque black and the rest opaque white.
		int[] px = new int[300 * 300];
		for (int i = 0; i < px.length; i++)
			px[i] = m.get(i % 300, i / 300) ? 0xff000000 : 0xffffffff;
		return Bitmap.createBitmap(px, 300, 300, Bitmap.Config.ARGB_8888);
	}

	/** Taps the screen's scan button, lets CaptureActivity read a QR code of the text and hands its result back. */
	static void scan(Activity screen, String text) throws Exception {
		screen.findViewById(R.id.btnQr).performClick();
		Intent request = started(screen, CaptureActivity.class);
		// setup runs CaptureActivity through create, start and resume using the intent the screen
		// sent.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
		camera(capture, qr(text));
		// CaptureActivity must have read the code and finished itself before its result is taken.
		assertTrue(capture.isFinishing());
		// The screen gets CaptureActivity's result code and intent under its own original request.
		shadowOf(screen).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}
}
