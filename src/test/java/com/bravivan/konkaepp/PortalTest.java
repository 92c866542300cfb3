package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bravivan.konkamobile.activity.ConfigActivity;
import com.bravivan.konkamobile.activity.MainActivity;
import com.bravivan.konkamobile.activity.MainMenuActivity;
import com.bravivan.konkamobile.activity.ManagerActivity_example;
import com.bravivan.konkamobile.activity.selfLocation;

import org.junit.Test;

public class PortalTest extends LeaderTestBase {

	/** The portal shows the session's landing page; its buttons open the local settings and the sales main menu. */
	@Test
	public void portalLoadsTheSessionsLandingPageAndOpensSettingsAndSales() throws Exception {
		login(SALES, SALES_PWD);
		MainActivity portal = open(MainActivity.class);
		String url = shadowOf((WebView) portal.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals(selfLocation.getInstance().accessUrl + "&sid=" + selfLocation.sid, url);
		String html = fetch(url);
		assertTrue(html, html.contains("<p>李娜</p>") && html.contains("深圳华强北店"));
		assertEquals(SALES, text(portal, R.id.txtlocmode));
		assertEquals("定位", text(portal, R.id.btnCustom));
		portal.findViewById(R.id.btnCustom).performClick();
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
