package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bravivan.konkamobile.activity.CaptureActivity;
import com.bravivan.konkamobile.activity.LoginActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;
import com.bravivan.konkamobile.epp.EppCatogeryActivity;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.epp.EppMemberActivity;
import com.bravivan.konkamobile.epp.EppNewsListActivity;
import com.bravivan.konkamobile.epp.EppProductDetailActivity;
import com.bravivan.konkamobile.epp.EppProductListActivity;
import com.bravivan.konkamobile.epp.EppSearchActivity;
import com.bravivan.konkamobile.epp.EppShopCartActivity;
import com.bravivan.konkamobile.epp.ErWeiMaActivity;
import com.bravivan.konkamobile.model.NewsInfo;
import com.bravivan.konkamobile.services.WebViewServices;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends ShopTestBase {

	/**
	 * The order of SLOTS matches the tag string checked in the first test; each slot's tag is the
	 * goods id it shows, as hotproduct's 101 opening goods_id=101 shows.
	 */
	private static final int[] SLOTS = { R.id.hotproduct, R.id.newproduct, R.id.jpproduct01, R.id.jpproduct02, R.id.rmproduct01,
			R.id.rmproduct02, R.id.thproduct01, R.id.thproduct02, R.id.thproduct03, R.id.thproduct04, R.id.thproduct05,
			R.id.thproduct06, R.id.thproduct07, R.id.thproduct08, R.id.thproduct09 };

	/** Job 1: the member's home fills its slots by section, shows the member carousel and searches. */
	@Test
	public void homeFillsSlotsCarouselAndSearch() {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		StringBuilder tags = new StringBuilder();
		// Every tag is followed by a space, which is why the expected string ends with one.
		for (int slot : SLOTS)
			tags.append(home.findViewById(slot).getTag()).append(' ');
		// new, boutique, hot and special-offer TVs, label 4, fridges, boutique goods
		assertEquals("101 103 103 105 102 104 101 104 102 106 106 107 103 105 107 ", tags.toString());
		assertEquals("32英寸高清液晶电视", text(home, R.id.pdTextView001));
		// Prices are shown with a thousands separator and two decimals.
		assertEquals("1,299.00", text(home, R.id.TextView001));
		ImageView image = (ImageView) home.findViewById(R.id.ImageView001);
		// The product image arrives later, so the test waits until a bitmap 160 pixels wide is in
		// place.
		waitFor("the product image", () -> bitmapWidth(image) == 160);

		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipperGuid);
		// The carousel gets one child per news image; the member gets two.
		waitFor("the carousel", () -> flipper.getChildCount() == 2);
		flipper.getChildAt(0).performClick();
		assertPage(started(home, WebViewActivity.class), ctx + "/article.do?id=2", "资讯平台");

		search(home, "4K");
		Intent list = started(home, EppProductListActivity.class);
		assertEquals("4K", list.getStringExtra("pd_name"));
		// A text search sends prod_type -1 instead of a category number.
		assertEquals(-1, list.getIntExtra("prod_type", 0));
		// Only products whose names contain 4K come back.
		assertEquals(List.of("55英寸4K智能电视", "65英寸4K电视"), names(open(list, EppProductListActivity.class)));
	}

	/** Job 2: a home slot, a list row and a carousel product link open that product's page. */
	@Test
	public void productDetailFromSlotRowAndCarousel() throws Exception {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		Intent web = click(home, R.id.hotproduct, WebViewActivity.class);
		assertPage(web, ctx + "/Skip.do?mod_id=20001&goods_id=101", "产品详情");
		// Posting an empty body to the product page returns the product name and its view count.
		String page = post(web.getStringExtra("access_url"), "");
		assertTrue(page, page.contains("32英寸高清液晶电视") && page.contains("浏览 151"));

		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipperGuid);
		waitFor("the carousel", () -> flipper.getChildCount() == 2);
		flipper.getChildAt(1).performClick();
		// The second carousel item is a product link, to goods 103, rather than an article.
		assertPage(started(home, WebViewActivity.class), ctx + "/Skip.do?mod_id=20001&goods_id=103", "产品详情");

		EppProductListActivity list = open(click(home, R.id.tvmorebx, EppProductListActivity.class), EppProductListActivity.class);
		assertEquals(List.of("215升双门冰箱", "458升对开门冰箱"), names(list));
		ListView lv = (ListView) list.findViewById(R.id.productList);
		// This clickRow takes a row index; row 1 of the fridge list is goods 107.
		clickRow(lv, 1);
		assertPage(started(list, WebViewActivity.class), ctx + "/Skip.do?mod_id=20001&goods_id=107", "产品详情");
	}

	/** Job 3: each category tile opens the list of its kind of product; the bar marks the entry. */
	@Test
	public void categoryTilesOpenTheirProducts() {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		EppCatogeryActivity cats = open(click(home, R.id.menu_catery, EppCatogeryActivity.class), EppCatogeryActivity.class);
		assertEquals("产品分类", text(cats, R.id.tvTitle));
		assertEquals(R.drawable.epp_logo_04_02, resOf(((ImageView) cats.findViewById(R.id.Imagemenu_catery)).getDrawable()));
		// Each pair is a tile id and the prod_type its list must ask for.
		int[][] tiles = { { R.id.catogery_tv, 0 }, { R.id.catogery_bx, 4 }, { R.id.catogery_xyj, 5 }, { R.id.catogery_kt, 6 },
				{ R.id.catogery_shdq, 3 }, { R.id.catogery_pj, 10 } };
		// The loop leaves list holding the last tile's intent, the accessories list, which the
		// next line opens.
		Intent list = null;
		for (int[] tile : tiles) {
			list = click(cats, tile[0], EppProductListActivity.class);
			assertEquals(tile[1], list.getIntExtra("prod_type", -1));
		}
		assertEquals(List.of("电视壁挂架"), names(open(list, EppProductListActivity.class)));
		assertEquals(List.of("32英寸高清液晶电视", "42英寸智能液晶电视", "55英寸4K智能电视", "46英寸3D电视", "65英寸4K电视"),
				names(open(click(cats, R.id.catogery_tv, EppProductListActivity.class), EppProductListActivity.class)));
	}

	/** Job 4: the whole catalogue in pages of ten, the next page at the end of the list; a new sort starts again from page 1. */
	@Test
	public void productListPagesAndSorts() {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		// An empty search lists the whole catalogue, shown ten to a page.
		search(home, "");
		EppProductListActivity list = open(started(home, EppProductListActivity.class), EppProductListActivity.class);
		assertEquals(10, names(list).size());
		ListView lv = (ListView) list.findViewById(R.id.productList);
		View row = lv.getAdapter().getView(0, null, lv);
		// A row shows the original price, the member price and the number of buyers.
		assertEquals("1,599.00", ((TextView) row.findViewById(R.id.org_price)).getText().toString());
		assertEquals("1,299.00", ((TextView) row.findViewById(R.id.mem_price)).getText().toString());
		assertEquals("320人购买", ((TextView) row.findViewById(R.id.sale_count)).getText().toString());
		// Reaching the last row loads page 2, which here adds the eleventh and last product.
		scrollToEnd(lv);
		assertEquals("电视壁挂架", names(list).get(10));

		// A new sort starts again from page 1: ten rows, with the 65-inch set first and the kettle
		// tenth, and scrolling to the end again adds the eleventh.
		list.findViewById(R.id.txtorderprice).performClick();
		List<String> byPrice = names(list);
		assertEquals(10, byPrice.size());
		assertEquals("65英寸4K电视", byPrice.get(0));
		assertEquals("不锈钢电热水壶", byPrice.get(9));
		scrollToEnd(lv);
		assertEquals("电视壁挂架", names(list).get(10));
		list.findViewById(R.id.txtordersalenum).performClick();
		assertEquals("不锈钢电热水壶", names(list).get(0));
		list.findViewById(R.id.txtorderviewcount).performClick();
		assertEquals("55英寸4K智能电视", names(list).get(0));
	}

	/** Job 5: text search and the category tree's leaves; text that matches nothing gives an empty list. */
	@Test
	public void searchByTextAndCategoryTree() {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		EppSearchActivity search = open(click(home, R.id.menu_search, EppSearchActivity.class), EppSearchActivity.class);
		// Neither result has led4 in its shown name, so the search matches some other product
		// field.
		search(search, "led4");
		assertEquals(List.of("42英寸智能液晶电视", "46英寸3D电视"), names(open(started(search, EppProductListActivity.class), EppProductListActivity.class)));

		ListView tree = (ListView) search.findViewById(R.id.CatogeryList);
		// The tree's top level has four rows.
		assertEquals(4, tree.getAdapter().getCount());
		// Each leaf gives the top-level code, the text of the sub-level row to click and the
		// comma-joined names that row must list.
		String[][] leaves = { { "1", "4K电视", "55英寸4K智能电视,65英寸4K电视" }, { "2", "55英寸 ", "55英寸4K智能电视" },
				{ "3", "热销", "42英寸智能液晶电视,46英寸3D电视" }, { "4", "5000-10000元", "55英寸4K智能电视" } };
		for (String[] leaf : leaves) {
			// Top-level code n is row n - 1.
			clickRow(tree, Integer.parseInt(leaf[0]) - 1);
			int at = 0;
			// Looks for the sub-level row whose text contains the leaf text; if none matches, the
			// index runs past the adapter and the lookup throws.
			while (!tree.getAdapter().getItem(at).toString().contains(leaf[1]))
				at++;
			clickRow(tree, at);
			Intent list = started(search, EppProductListActivity.class);
			// The list is filtered by the top-level code passed in par_catogery_code.
			assertEquals(leaf[0], list.getStringExtra("par_catogery_code"));
			assertEquals(leaf[2], String.join(",", names(open(list, EppProductListActivity.class))));
			clickRow(tree, 0); // 返回上层
			assertEquals(4, tree.getAdapter().getCount());
		}

		search(search, "不存在的型号");
		EppProductListActivity none = open(started(search, EppProductListActivity.class), EppProductListActivity.class);
		// No match gives an empty list with no toast, and the screen stays open.
		assertEquals(List.of(), names(none));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(none.isFinishing());
	}

	/** Job 6: the shop news loads its articles, older ones at the end and newer ones at the top of a long list, and opens one. */
	@Test
	public void newsListLoadsOlderAndNewerAndOpens() throws Exception {
		// Adds 40 articles of type 2000, titled 资讯0 to 资讯39, each dated one day before the last
		// and only the first with an image.
		for (int i = 0; i < 40; i++)
			server.add("articles", new JSONObject().put("type_id", "2000").put("title", "资讯" + i).put("summary", "内容" + i)
					.put("pub_date", LocalDate.of(2026, 11, 1).minusDays(i) + " 09:00:00").put("img", i == 0 ? "banner1.png" : ""));
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		EppNewsListActivity news = open(click(home, R.id.LActNews, EppNewsListActivity.class), EppNewsListActivity.class);
		assertEquals("新闻资讯", text(news, R.id.tvTitle));
		ListView lv = (ListView) news.findViewById(R.id.lstnewslist);
		// The first load holds 40 rows: the server's own newest article at the top, then 资讯0 to
		// 资讯38. A hidden dialog means the load has ended.
		waitFor("the articles", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 40 && !news.dialog.isShowing());
		assertEquals("员工内购会开始报名", title(lv, 0));
		assertEquals("资讯38", title(lv, 39));

		scrollToEnd(lv);
		// Scrolling to the end loads older articles, and just 资讯39 remains.
		waitFor("older articles", () -> lv.getAdapter().getCount() == 41 && !news.dialog.isShowing());
		assertEquals("资讯39", title(lv, 40));

		JSONObject fresh = server.add("articles", new JSONObject().put("type_id", "2000").put("title", "会员日活动")
				.put("summary", "会员专享").put("pub_date", "2026-12-20 10:00:00"));
		// Going back to the top and letting the list settle triggers the load of newer articles,
		// which puts the new one first.
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		settle(lv);
		waitFor("newer articles", () -> lv.getAdapter().getCount() == 42 && !news.dialog.isShowing());
		assertEquals("会员日活动", title(lv, 0));
		clickRow(lv, 0);
		// The article id is the one the server gave the added row.
		assertPage(started(news, WebViewActivity.class), ctx + "/article.do?id=" + fresh.get("id"), "新闻资讯");
	}

	/** Job 7: the cart entry opens the server's cart page for the logged-in member. */
	@Test
	public void cartShowsTheMembersCart() throws Exception {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		Intent cart = click(home, R.id.menu_shopcart, EppShopCartActivity.class);
		// The cart is the server's Skip.do page with mod_id 20002.
		assertEquals(ctx + "/Skip.do?mod_id=20002", cart.getStringExtra("access_url"));
		assertEquals("购物车", cart.getStringExtra("model_name"));
		EppShopCartActivity screen = open(cart, EppShopCartActivity.class);
		assertEquals("购物车", text(screen, R.id.tvTitle));
		assertEquals(R.drawable.epp_logo_03_02, resOf(((ImageView) screen.findViewById(R.id.Imagemenu_shopcart)).getDrawable()));
		// Posting the logged-in member's user info returns that member's cart lines.
		String page = post(cart.getStringExtra("access_url"), WebViewServices.getPostUserInfo(null));
		assertTrue(page, page.contains("王小明") && page.contains("55英寸4K智能电视（LED55S9000）× 1，5999 元"));
	}

	/** Job 8: the member centre shows the login's name and card level and opens its six pages. */
	@Test
	public void memberCentreShowsMemberAndOpensPages() throws Exception {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		EppMemberActivity member = open(click(home, R.id.LActMemberCenter, EppMemberActivity.class), EppMemberActivity.class);
		assertEquals("王小明", text(member, R.id.txtrealname));
		assertEquals("金卡会员", text(member, R.id.txtmemberlevel));
		// The member entry is marked by its menu_bg background.
		assertEquals(R.drawable.menu_bg, resOf(member.findViewById(R.id.menu_member).getBackground()));
		// Each row pairs a link view with the mod_id of its page and the page title.
		Object[][] links = { { R.id.memberordering, "10001", "进行中订单" }, { R.id.memberordered, "10005", "已完成订单" },
				{ R.id.memberordercancel, "10006", "已取消订单" }, { R.id.membergift, "10002", "我的积分" }, { R.id.memberpay, "10004", "我的返利" },
				{ R.id.memberpaysearch, "10003", "返利查询" } };
		for (Object[] link : links)
			assertPage(click(member, (Integer) link[0], WebViewActivity.class), ctx + "/Skip.do?mod_id=" + link[1], (String) link[2]);
		String user = WebViewServices.getPostUserInfo(null);
		// With the member's user info, the order and points pages show that member's data.
		assertTrue(post(ctx + "/Skip.do?mod_id=10001", user).contains("订单 1：42英寸智能液晶电视"));
		assertTrue(post(ctx + "/Skip.do?mod_id=10002", user).contains("可用积分：26"));
	}

	/** Job 9: extended warranty page, app download, services and the registered detail screen. */
	@Test
	public void warrantyDownloadServicesAndDetailScreens() throws Exception {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		Intent yb = click(home, R.id.main_category_yb, WebViewActivity.class);
		assertPage(yb, ctx + "/wap/Ybfw.do", "延保服务");
		assertTrue(post(ctx + "/wap/Ybfw.do", WebViewServices.getPostUserInfo(null)).contains("32英寸高清液晶电视"));

		ErWeiMaActivity app = open(click(home, R.id.imgErweima, ErWeiMaActivity.class), ErWeiMaActivity.class);
		assertEquals("扫码下载", text(app, R.id.tvTitle));
		app.findViewById(R.id.btnBack).performClick();
		assertTrue(app.isFinishing());
		// The services and promotion entries both open the same services screen, which its back
		// button closes.
		for (int entry : new int[] { R.id.LActServices, R.id.LActPromotion }) {
			ServicesMainActivity services = open(click(home, entry, ServicesMainActivity.class), ServicesMainActivity.class);
			assertEquals("服务", text(services, R.id.tvTitle));
			services.findViewById(R.id.btnBack).performClick();
			assertTrue(services.isFinishing());
		}
		// The product detail screen is opened with no extras; it must build its options menu and
		// stay open.
		EppProductDetailActivity detail = open(EppProductDetailActivity.class);
		assertTrue(detail.onCreateOptionsMenu(new RoboMenu(detail)));
		assertFalse(detail.isFinishing());
	}

	/** Job 10: each bottom-bar entry marks itself, opens its screen and closes this one; the action-bar entries. */
	@Test
	public void bottomBarAndActionBarEntries() {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		// Each row gives the tab view, its icon view, the marked icon drawable and the screen the
		// tab opens.
		Object[][] tabs = { { R.id.menu_search, R.id.Imagemenu_search, R.drawable.epp_logo_02_02, EppSearchActivity.class },
				{ R.id.menu_catery, R.id.Imagemenu_catery, R.drawable.epp_logo_04_02, EppCatogeryActivity.class },
				{ R.id.menu_member, R.id.Imagemenu_member, R.drawable.epp_logo_05_02, EppMemberActivity.class },
				{ R.id.menu_shopcart, R.id.Imagemenu_shopcart, R.drawable.epp_logo_03_02, EppShopCartActivity.class } };
		for (Object[] tab : tabs) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) tab[3];
			Activity next = open(click(home, (Integer) tab[0], screen), screen);
			// Opening a tab closes the home, and both the old home and the new screen show that
			// tab's icon as marked.
			assertTrue(home.isFinishing());
			assertEquals(tab[2], resOf(((ImageView) home.findViewById((Integer) tab[1])).getDrawable()));
			assertEquals(tab[2], resOf(((ImageView) next.findViewById((Integer) tab[1])).getDrawable()));
			// The new screen shows the home icon unmarked.
			assertEquals(R.drawable.epp_logo_01, resOf(((ImageView) next.findViewById(R.id.Imagemenu_main)).getDrawable()));
			next.findViewById(R.id.menu_main).performClick();
			// The home entry opens a new home, which the next pass of the loop taps from.
			home = next(next, EppMainActivity.class);
			assertTrue(next.isFinishing());
		}

		// the action bar: screens, and the product lists with their filters
		assertEquals(EppCatogeryActivity.class.getName(), click(home, R.id.LActProductCenter, EppCatogeryActivity.class).getComponent().getClassName());
		// The product-centre entry also closes the home.
		assertTrue(home.isFinishing());
		click(home, R.id.LActOrder, EppMemberActivity.class);
		home.findViewById(R.id.LActQr).performClick();
		// The scan entry starts CaptureActivity for a result.
		assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Each row gives the entry, its prod_type and its two category codes, where null means the
		// extra is not sent.
		Object[][] lists = { { R.id.tvmall, 0, null, null }, { R.id.tvmorebx, 4, null, null }, { R.id.tvmorexp, 0, "3", "0" },
				{ R.id.tvmorejp, 0, "3", "7" }, { R.id.tvmorerx, 0, "3", "2" }, { R.id.tvmoreth, 0, "3", "3" }, { R.id.tvmorerm, -1, "3", "7" },
				{ R.id.main_category_shdq, 3, null, null }, { R.id.main_category_xyj, 5, null, null }, { R.id.main_category_pj, 10, null, null },
				{ R.id.main_category_bx, 4, null, null }, { R.id.main_category_kt, 6, null, null } };
		for (Object[] entry : lists) {
			Intent list = click(home, (Integer) entry[0], EppProductListActivity.class);
			// The -9 default would show up here if prod_type were missing.
			assertEquals(entry[1], list.getIntExtra("prod_type", -9));
			assertEquals(entry[2], list.getStringExtra("par_catogery_code"));
			assertEquals(entry[3], list.getStringExtra("catogery_code"));
		}
		// The list with codes 3 and 2 holds the two products that the tree search found under the
		// 热销 leaf.
		assertEquals(List.of("42英寸智能液晶电视", "46英寸3D电视"),
				names(open(click(home, R.id.tvmorerx, EppProductListActivity.class), EppProductListActivity.class)));
	}

	/** The sales user (not a member) gets the touch layouts and the staff carousel. */
	@Test
	public void salesUserGetsTouchLayoutsAndStaffCarousel() {
		EppMainActivity home = home(SALES, SALES_PWD);
		// The sales user's home fills the same hot slot as the member's.
		assertEquals("101", home.findViewById(R.id.hotproduct).getTag());
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipperGuid);
		// The staff carousel holds a single item, which opens article 3 instead of article 2.
		waitFor("the carousel", () -> flipper.getChildCount() == 1);
		flipper.getChildAt(0).performClick();
		assertPage(started(home, WebViewActivity.class), ctx + "/article.do?id=3", "资讯平台");
		EppCatogeryActivity cats = open(click(home, R.id.menu_catery, EppCatogeryActivity.class), EppCatogeryActivity.class);
		assertEquals(4, click(cats, R.id.catogery_bx, EppProductListActivity.class).getIntExtra("prod_type", -1));
	}

	/** The news poll runs again while the home stays open: the carousel still shows each news image once. */
	@Test
	public void repeatedNewsPollKeepsOneCarousel() throws Exception {
		EppMainActivity home = home(MEMBER, MEMBER_PWD);
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipperGuid);
		waitFor("the carousel", () -> flipper.getChildCount() == 2);
		// runTimerJob runs the home's newsTask once more while the home is open.
		runTimerJob(home, "newsTask");
		assertEquals(2, flipper.getChildCount());
	}

	/** The bottom bar answers a touch before the first news load has come back (the server answers nothing while the test holds it). */
	@Test
	public void bottomBarAnswersATouchBeforeTheFirstNewsLoad() {
		Intent intent = login(MEMBER, MEMBER_PWD);
		EppMainActivity home;
		synchronized (server) {
			// While this block holds the server, the home and the tap on the bar run with no
			// server answer yet.
			home = open(intent, EppMainActivity.class);
			touch(home, R.id.menu_catery);
			started(home, EppCatogeryActivity.class);
		}
		// After the block ends, the server answers and the last product slot fills.
		waitFor("the product slots", () -> !text(home, R.id.pdTextView015).isEmpty());
	}

	/** Closing the home ends its news timer. */
	@Test
	public void closedHomeEndsItsNewsTimer() {
		Intent intent = login(MEMBER, MEMBER_PWD);
		// The home's timer thread is found by comparing the timer threads that exist before and
		// after the home is set up.
		Set<Thread> before = timerThreads();
		ActivityController<EppMainActivity> home = org.robolectric.Robolectric.buildActivity(EppMainActivity.class, intent).setup();
		Set<Thread> timers = timerThreads();
		timers.removeAll(before);
		assertEquals(1, timers.size());
		// The test waits for the first load to end before closing the home.
		waitFor("the product slots", () -> !text(home.get(), R.id.pdTextView015).isEmpty());
		home.pause().stop().destroy();
		// Destroying the home must end every timer thread it started.
		waitFor("the timer to end", () -> timers.stream().noneMatch(Thread::isAlive));
	}

	/** The shop screens need a login: without one they send the user to Login. */
	@Test
	public void shopScreensNeedALogin() {
		// Opened without a login, the member screen starts Login and closes itself.
		EppMemberActivity member = open(EppMemberActivity.class);
		started(member, LoginActivity.class);
		assertTrue(member.isFinishing());
	}

	private static String title(ListView lv, int position) {
		// The news adapter's items are NewsInfo objects.
		return ((NewsInfo) lv.getAdapter().getItem(position)).getTitle();
	}

	/** Scrolls the list to its last row and lets it come to rest there. */
	private static void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		// Idling the main looper runs the work the selection posted before settle lets the list
		// come to rest.
		shadowOf(Looper.getMainLooper()).idle();
		settle(lv);
	}
}
