/*
 * Tests the order screen opened from the leaders' home for two user types. Each row starts
 * WebViewActivity with a web-login URL that carries the user name and, URL-encoded, the return
 * path; the page is fetched by posting what the web view posts. The mobile_user_type on the
 * server's user record decides which rows are visible.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bravivan.konkamobile.activity.OrderManagerActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

@Config(shadows = PostingWebView.class)
public class OrdersTest extends LeaderTestBase {

	private String page(OrderManagerActivity orders, int row, String title, String returnPath) throws Exception {
		orders.findViewById(row).performClick();
		Intent web = started(orders, WebViewActivity.class);
		assertEquals(title, web.getStringExtra("model_name"));
		// The access URL carries no password, yet the page loads, so the password reaches the
		// server in the posted body that page() sends.
		assertEquals(server.url("/slogin.do?method=loginOnGet&__username=sales01&__return_url="
				+ URLEncoder.encode(server.url(returnPath), StandardCharsets.UTF_8)), web.getStringExtra("access_url"));
		String html = PostingWebView.page(web);
		assertTrue(html, html.contains("<h1>" + title + "</h1>"));
		return html;
	}

	/** A leader audits the branch's orders; a customer user lists its own orders and orders online; each page through the web login. */
	@Test
	public void orderPagesForLeaderAndCustomerThroughTheWebLogin() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		OrderManagerActivity orders = tapOpen(home, R.id.imgbonlinesell, OrderManagerActivity.class);
		// For this user type the customer rows are gone and only the audit rows remain.
		assertEquals(View.GONE, orders.findViewById(R.id.lnddxtwddd).getVisibility());
		assertEquals(View.GONE, orders.findViewById(R.id.lnddxtzxxd).getVisibility());
		String waiting = page(orders, R.id.lnddxtddsh, "待审订单", "/KonkaOrderAudit.do?method=list");
		assertTrue(waiting.contains("<td>深圳华强电器有限公司</td><td>LED42F2200</td><td>20</td><td>46000.00</td>"));
		assertFalse(waiting.contains("上海徐汇数码广场")); // another branch's
		assertTrue(page(orders, R.id.lnddxtddcx, "已审订单", "/KonkaOrderAudit.do?method=listorder").contains("<td>广州天河家电商行</td><td>LED32F1100</td><td>30</td>"));
		// A GET with a wrong password gets the failure page, which shows the pages above passed
		// the password check.
		assertTrue(fetch(server.url("/slogin.do?method=loginOnGet&__username=sales01&__userpass=x&__return_url=/KonkaOrderAudit.do")).contains("登录失败"));

		// Changing the type on the server's record and logging in again brings up a new screen
		// with the customer rows instead of the audit rows.
		StandInServer.find(server.list("users"), "user_name", SALES).put("mobile_user_type", "20");
		orders = tapOpen(leaderHome(SALES, SALES_PWD), R.id.imgbonlinesell, OrderManagerActivity.class);
		assertEquals(View.GONE, orders.findViewById(R.id.lnddxtddsh).getVisibility());
		assertEquals(View.GONE, orders.findViewById(R.id.lnddxtddcx).getVisibility());
		String mine = page(orders, R.id.lnddxtwddd, "我的订单", "/customer/manager/JxcKonkaOrderRegister.do?method=listInMobile");
		assertTrue(mine.contains("<td>1</td>") && mine.contains("<td>2</td>") && !mine.contains("<td>3</td>"));
		assertTrue(page(orders, R.id.lnddxtzxxd, "在线下单", "/customer/manager/JxcKonkaOrderRegister.do?method=addInMobile").contains("LED55S9000 5999元"));
	}

	/** A password with reserved characters signs in to the order pages. */
	@Test
	public void orderPageSignsInWithReservedCharactersInThePassword() throws Exception {
		// A '+' or '&' would change meaning in a form body unless encoded, so a successful sign-in
		// shows the password survives the encoding.
		StandInServer.find(server.list("users"), "user_name", SALES).put("password", "s6+5&4");
		OrderManagerActivity orders = tapOpen(leaderHome(SALES, "s6+5&4"), R.id.imgbonlinesell, OrderManagerActivity.class);
		assertTrue(page(orders, R.id.lnddxtddsh, "待审订单", "/KonkaOrderAudit.do?method=list").contains("<td>深圳华强电器有限公司</td>"));
	}
}
