package com.bravivan.konkaepp;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

import stubserver.StandInServer;

/** The leaders' screens: stored sales in the agreed schema and list rows as the screens show them. */
public abstract class LeaderTestBase extends AppTestBase {

	/** A day counted from today (yyyy-MM-dd), moved by months and days. */
	static String day(int months, int days) {
		// Calendar.add rolls over month ends, so one month back from the 31st lands on the last
		// day of the shorter month before the day offset is applied.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Posts a sale at the model's price, as the sale screen posts it. */
	JSONObject sale(String user, int store, int model, int num, String date) throws Exception {
		// The price is read from the server's own model list, so a test that changes a model's
		// price sees that price in the posted sale.
		return postSale(user, store, model, num, StandInServer.find(server.list("models"), "id", model).getInt("price"), date);
	}

	/** Waits until the list shows the given number of rows. */
	static ListView rows(Activity screen, int listId, int count) {
		ListView list = screen.findViewById(listId);
		// The count must match exactly, so a list that overshoots the expected rows never
		// satisfies the wait.
		AppTestBase.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** The row view the list's adapter builds at a position. */
	static View row(ListView list, int position) {
		// Passing null as convertView asks the adapter for a new row instead of a recycled one;
		// the row is used for its text or as the clicked view and is never attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	static String cell(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** A page as the server gives it to a WebView. */
	static String fetch(String url) throws java.io.IOException {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
