/*
 * Checks the portal screen after a sales login: its web view loads the session's landing page, its
 * locate button sends the last known GPS fix to the server and shows it, and its other buttons
 * open the settings and the sales main menu. A second case opens the template screen and closes it
 * with its back button.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.bravivan.konkamobile.activity.ConfigActivity;
import com.bravivan.konkamobile.activity.MainActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.ManagerActivity_example;
import com.bravivan.konkamobile.activity.selfLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PortalTest extends LeaderTestBase {

	/** The portal shows the session's landing page; its buttons send a location fix, open the local settings and the sales main menu. */
	@Test
	public void portalLoadsTheSessionsLandingPageAndOpensSettingsAndSales() throws Exception {
		login(SALES, SALES_PWD);
		MainActivity portal = open(MainActivity.class);
		String url = shadowOf((WebView) portal.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The web view loads the session's access URL with the sid appended.
		assertEquals(selfLocation.getInstance().accessUrl + "&sid=" + selfLocation.sid, url);
		String html = fetch(url);
		assertTrue(html, html.contains("<p>李娜</p>") && html.contains("深圳华强北店"));
		assertEquals(SALES, text(portal, R.id.txtlocmode));
		assertEquals("定位", text(portal, R.id.btnCustom));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		// The portal's fix comes from the last known GPS location, which is set here before the
		// tap.
		shadowOf((LocationManager) portal.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		portal.findViewById(R.id.btnCustom).performClick();
		assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
		// The fix reaches the server after the tap, so the test polls. optJSONArray avoids an
		// exception while the gps list does not exist yet.
		waitFor("the location fix", () -> server.data().optJSONArray("gps") != null && server.data().optJSONArray("gps").length() == 1);
		JSONObject gps = server.list("gps").getJSONObject(0);
		assertEquals(SALES, gps.getString("user_name"));
		// x holds the latitude and y the longitude, each sent as text.
		assertEquals("22.54", gps.getString("x"));
		assertEquals("114.06", gps.getString("y"));
		// After a fix, the field that showed the user name shows the coordinates instead.
		assertEquals("22.54,114.06", text(portal, R.id.txtlocmode));
		// The locate button starts no screen; only the next two buttons do.
		assertNull(shadowOf(portal).getNextStartedActivity());
		portal.findViewById(R.id.imgbset).performClick();
		started(portal, ConfigActivity.class);
		portal.findViewById(R.id.btnMain).performClick();
		started(portal, MainMenuActivity.class);
	}

	/** The template screen opens with its title bar; back closes it. */
	@Test
	public void managerExampleOpensWithItsTitleBar() {
		login(SALES, SALES_PWD);
		ManagerActivity_example example = open(ManagerActivity_example.class);
		assertEquals("客户管理", text(example, R.id.tvTitle));
		assertEquals("返回", text(example, R.id.btnBack));
		example.findViewById(R.id.btnBack).performClick();
		assertTrue(example.isFinishing());
	}
}
