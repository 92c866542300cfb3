/*
 * Part of the stand-in backend server (see StandInServer): the member shop's product list, and the
 * shop's web pages (product detail, cart, member orders, points and rebates, extended warranty).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StandInServer.Req;

class ShopRoutes {

	/** Price ranges of pd_price 1..6 (yuan, upper bound excluded). */
	private static final int[] PRICES = { 0, 1000, 2000, 3000, 5000, 10000, Integer.MAX_VALUE };

	static void register(final StandInServer s) {
		// products: filtered by kind, type, label, size, price and text, sorted, one page
		s.route("/webservice/EcPdListForMobile.do", r -> {
			if (s.user(r) == null)
				return "用户名或密码错误";
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : StandInServer.rows(s.list("products")))
				if (matches(p, r))
					rows.add(p);
			String order = r.p("order_by_price_desc").equals("1") ? "price" : r.p("order_by_sale_num_desc").equals("1") ? "sale_num"
					: r.p("order_by_num_desc_desc").equals("1") ? "view_count" : null;
			if (order != null)
				rows.sort(Comparator.comparingDouble((JSONObject p) -> p.optDouble(order)).reversed());
			int size = r.p("pageSize").isEmpty() ? 10 : Integer.parseInt(r.p("pageSize"));
			int from = Math.min(rows.size(), ((r.p("requestPage").isEmpty() ? 1 : Integer.parseInt(r.p("requestPage"))) - 1) * size);
			JSONArray out = new JSONArray();
			for (JSONObject p : rows.subList(from, Math.min(rows.size(), from + size)))
				out.put(new JSONObject().put("goods_id", p.get("id") + "").put("main_pic", p.getString("main_pic"))
						.put("original_price", p.get("original_price") + "").put("pd_name", p.getString("pd_name"))
						.put("pd_size", p.getString("pd_size")).put("pd_sn", p.getString("pd_sn")).put("price", p.get("price") + "")
						.put("sale_num", p.get("sale_num") + ""));
			return out;
		});
		// the shop's pages, by module
		s.route("/Skip.do", r -> {
			JSONObject u = s.user(r);
			String mod = r.p("mod_id");
			if (mod.equals("20001"))
				return productPage(s, r.p("goods_id"));
			if (u == null)
				return StandInServer.page("请先登录", "用户名或密码错误");
			String who = "<p>会员：" + u.getString("real_name") + "（" + u.optString("card_level_name") + "）</p>";
			if (mod.equals("20002")) {
				StringBuilder b = new StringBuilder(who + "<ul>");
				for (JSONObject c : StandInServer.rows(s.list("carts")))
					if (u.get("id").toString().equals(c.get("user_id") + ""))
						b.append(item(s, c));
				return StandInServer.page("购物车", b + "</ul>");
			}
			String[][] orderPages = { { "10001", "进行中订单", "进行中" }, { "10005", "已完成订单", "已完成" }, { "10006", "已取消订单", "已取消" },
					{ "10003", "返利查询", "已完成" } };
			int points = 0, rebate = 0;
			StringBuilder b = new StringBuilder(who + "<ul>");
			for (String[] page : orderPages)
				if (page[0].equals(mod)) {
					for (JSONObject o : userOrders(s, u, page[2]))
						b.append(item(s, o).replace("</li>", mod.equals("10003") ? " 返利 " + o.optInt("rebate") + " 元</li>" : "</li>"));
					return StandInServer.page(page[1], b + "</ul>");
				}
			for (JSONObject o : userOrders(s, u, "已完成")) {
				points += o.optInt("points");
				rebate += o.optInt("rebate");
			}
			if (mod.equals("10002"))
				return StandInServer.page("我的积分", who + "<p>可用积分：" + points + "</p>");
			if (mod.equals("10004"))
				return StandInServer.page("我的返利", who + "<p>累计返利：" + rebate + " 元</p>");
			return StandInServer.page("会员商城", who + "<p>没有这个页面：" + mod + "</p>");
		});
		// extended warranty: the member's completed orders can be covered
		s.route("/wap/Ybfw.do", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return StandInServer.page("延保服务", "请先登录");
			StringBuilder b = new StringBuilder("<p>会员：" + u.getString("real_name") + "</p><p>可延保的商品：</p><ul>");
			for (JSONObject o : userOrders(s, u, "已完成"))
				b.append(item(s, o));
			return StandInServer.page("延保服务", b + "</ul>");
		});
	}

	private static boolean matches(JSONObject p, Req r) throws JSONException {
		if (!r.p("prod_type").isEmpty() && p.getInt("prod_type") != Integer.parseInt(r.p("prod_type")))
			return false;
		if (!r.p("pd_type").isEmpty() && p.getInt("pd_type") != Integer.parseInt(r.p("pd_type")))
			return false;
		if (!r.p("label_of_cate").isEmpty()) {
			boolean labelled = false;
			for (int i = 0; i < p.getJSONArray("labels").length(); i++)
				labelled |= r.p("label_of_cate").equals(p.getJSONArray("labels").get(i) + "");
			if (!labelled)
				return false;
		}
		if (!r.p("pd_price").isEmpty()) {
			int code = Integer.parseInt(r.p("pd_price"));
			if (p.getDouble("price") < PRICES[code - 1] || p.getDouble("price") >= PRICES[code])
				return false;
		}
		if (!r.p("pd_size_type").isEmpty()) {
			int code = Integer.parseInt(r.p("pd_size_type")), size = p.optInt("size");
			// 31: under 32", 39: 39/40", 50: 49/50", 59: 58" and up, others the size itself
			if (size == 0 || !(code == 31 ? size < 32 : code == 59 ? size >= 58 : code == 39 ? size == 39 || size == 40
					: code == 50 ? size == 49 || size == 50 : size == code))
				return false;
		}
		String text = r.p("pd_sn_or_pd_name_like").toLowerCase();
		return (p.getString("pd_sn") + "\n" + p.getString("pd_name")).toLowerCase().contains(text);
	}

	/** The product page; each visit counts as a view. */
	private static String productPage(StandInServer s, String id) throws JSONException {
		JSONObject p = StandInServer.find(s.list("products"), "id", id);
		if (p == null)
			return StandInServer.page("产品详情", "没有这个商品：" + id);
		p.put("view_count", p.optInt("view_count") + 1);
		return StandInServer.page(p.getString("pd_name"), "<p>型号：" + p.getString("pd_sn") + "</p><p>规格：" + p.getString("pd_size")
				+ "</p><p>会员价：" + p.get("price") + " 元，原价 " + p.get("original_price") + " 元</p><p>已售 " + p.get("sale_num")
				+ "，浏览 " + p.get("view_count") + "</p>");
	}

	private static List<JSONObject> userOrders(StandInServer s, JSONObject u, String state) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : StandInServer.rows(s.list("member_orders")))
			if (u.get("id").toString().equals(o.get("user_id") + "") && state.equals(o.getString("state")))
				out.add(o);
		return out;
	}

	/** A cart or order line: product name, model, count and amount. */
	private static String item(StandInServer s, JSONObject line) throws JSONException {
		JSONObject p = StandInServer.find(s.list("products"), "id", line.get("goods_id"));
		return "<li>" + (line.has("state") ? "订单 " + line.get("id") + "：" : "") + p.getString("pd_name") + "（" + p.getString("pd_sn") + "）× "
				+ line.getInt("num") + "，" + p.getInt("price") * line.getInt("num") + " 元</li>";
	}
}
