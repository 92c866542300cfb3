/*
 * Part of the stand-in backend server (see StandInServer): the leaders' screens (location fixes,
 * notifications, customer and ranking analyses, retail details, sales statistics, orders and office
 * documents), all computed from the seed data and the stored sales.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StandInServer.Req;

class LeaderRoutes {

	static void register(final StandInServer s) {
		// a location fix of the user
		s.route("/MobileSubmit.do?method=SaveGPSInfo", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return "用户名或密码错误";
			s.add("gps", new JSONObject().put("user_name", u.getString("user_name")).put("x", r.p("x")).put("y", r.p("y"))
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return "success";
		});
		// the user's notices: 1 the documents waiting for the user's approval, 4 the orders waiting for audit
		s.route("/webservice/KonkaOaMobileInterface.do", r -> {
			JSONObject u = s.user(r);
			JSONArray out = new JSONArray();
			if (u == null)
				return out;
			if ("1".equals(r.p("type"))) {
				for (JSONObject f : files(s, u, "pending"))
					out.put(new JSONObject().put("title", f.getString("title")).put("add_date", f.getString("add_date")));
			} else if ("4".equals(r.p("type"))) {
				for (JSONObject o : orders(s, u, 0))
					out.put(new JSONObject().put("title", orderTitle(s, o)).put("add_date", o.getString("order_date")));
			}
			return out;
		});
		// customers of the user's branch, with their contacts
		s.route("/webservice/KonkaR3ShopInterface.do", r -> {
			JSONObject u = who(s, r);
			JSONArray out = new JSONArray();
			if (u == null)
				return out;
			for (JSONObject c : customers(s, u, r.p("ywy_user_name"), r.p("r3_code"), r.p("customer_name"))) {
				JSONObject row = new JSONObject().put("r3_name", c.getString("name")).put("dept_name", deptName(s, c.get("dept_id")))
						.put("ywy_name", realName(s, c.getString("ywy")));
				for (String k : new String[] { "c_name", "r3_code", "link_man_name", "link_man_tel", "link_man_mobile", "link_man_addr", "link_man_post", "host_name" })
					row.put(k, c.getString(k));
				out.put(row);
			}
			return out;
		});
		// per customer: the sales of its stores, its orders and its payments in the period, and its credit
		s.route("/webservice/KonkaR3OrSellReportInterface.do?method=getKonkaR3OrSellReportForR3ToJson", r -> {
			JSONObject u = who(s, r);
			if (u == null)
				return new JSONObject().put("list", new JSONArray());
			String from = day(r.p("begin_date")), to = day(r.p("end_date"));
			JSONArray list = new JSONArray();
			for (JSONObject c : customers(s, u, r.p("ywy_name"), r.p("r3_code"), "")) {
				BigDecimal[] sold = sum(salesAt(s, c, from, to)), bought = { BigDecimal.ZERO, BigDecimal.ZERO };
				for (JSONObject o : StandInServer.rows(s.list("orders")))
					if (o.getString("r3_code").equals(c.getString("r3_code")) && within(o.getString("order_date"), from, to)) {
						bought[0] = bought[0].add(dec(o.get("num")));
						bought[1] = bought[1].add(dec(o.get("num")).multiply(dec(o.get("price"))));
					}
				BigDecimal back = BigDecimal.ZERO;
				for (JSONObject p : StandInServer.rows(s.list("receipts")))
					if (p.getString("r3_code").equals(c.getString("r3_code")) && within(p.getString("date"), from, to))
						back = back.add(dec(p.get("money")));
				list.put(new JSONObject().put("add_day", c.getString("add_day")).put("r3_code", c.getString("r3_code")).put("r3_name", c.getString("name"))
						.put("total_counts_of_sale", sold[0].toPlainString()).put("total_money_of_sale", money(sold[1]))
						.put("total_counts_of_buy", bought[0].toPlainString()).put("total_money_of_buy", money(bought[1]))
						.put("cur_month_real_backmoney", money(back)).put("credit", money(dec(c.get("credit")))));
			}
			return new JSONObject().put("list", list);
		});
		// per customer: the month's sales, gross margin (price less the model's cost) and average price, and the same month a year before
		s.route("/webservice/KonkaR3MarginInterface.do?method=getR3MarginListToJson", r -> {
			JSONObject u = who(s, r);
			if (u == null)
				return new JSONObject().put("list", new JSONArray());
			int year = Integer.parseInt(r.p("year")), month = Integer.parseInt(r.p("month"));
			JSONArray list = new JSONArray();
			for (JSONObject c : customers(s, u, r.p("ywy_user_name"), r.p("r3_code"), r.p("customer_name"))) {
				List<JSONObject> now = salesAt(s, c, monthStart(year, month), monthEnd(year, month));
				List<JSONObject> before = salesAt(s, c, monthStart(year - 1, month), monthEnd(year - 1, month));
				BigDecimal[] n = sum(now), b = sum(before);
				Set<String> categories = new TreeSet<>();
				for (JSONObject x : now)
					categories.add(StandInServer.find(s.list("pl"), "id", model(s, x.get("model_id")).get("pl_id")).getString("name"));
				list.put(new JSONObject().put("category_name", String.join("、", categories)).put("customer_name", c.getString("name"))
						.put("r3_code", c.getString("r3_code")).put("pd_count", n[0].toPlainString()).put("pd_total_money", money(n[1]))
						.put("pj_ml_money", money(margin(s, now))).put("pj_unitprice", money(average(n)))
						.put("tb_pd_count", b[0].toPlainString()).put("tb_ml_money", money(margin(s, before))).put("tb_unitprice", money(average(b))));
			}
			return new JSONObject().put("list", list);
		});
		// branch ranking: each branch's sales against its target over the months
		s.route("/webservice/KonkaR3RankInterface.do?method=getKonkaR3OrderRankToJsonForFgs", r -> {
			if (who(s, r) == null)
				return new JSONObject();
			List<JSONObject> ranked = new ArrayList<>();
			for (JSONObject d : StandInServer.rows(s.list("depts")))
				ranked.add(rank(s, r, "dept_id", d.get("id"), storesOf(s, d.get("id"))).put("dept_name", d.getString("name")).put("dept_id", d.get("id") + ""));
			return ranking(ranked, "fgs_ratio");
		});
		// handler ranking: the sales of each handler at the branch's stores against the handler's target
		s.route("/webservice/KonkaR3RankInterface.do?method=getKonkaR3OrderRankToJsonForJb", r -> {
			if (who(s, r) == null)
				return new JSONObject();
			String dept = r.p("dept_id");
			Set<String> handlers = new TreeSet<>();
			for (JSONObject u : StandInServer.rows(s.list("users")))
				if (dept.equals(u.optString("dept_id")))
					handlers.add(u.getString("user_name"));
			Set<String> stores = storesOf(s, dept);
			for (JSONObject x : StandInServer.rows(s.list("sales")))
				if (stores.contains(x.getString("store_id")))
					handlers.add(x.getString("user_name"));
			List<JSONObject> ranked = new ArrayList<>();
			for (String h : handlers)
				ranked.add(rank(s, r, "user_name", h, stores).put("l4_dept_name", deptName(s, dept)).put("dept_name", realName(s, h)));
			return ranking(ranked, "jb_ratio");
		});
		// product ranking: quantity, amount and average price of each model sold in the period (at a branch's stores when one is given), most sold first
		s.route("/webservice/KonkaSellRankInterface.do?method=KonkaSellRankToJsonForModelNameForCx", r -> {
			JSONArray list = new JSONArray();
			if (who(s, r) == null)
				return new JSONObject().put("list", list);
			Map<String, List<JSONObject>> byModel = new TreeMap<>();
			Set<String> stores = storesOf(s, r.p("dept_id"));
			for (JSONObject x : sales(s, day(r.p("sell_date_start")), day(r.p("sell_date_end"))))
				if (r.p("dept_id").isEmpty() || stores.contains(x.getString("store_id")))
					byModel.computeIfAbsent(x.getString("model_id"), k -> new ArrayList<>()).add(x);
			List<JSONObject> rows = new ArrayList<>();
			for (Map.Entry<String, List<JSONObject>> e : byModel.entrySet()) {
				BigDecimal[] t = sum(e.getValue());
				rows.add(new JSONObject().put("model_name", model(s, e.getKey()).getString("name")).put("all_num", t[0].toPlainString())
						.put("all_price", money(t[1])).put("price", money(average(t))));
			}
			rows.sort((a, b) -> {
				int c = dec(b.opt("all_num")).compareTo(dec(a.opt("all_num")));
				return c != 0 ? c : dec(b.opt("all_price")).compareTo(dec(a.opt("all_price")));
			});
			for (JSONObject row : rows)
				list.put(row);
			return new JSONObject().put("list", list);
		});
		// retail data of the user's branch: type 3 each sale; type 2 totals per store, or per model of one store
		s.route("/webservice/KonkaMobileSailDataJson.do", r -> {
			JSONObject u = who(s, r);
			JSONArray out = new JSONArray();
			if (u == null)
				return out;
			Set<String> stores = storesOf(s, u.optString("dept_id"));
			Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
			List<JSONObject> found = sales(s, day(r.p("startime")), day(r.p("endtime")));
			found.sort((a, b) -> a.optString("sale_date").compareTo(b.optString("sale_date")));
			for (JSONObject x : found)
				if (stores.contains(x.getString("store_id")) && (r.p("store_id").isEmpty() || r.p("store_id").equals(x.getString("store_id")))
						&& (r.p("model_id").isEmpty() || r.p("model_id").equals(x.getString("model_id"))))
					groups.computeIfAbsent("3".equals(r.p("type_value")) ? x.get("id") + ""
							: r.p("store_id").isEmpty() ? x.getString("store_id") : x.getString("model_id"), k -> new ArrayList<>()).add(x);
			for (List<JSONObject> g : groups.values()) {
				JSONObject first = g.get(0);
				BigDecimal[] t = sum(g);
				JSONObject row = new JSONObject().put("store_id", first.getString("store_id")).put("store_name", store(s, first.get("store_id")).getString("name"))
						.put("sail_num", t[0].toPlainString()).put("sail_price", money(t[1]));
				if ("3".equals(r.p("type_value")))
					row.put("report_date", first.getString("sale_date"));
				if ("3".equals(r.p("type_value")) || !r.p("store_id").isEmpty())
					row.put("md_name", model(s, first.get("model_id")).getString("name"));
				out.put(row);
			}
			return out;
		});
		// stock analysis page: per customer of the user's branch and model, bought (orders), sold (sales at its stores) and left
		s.route("/webservice/KonkaMobileSailDataSearchToMob.do", r -> {
			JSONObject u = who(s, r);
			if (u == null)
				return StandInServer.page("进销存分析", "请先登录");
			StringBuilder b = new StringBuilder("<table><tr><th>客户</th><th>型号</th><th>进货</th><th>销售</th><th>库存</th></tr>");
			for (JSONObject c : customers(s, u, "", "", "")) {
				Map<String, int[]> byModel = new TreeMap<>();
				for (JSONObject o : StandInServer.rows(s.list("orders")))
					if (o.getString("r3_code").equals(c.getString("r3_code")))
						byModel.computeIfAbsent(o.get("model_id") + "", k -> new int[2])[0] += o.getInt("num");
				for (JSONObject x : salesAt(s, c, "0000-00-00", "9999-99-99"))
					byModel.computeIfAbsent(x.getString("model_id"), k -> new int[2])[1] += x.getInt("num");
				for (Map.Entry<String, int[]> e : byModel.entrySet())
					b.append("<tr><td>").append(c.getString("name")).append("</td><td>").append(model(s, e.getKey()).getString("name")).append("</td><td>")
							.append(e.getValue()[0]).append("</td><td>").append(e.getValue()[1]).append("</td><td>").append(e.getValue()[0] - e.getValue()[1])
							.append("</td></tr>");
			}
			return StandInServer.page("进销存分析", b + "</table>");
		});
		// combined statistics page: per branch, today's and this month's sales and this month's payments
		s.route("/webservice/KonkaR3JsBackMoneySailForDay.do", r -> {
			if (who(s, r) == null)
				return StandInServer.page("综合数据统计分析", "请先登录");
			String today = LocalDate.now().toString(), first = today.substring(0, 8) + "01";
			StringBuilder b = new StringBuilder("<table><tr><th>分公司</th><th>今日销量</th><th>今日销售额</th><th>本月销量</th><th>本月销售额</th><th>本月回款</th></tr>");
			for (JSONObject d : StandInServer.rows(s.list("depts"))) {
				Set<String> stores = storesOf(s, d.get("id"));
				List<JSONObject> day = new ArrayList<>(), month = new ArrayList<>();
				for (JSONObject x : sales(s, first, today))
					if (stores.contains(x.getString("store_id"))) {
						month.add(x);
						if (today.equals(x.getString("sale_date")))
							day.add(x);
					}
				BigDecimal back = BigDecimal.ZERO;
				for (JSONObject p : StandInServer.rows(s.list("receipts")))
					if (customer(s, p.get("r3_code")).get("dept_id").toString().equals(d.get("id").toString()) && within(p.getString("date"), first, today))
						back = back.add(dec(p.get("money")));
				BigDecimal[] td = sum(day), tm = sum(month);
				b.append("<tr><td>").append(d.getString("name")).append("</td><td>").append(td[0]).append("</td><td>").append(money(td[1]))
						.append("</td><td>").append(tm[0]).append("</td><td>").append(money(tm[1])).append("</td><td>").append(money(back)).append("</td></tr>");
			}
			return StandInServer.page("综合数据统计分析", b + "</table>");
		});
		// the user's own sales in the period: 1 per model, 2 per size, 3 per month (every month of the period, in order)
		s.route("/MobileList.do?method=GetStatistic", r -> {
			JSONObject u = s.user(r);
			JSONArray out = new JSONArray();
			if (u == null)
				return out;
			String from = day(r.p("startime")), to = day(r.p("endtime"));
			Map<String, List<JSONObject>> groups = new TreeMap<>();
			if ("3".equals(r.p("type")))
				for (YearMonth m = YearMonth.parse(from.substring(0, 7)); !m.isAfter(YearMonth.parse(to.substring(0, 7))); m = m.plusMonths(1))
					groups.put(m.toString(), new ArrayList<>());
			for (JSONObject x : sales(s, from, to))
				if (x.getString("user_name").equals(u.getString("user_name")))
					groups.computeIfAbsent("1".equals(r.p("type")) ? x.getString("model_id") : "2".equals(r.p("type")) ? x.get("size_id") + ""
							: x.getString("sale_date").substring(0, 7), k -> new ArrayList<>()).add(x);
			for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
				BigDecimal[] t = sum(g.getValue());
				JSONObject row = new JSONObject().put("SALENUM", t[0].toPlainString()).put("SALECASH", money(t[1]));
				if ("1".equals(r.p("type")))
					row.put("MD_NAME", model(s, g.getKey()).getString("name"));
				else if ("2".equals(r.p("type")))
					row.put("CC_ID", StandInServer.find(s.list("sizes"), "id", g.getKey()).getString("name").replace("寸", ""));
				else
					row.put("SALEDATE", g.getKey());
				out.put(row);
			}
			return out;
		});
		// the web login of the order pages: signs the user in (the password in the URL, or posted) and shows the page of the return URL
		s.route("/slogin.do?method=loginOnGet", r -> {
			JSONObject u = StandInServer.find(s.list("users"), "user_name", URLDecoder.decode(r.p("__username"), StandardCharsets.UTF_8));
			if (u == null || !u.getString("password").equals(r.params.containsKey("__userpass") ? r.p("__userpass") : r.p("__password")))
				return StandInServer.page("登录失败", "用户名或密码错误");
			URI back = URI.create(r.p("__return_url"));
			String query = back.getQuery() == null ? "" : back.getQuery();
			return orderPage(s, u, back.getPath(), query.startsWith("method=") ? query.substring(7) : "");
		});
		for (String path : new String[] { "/KonkaOrderAudit.do", "/customer/manager/JxcKonkaOrderRegister.do" })
			s.route(path, r -> {
				JSONObject u = who(s, r);
				return u == null ? StandInServer.page("请先登录", "会话已失效") : orderPage(s, u, r.path, r.p("method"));
			});
		// office documents: waiting for the user's approval; approved by the user (list1), issued to the branch (list2), the user's own (list3)
		s.route("/OaFiles.do", r -> filesPage(s, who(s, r), "待审文件", "pending"));
		s.route("/OaFileSearch.do?method=list1", r -> filesPage(s, who(s, r), "已审文件", "approved"));
		s.route("/OaFileSearch.do?method=list2", r -> filesPage(s, who(s, r), "下发文件", "issued"));
		s.route("/OaFileSearch.do?method=list3", r -> filesPage(s, who(s, r), "我的文件", "own"));
	}

	/** The order pages: the branch's orders waiting for audit (list) or audited (listorder), the user's own orders, the order form. */
	static String orderPage(StandInServer s, JSONObject u, String path, String method) throws JSONException {
		if ("addInMobile".equals(method)) {
			StringBuilder b = new StringBuilder("<form method=\"post\"><select name=\"model_id\">");
			for (JSONObject m : StandInServer.rows(s.list("models")))
				b.append("<option value=\"").append(m.get("id")).append("\">").append(m.getString("name")).append(" ").append(m.get("price")).append("元</option>");
			return StandInServer.page("在线下单", b + "</select><input name=\"num\"><input type=\"submit\" value=\"下单\"></form>");
		}
		List<JSONObject> shown = new ArrayList<>();
		String title;
		if ("list".equals(method) || "listorder".equals(method)) {
			title = "list".equals(method) ? "待审订单" : "已审订单";
			shown = orders(s, u, "list".equals(method) ? 0 : 1);
		} else {
			title = "我的订单";
			for (JSONObject o : StandInServer.rows(s.list("orders")))
				if (o.getString("user_name").equals(u.getString("user_name")))
					shown.add(o);
		}
		StringBuilder b = new StringBuilder("<table><tr><th>订单</th><th>客户</th><th>型号</th><th>数量</th><th>金额</th><th>日期</th></tr>");
		for (JSONObject o : shown)
			b.append("<tr><td>").append(o.get("id")).append("</td><td>").append(customer(s, o.get("r3_code")).getString("name")).append("</td><td>")
					.append(model(s, o.get("model_id")).getString("name")).append("</td><td>").append(o.get("num")).append("</td><td>")
					.append(money(dec(o.get("num")).multiply(dec(o.get("price"))))).append("</td><td>").append(o.getString("order_date")).append("</td></tr>");
		return StandInServer.page(title, b + "</table>");
	}

	static String filesPage(StandInServer s, JSONObject u, String title, String which) throws JSONException {
		if (u == null)
			return StandInServer.page(title, "请先登录");
		String[] states = { "待审", "已审", "已下发" };
		StringBuilder b = new StringBuilder("<table><tr><th>标题</th><th>拟稿人</th><th>状态</th><th>日期</th></tr>");
		for (JSONObject f : files(s, u, which))
			b.append("<tr><td>").append(f.getString("title")).append("</td><td>").append(realName(s, f.getString("author"))).append("</td><td>")
					.append(states[f.getInt("state")]).append("</td><td>").append(f.getString("add_date")).append("</td></tr>");
		return StandInServer.page(title, b + "</table>");
	}

	/** The ids of a branch's stores. */
	static Set<String> storesOf(StandInServer s, Object dept) throws JSONException {
		Set<String> out = new TreeSet<>();
		for (JSONObject st : StandInServer.rows(s.list("stores")))
			if (st.get("dept_id").toString().equals(dept.toString()))
				out.add(st.get("id") + "");
		return out;
	}

	/** One ranked row: the sales at some stores (of a handler when ranking handlers) in the months asked, and the target for them. */
	static JSONObject rank(StandInServer s, Req r, String key, Object who, Set<String> stores) throws JSONException {
		int year = Integer.parseInt(r.p("year")), from = Integer.parseInt(r.p("month_start")), to = Integer.parseInt(r.p("month_end"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject x : sales(s, monthStart(year, from), monthEnd(year, to)))
			if (stores.contains(x.getString("store_id")) && ("dept_id".equals(key) || who.equals(x.getString("user_name"))))
				found.add(x);
		BigDecimal[] t = sum(found);
		JSONObject target = StandInServer.find(s.list("targets"), key, who);
		BigDecimal rw = target == null ? BigDecimal.ZERO : dec(target.get("rw_money")).multiply(BigDecimal.valueOf(to - from + 1));
		return new JSONObject().put("all_num", t[0].toPlainString()).put("all_price", money(t[1])).put("rw_money", money(rw)).put("sale", percent(t[1], rw));
	}

	/** Rows by amount, each with its share of the total, and the totals. */
	static JSONObject ranking(List<JSONObject> rows, String shareKey) throws JSONException {
		BigDecimal num = BigDecimal.ZERO, price = BigDecimal.ZERO, rw = BigDecimal.ZERO;
		for (JSONObject row : rows) {
			num = num.add(dec(row.get("all_num")));
			price = price.add(dec(row.get("all_price")));
			rw = rw.add(dec(row.get("rw_money")));
		}
		rows.sort((a, b) -> dec(b.opt("all_price")).compareTo(dec(a.opt("all_price"))));
		JSONArray list = new JSONArray();
		for (JSONObject row : rows)
			list.put(row.put(shareKey, percent(dec(row.get("all_price")), price)));
		return new JSONObject().put("list", list).put("rw_money", money(rw)).put("total_price", money(price)).put("total_num", num.toPlainString())
				.put("rw_sale", percent(price, rw));
	}

	static String percent(BigDecimal part, BigDecimal whole) {
		return whole.signum() == 0 ? "0.00" : money(part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP));
	}

	static String monthStart(int year, int month) {
		return String.format("%04d-%02d-01", year, month);
	}

	static String monthEnd(int year, int month) {
		return YearMonth.of(year, month).atEndOfMonth().toString();
	}

	/** yyyy-MM-dd of a date that may be unpadded ("2026-3-5") and may carry a time. */
	static String day(String d) {
		String[] p = d.trim().split(" ")[0].split("-");
		return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	static boolean within(String date, String from, String to) {
		return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
	}

	static BigDecimal dec(Object v) {
		return new BigDecimal(v.toString());
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static JSONObject model(StandInServer s, Object id) throws JSONException {
		return StandInServer.find(s.list("models"), "id", id);
	}

	static JSONObject store(StandInServer s, Object id) throws JSONException {
		return StandInServer.find(s.list("stores"), "id", id);
	}

	static String deptName(StandInServer s, Object id) throws JSONException {
		return StandInServer.find(s.list("depts"), "id", id).getString("name");
	}

	static String realName(StandInServer s, String userName) throws JSONException {
		JSONObject u = StandInServer.find(s.list("users"), "user_name", userName);
		return u == null ? userName : u.getString("real_name");
	}

	/** The stored sales from one day to another, both included. */
	static List<JSONObject> sales(StandInServer s, String from, String to) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject x : StandInServer.rows(s.list("sales")))
			if (within(x.getString("sale_date"), from, to))
				out.add(x);
		return out;
	}

	static List<JSONObject> salesAt(StandInServer s, JSONObject customer, String from, String to) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray stores = customer.getJSONArray("store_ids");
		for (JSONObject x : sales(s, from, to))
			for (int i = 0; i < stores.length(); i++)
				if (stores.get(i).toString().equals(x.getString("store_id")))
					out.add(x);
		return out;
	}

	/** Quantity and amount of some sales. */
	static BigDecimal[] sum(List<JSONObject> sales) throws JSONException {
		BigDecimal[] t = { BigDecimal.ZERO, BigDecimal.ZERO };
		for (JSONObject x : sales) {
			t[0] = t[0].add(dec(x.get("num")));
			t[1] = t[1].add(dec(x.get("all_price")));
		}
		return t;
	}

	static BigDecimal average(BigDecimal[] t) {
		return t[0].signum() == 0 ? BigDecimal.ZERO : t[1].divide(t[0], 2, RoundingMode.HALF_UP);
	}

	static BigDecimal margin(StandInServer s, List<JSONObject> sales) throws JSONException {
		BigDecimal m = BigDecimal.ZERO;
		for (JSONObject x : sales)
			m = m.add(dec(x.get("all_price")))
					.subtract(dec(x.get("num")).multiply(dec(StandInServer.find(s.list("model_costs"), "model_id", x.get("model_id")).get("cost"))));
		return m;
	}

	/** The customers of the user's branch, narrowed by salesman (name or user name), code and name. */
	static List<JSONObject> customers(StandInServer s, JSONObject u, String ywy, String code, String name) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : StandInServer.rows(s.list("customers")))
			if (c.get("dept_id").toString().equals(u.optString("dept_id"))
					&& (ywy.isEmpty() || c.getString("ywy").equals(ywy) || realName(s, c.getString("ywy")).contains(ywy))
					&& c.getString("r3_code").contains(code) && c.getString("name").contains(name))
				out.add(c);
		return out;
	}

	/** The user of a request that signs with user_name and password (or userpass), username/userpass or __username/__userpass. */
	static JSONObject who(StandInServer s, Req r) throws JSONException {
		if (!r.params.containsKey("user_name"))
			return s.user(r);
		JSONObject u = StandInServer.find(s.list("users"), "user_name", r.p("user_name"));
		return u != null && u.getString("password").equals(r.params.containsKey("password") ? r.p("password") : r.p("userpass")) ? u : null;
	}

	static JSONObject customer(StandInServer s, Object r3Code) throws JSONException {
		return StandInServer.find(s.list("customers"), "r3_code", r3Code);
	}

	/** The orders in a state (0 waiting for audit, 1 audited) of the customers of the user's branch. */
	static List<JSONObject> orders(StandInServer s, JSONObject u, int state) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : StandInServer.rows(s.list("orders"))) {
			JSONObject c = customer(s, o.get("r3_code"));
			if (o.getInt("state") == state && c != null && c.get("dept_id").toString().equals(u.optString("dept_id")))
				out.add(o);
		}
		return out;
	}

	static String orderTitle(StandInServer s, JSONObject o) throws JSONException {
		return o.getString("r3_code") + " " + customer(s, o.get("r3_code")).getString("name") + " "
				+ StandInServer.find(s.list("models"), "id", o.get("model_id")).getString("name") + " " + o.getInt("num") + "台";
	}

	/** Office documents: pending (waiting for the user's approval), approved (by the user), issued (to the user's branch), own. */
	static List<JSONObject> files(StandInServer s, JSONObject u, String which) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		String me = u.getString("user_name");
		for (JSONObject f : StandInServer.rows(s.list("oa_files"))) {
			int state = f.getInt("state");
			if ("pending".equals(which) ? state == 0 && me.equals(f.getString("approver"))
					: "approved".equals(which) ? state == 1 && me.equals(f.getString("approver"))
							: "issued".equals(which) ? state == 2 && f.get("dept_id").toString().equals(u.optString("dept_id"))
									: me.equals(f.getString("author")))
				out.add(f);
		}
		return out;
	}
}
