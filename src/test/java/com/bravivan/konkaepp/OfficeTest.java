/*
 * Checks the office-document entries of OAMainActivity, reached from the leaders' home. Each icon
 * or row starts WebViewActivity with a title and a server URL; the page the web view posts is then
 * fetched to check which documents the user sees. PostingWebView captures that post so the page
 * can be requested the way the screen would request it.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravivan.konkamobile.activity.OAMainActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = PostingWebView.class)
public class OfficeTest extends LeaderTestBase {

	/** The page a document entry opens, fetched as the web view asks for it. */
	private String page(OAMainActivity oa, int entry, String title, String path) throws Exception {
		oa.findViewById(entry).performClick();
		Intent web = started(oa, WebViewActivity.class);
		assertEquals(title, web.getStringExtra("model_name"));
		assertEquals(server.url(path), web.getStringExtra("access_url"));
		String html = PostingWebView.page(web);
		// The html is passed as the assertion message so that a failure shows the page that came
		// back; the heading ties that page to the entry tapped.
		assertTrue(html, html.contains("<h1>" + title + "</h1>"));
		return html;
	}

	/** The documents to approve, approved, issued to the branch and the user's own, from the icons and the rows. */
	@Test
	public void documentListsShowTheUsersDocuments() throws Exception {
		LeaderMainActivity home = leaderHome(SALES, SALES_PWD);
		OAMainActivity oa = tapOpen(home, R.id.imgboa, OAMainActivity.class);
		String pending = page(oa, R.id.Imgwjsp, "待审文件", "/OaFiles.do");
		assertTrue(pending.contains("<td>2027年度销售政策</td>"));
		assertFalse(pending.contains("关于调整42寸机型零售价的请示")); // waits for someone else
		// The pending-documents row and the pending-documents icon must yield the very same page.
		assertEquals(pending, page(oa, R.id.lnoawjsp, "待审文件", "/OaFiles.do"));
		assertTrue(page(oa, R.id.Imgwjcx, "已审文件", "/OaFileSearch.do").contains("<td>华南分公司12月促销方案</td><td>陈刚</td><td>已审</td>"));
		String issued = page(oa, R.id.lnoaxfcx, "下发文件", "/OaFileSearch.do");
		// The issued list must hold the user's branch notice and leave out the other branch's.
		assertTrue(issued.contains("春节期间门店值班安排") && !issued.contains("华东分公司年会通知"));
		assertTrue(page(oa, R.id.lnoawdwj, "我的文件", "/OaFileSearch.do").contains("<td>关于调整42寸机型零售价的请示</td><td>李娜</td><td>待审</td>"));
	}
}
