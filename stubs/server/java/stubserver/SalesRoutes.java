/*
 * Part of the stand-in backend server (see StandInServer): the sales staff's reports (sale, stock,
 * return, display machine, accessory, competitor sale), their lists and sums, the sale photos and
 * the short news list.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StandInServer.Reply;
import stubserver.StandInServer.Req;

class SalesRoutes {
	static final String WRONG_USER = "用户名或密码错误";

	static void register(final StandInServer s) {
		// a sale, new or (with id) edited; answers success:<id> so the photo can be linked to it
		s.route("/MobileSubmit.do?method=DoSubmit01", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return WRONG_USER;
			JSONObject row = r.p("id").isEmpty() ? new JSONObject() : mine(s, "sales", u, r.p("id"));
			if (row == null)
				return "没有这条销售记录";
			JSONObject model = StandInServer.find(s.list("models"), "id", r.p("select-choice-2"));
			int num = (int) number(r.p("sales_count"));
			double all = number(r.p("sales_price"));
			row.put("user_name", u.getString("user_name")).put("store_id", r.p("store_id")).put("model_id", r.p("select-choice-2"))
					.put("pl_id", or(r.p("select-choice-1"), model == null ? "" : model.get("pl_id") + ""))
					.put("size_id", or(r.p("select-choice-3"), model == null ? "" : model.get("size_id") + ""))
					.put("num", num).put("price", num == 0 ? 0 : all / num).put("all_price", all).put("sale_date", day(r.p("sale_date")))
					.put("memo", r.p("memo")).put("goodscode", r.p("goodscode")).put("realname", r.p("realname"))
					.put("phonenum", r.p("phonenum")).put("addresss", r.p("addresss")).put("mastercode", r.p("mastercode"));
			if (!row.has("id"))
				s.add("sales", row.put("status", 0).put("report_date", today()).put("attachments", new JSONArray()));
			return "success:" + row.get("id");
		});
		s.route("/MobileSubmit.do?method=DoSubmit02", r -> report(s, r, "stocks", "select-choice-1", "sales_count", new JSONObject()
				.put("pl_id", r.p("select-choice-2")).put("size_id", r.p("select-choice-3")).put("goodscode", r.p("goodscode"))));
		s.route("/MobileSubmit.do?method=DoSubmit03", r -> report(s, r, "returns", "select-choice-1", "sales_count", new JSONObject()
				.put("pl_id", r.p("select-choice-2")).put("size_id", r.p("select-choice-3")).put("goodscode", r.p("goodscode"))
				.put("return_reason", r.p("return_reason")).put("realname", r.p("realname")).put("phonenum", r.p("phonenum"))
				.put("addresss", r.p("addresss")).put("return_date", day(r.p("sale_date")))));
		// a display machine, new or (with id) edited; a down date up to today takes it down
		s.route("/MobileSubmit.do?method=DoSubmit04", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return WRONG_USER;
			JSONObject row = r.p("id").isEmpty() ? null : mine(s, "display_machines", u, r.p("id"));
			if (!r.p("id").isEmpty() && row == null)
				return "没有这台样机";
			return report(s, r, "display_machines", "pd_id", "count", (row == null ? new JSONObject() : row)
					.put("price", number(r.p("price"))).put("up_date", day(r.p("up_date"))).put("down_date", day(r.p("down_date")))
					.put("goodscode", r.p("goodscode")));
		});
		s.route("/MobileSubmit.do?method=DoSubmit05", r -> report(s, r, "accessories", null, "sales_count", new JSONObject()
				.put("item_id", r.p("select-choice-1"))));
		s.route("/MobileSubmit.do?method=DoSubmit06", r -> report(s, r, "competitor_sales", "model", "sales_count", new JSONObject()
				.put("price", number(r.p("sales_price")))));

		// one sale with its photos
		s.route("/MobileList.do?method=GetModel", r -> {
			JSONObject u = s.user(r);
			JSONObject sale = u == null ? null : mine(s, "sales", u, r.p("id"));
			if (sale == null)
				return "null";
			JSONArray att = new JSONArray();
			for (JSONObject a : StandInServer.rows(sale.getJSONArray("attachments")))
				att.put(new JSONObject().put("save_path", a.getString("save_path")));
			JSONObject store = store(s, sale.getString("store_id"));
			JSONObject dept = store == null ? null : StandInServer.find(s.list("depts"), "id", store.get("dept_id"));
			return saleRow(s, sale).put("dept_id", sale.getString("store_id")).put("memo", sale.getString("memo"))
					.put("phonenum", sale.getString("phonenum")).put("addresss", sale.getString("addresss"))
					.put("mastercode", sale.getString("mastercode")).put("subcomp_name", dept == null ? "" : dept.getString("name"))
					.put("map", new JSONObject().put("attachment", att));
		});
		// the user's reports of one kind in a date range: 1 sales, 2 display machines, 3 one display machine, 6 competitor sales
		s.route("/MobileList.do?method=GetHis", r -> {
			JSONObject u = s.user(r);
			JSONArray out = new JSONArray();
			if (u == null)
				return out;
			String type = r.p("type");
			List<JSONObject> rows = new ArrayList<>();
			if ("1".equals(type)) {
				for (JSONObject sale : mine(s, "sales", u))
					if (inRange(sale.getString("sale_date"), r) && (r.p("status").isEmpty() || r.p("status").equals(sale.get("status") + "")))
						rows.add(saleRow(s, sale).put("deduct", "0"));
				rows.sort((a, b) -> (b.optString("sale_date") + b.optString("id")).compareTo(a.optString("sale_date") + a.optString("id")));
			} else if ("2".equals(type) || "3".equals(type)) {
				for (JSONObject m : mine(s, "display_machines", u)) {
					boolean down = !m.getString("down_date").isEmpty() && m.getString("down_date").compareTo(today()) <= 0;
					if ("3".equals(type) ? r.p("id").equals(m.get("id") + "")
							: "0".equals(r.p("is_up")) ? down && inRange(m.getString("down_date"), r)
									: !down && (r.p("endtime").isEmpty() || m.getString("up_date").compareTo(day(r.p("endtime"))) <= 0))
						rows.add(reportRow(s, m, "models").put("price", m.get("price")).put("up_date", m.getString("up_date"))
								.put("down_date", m.getString("down_date")).put("memo", m.getString("memo")));
				}
			} else if ("6".equals(type)) {
				for (JSONObject c : mine(s, "competitor_sales", u))
					if (inRange(c.getString("report_date"), r))
						rows.add(reportRow(s, c, "brands").put("model_id", c.getString("model_id")).put("price", c.get("price"))
								.put("report_time", c.getString("report_date")));
			}
			for (JSONObject row : rows)
				out.put(row);
			return out;
		});
		// the month's sales count and amount of the commission calculator
		s.route("/MobileList.do?method=CalPayment", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return WRONG_USER;
			long num = 0;
			double price = 0;
			for (JSONObject sale : mine(s, "sales", u))
				if (inRange(sale.getString("sale_date"), r)) {
					num += sale.getInt("num");
					price += sale.getDouble("all_price");
				}
			return new JSONObject().put("num", num).put("price", price);
		});
		s.route("/MobileList.do?method=GetListNews", r -> {
			JSONArray out = new JSONArray();
			if (s.user(r) == null)
				return out;
			List<JSONObject> rows = StandInServer.rows(s.list("articles"));
			rows.sort((a, b) -> b.optString("pub_date").compareTo(a.optString("pub_date")));
			int start = (int) number(r.p("start")), limit = r.p("limit").isEmpty() ? 10 : (int) number(r.p("limit"));
			for (JSONObject a : rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + limit)))
				out.put(new JSONObject().put("title", a.getString("title")).put("content", a.getString("summary"))
						.put("report_date", a.getString("pub_date")));
			return out;
		});

		// a photo linked to a record (a sale: KONKA_MOBILE_SAIL_DATA); kept and served at its save_path
		s.route("/webservice/MobileAttachment.do", r -> {
			byte[] file = r.files.get("profile_picture");
			if (file == null)
				return "没有上传文件";
			JSONObject a = s.add("attachments", new JSONObject().put("link_tab", r.p("link_tab")).put("link_id", r.p("link_id"))
					.put("file_desc", r.p("file_desc")).put("file_name", r.fileNames.get("profile_picture"))
					.put("content", Base64.getEncoder().encodeToString(file)));
			a.put("save_path", "attachment.do?id=" + a.get("id"));
			JSONObject sale = StandInServer.find(s.list("sales"), "id", r.p("link_id"));
			if ("KONKA_MOBILE_SAIL_DATA".equals(r.p("link_tab")) && sale != null)
				sale.getJSONArray("attachments").put(new JSONObject().put("save_path", a.getString("save_path")));
			return "success";
		});
		s.route("/attachment.do", r -> {
			JSONObject a = StandInServer.find(s.list("attachments"), "id", r.p("id"));
			if (a == null)
				return "没有这个附件";
			byte[] bytes = Base64.getDecoder().decode(a.getString("content"));
			return new Reply(bytes.length > 1 && bytes[1] == 'P' ? "image/png" : "image/jpeg", bytes);
		});
	}

	/** Stores one report of the user: store, model (from the field named, if any), count, memo and the extra fields. */
	static Object report(StandInServer s, Req r, String list, String modelField, String countField, JSONObject row) throws JSONException {
		JSONObject u = s.user(r);
		if (u == null)
			return WRONG_USER;
		row.put("user_name", u.getString("user_name")).put("store_id", r.p("store_id")).put("num", (int) number(r.p(countField)))
				.put("memo", r.p("memo"));
		if (modelField != null)
			row.put("model_id", r.p(modelField));
		if (!row.has("id"))
			s.add(list, row.put("report_date", today()));
		return "success";
	}

	/** A sale as the lists show it. */
	static JSONObject saleRow(StandInServer s, JSONObject sale) throws JSONException {
		return reportRow(s, sale, "models").put("model_id", sale.getString("model_id")).put("price", sale.get("price"))
				.put("all_price", sale.get("all_price")).put("realname", sale.getString("realname"))
				.put("sale_date", sale.getString("sale_date"));
	}

	/** Id, model name (from the models or the competitor brands), store name, count and report date of a stored report. */
	static JSONObject reportRow(StandInServer s, JSONObject row, String models) throws JSONException {
		JSONObject model = StandInServer.find(s.list(models), "id", row.getString("model_id"));
		JSONObject store = store(s, row.getString("store_id"));
		return new JSONObject().put("id", row.get("id") + "").put("model_name", model == null ? "" : model.getString("name"))
				.put("dept_name", store == null ? "" : store.getString("name")).put("num", row.get("num"))
				.put("report_date", row.getString("report_date"));
	}

	static JSONObject store(StandInServer s, String id) throws JSONException {
		return StandInServer.find(s.list("stores"), "id", id);
	}

	/** The user's rows of a list. */
	static List<JSONObject> mine(StandInServer s, String list, JSONObject u) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : StandInServer.rows(s.list(list)))
			if (u.getString("user_name").equals(row.optString("user_name")))
				out.add(row);
		return out;
	}

	static JSONObject mine(StandInServer s, String list, JSONObject u, String id) throws JSONException {
		JSONObject row = StandInServer.find(s.list(list), "id", id);
		return row != null && u.getString("user_name").equals(row.optString("user_name")) ? row : null;
	}

	/** Whether a day lies within the request's startime..endtime (either may be absent). */
	static boolean inRange(String date, Req r) {
		return (r.p("startime").isEmpty() || date.compareTo(day(r.p("startime"))) >= 0)
				&& (r.p("endtime").isEmpty() || date.compareTo(day(r.p("endtime"))) <= 0);
	}

	/** "2026-3-5" (as the app types dates) or "2026-03-05 10:00" as "2026-03-05"; other text as it is. */
	static String day(String d) {
		String[] p = d.trim().split("[- ]");
		try {
			return p.length < 3 ? d.trim() : String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (NumberFormatException e) {
			return d.trim();
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String or(String v, String fallback) {
		return v.isEmpty() ? fallback : v;
	}
}
