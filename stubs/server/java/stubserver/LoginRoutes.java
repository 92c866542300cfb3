/*
 * Part of the stand-in backend server (see StandInServer): login, session, version check, base
 * data, splash/carousel images and the article list.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StandInServer.Reply;
import stubserver.StandInServer.Req;

class LoginRoutes {

	static void register(final StandInServer s) {
		// shop login: the member's record, or id -1 for a wrong name or password
		s.route("/webservice/EcUserLoginForMobile.do", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return new JSONObject().put("id", "-1");
			return new JSONObject().put("id", u.get("id")).put("user_name", u.get("user_name")).put("real_name", u.get("real_name"))
					.put("user_type", u.get("user_type")).put("card_no", u.optString("card_no"))
					.put("ecBaseCardLevel", new JSONObject().put("card_level_name", u.optString("card_level_name")))
					.put("bank_account_name", u.optString("real_name")).put("bank_account", u.optString("bank_account"))
					.put("bank_name", u.optString("bank_name"));
		});
		// session login: user, sid and the landing page; refused to a user without a sales-system account
		s.route("/m/l.do", r -> {
			JSONObject u = StandInServer.find(s.list("users"), "user_name", r.p("username"));
			if (u == null || !u.getString("password").equals(r.p("password")))
				return new JSONObject().put("status", "401").put("msg", "用户名或密码错误");
			if (!u.has("mobile_user_type"))
				return new JSONObject().put("status", "403").put("msg", "没有销售系统账号");
			String sid = UUID.randomUUID().toString();
			u.put("sid", sid);
			return new JSONObject().put("status", "0").put("sid", sid)
					.put("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("user", new JSONObject().put("id", u.get("id") + "").put("dept_id", u.optString("dept_id"))
							.put("mobile_user_type", u.getString("mobile_user_type")))
					.put("success", s.url("/m/index.do?username=" + u.getString("user_name")));
		});
		s.route("/slogin.do?method=logout", r -> {
			for (int i = 0; i < s.list("users").length(); i++)
				s.list("users").getJSONObject(i).remove("sid");
			return "success";
		});
		s.route("/m/index.do", r -> {
			JSONObject u = StandInServer.find(s.list("users"), "sid", r.p("sid"));
			if (u == null)
				return StandInServer.page("请重新登录", "会话已失效");
			StringBuilder b = new StringBuilder("<p>" + u.getString("real_name") + "</p><ul>");
			for (Object store : storesOf(s, u))
				b.append("<li>").append(((JSONObject) store).getString("name")).append("</li>");
			return StandInServer.page("移动门户", b + "</ul>");
		});
		// base data: models, sizes, categories and competitor models; then the user's stores
		s.route("/MobileList.do?method=newData", r -> {
			if (s.user(r) == null)
				return "用户名或密码错误";
			JSONObject d = s.data();
			return new JSONObject().put("dataPatch", d.getString("dataPatch")).put("modelList", d.getJSONArray("models"))
					.put("sizeList", d.getJSONArray("sizes")).put("plList", d.getJSONArray("pl"))
					.put("brandList", d.getJSONArray("brands"));
		});
		s.route("/MobileList.do?method=newDataNow", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return "用户名或密码错误";
			return new JSONObject().put("storeList", new JSONArray(storesOf(s, u)));
		});
		s.route("/mobile/version.json", r -> s.data().getJSONObject("version"));
		s.route("/mobile/konkaepp.apk", r -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(s.data().getJSONObject("version").toString().getBytes(StandardCharsets.UTF_8));
			}
			return new Reply("application/vnd.android.package-archive", out.toByteArray());
		});
		// carousel images of one type
		s.route("/webservice/KonkaArticleImgInterface.do", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject b : StandInServer.rows(s.list("banners"))) {
				if (b.getString("type_id").equals(r.p("type_id")))
					out.put(new JSONObject().put("id", b.get("id") + "").put("image_path", s.url("/images/" + b.getString("file")))
							.put("image_url", s.url(b.getString("link"))).put("image_desc", b.getString("desc"))
							.put("view_count", b.optInt("view_count") + ""));
			}
			return out;
		});
		// articles, newest first, filtered by type, dates and push state, one page
		s.route("/webservice/KonkaPeArticleInfoInterface.do", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : StandInServer.rows(s.list("articles"))) {
				if ((r.p("article_type_id").isEmpty() || a.getString("type_id").equals(r.p("article_type_id")))
						&& (r.p("startime").isEmpty() || a.getString("pub_date").compareTo(r.p("startime")) > 0)
						&& (r.p("endtime").isEmpty() || a.getString("pub_date").compareTo(r.p("endtime")) < 0)
						&& (r.p("is_send").isEmpty() || r.p("is_send").equals(a.optInt("is_send") + "")))
					rows.add(a);
			}
			rows.sort((a, b) -> b.optString("pub_date").compareTo(a.optString("pub_date")));
			JSONArray out = new JSONArray();
			for (JSONObject a : page(rows, r)) {
				out.put(new JSONObject().put("id", a.get("id") + "").put("title", a.getString("title")).put("summary", a.getString("summary"))
						.put("link_out_addr", s.url("/article.do?id=" + a.get("id"))).put("pub_date", a.getString("pub_date"))
						.put("view_count", a.optInt("view_count") + "").put("img_path", a.optString("img").isEmpty() ? "" : "images/" + a.getString("img")));
			}
			return out;
		});
		s.route("/article.do", r -> {
			JSONObject a = StandInServer.find(s.list("articles"), "id", r.p("id"));
			if (a == null)
				return StandInServer.page("资讯", "没有这篇资讯");
			a.put("view_count", a.optInt("view_count") + 1);
			return StandInServer.page(a.getString("title"), "<p>" + a.getString("pub_date") + "</p><p>" + a.getString("summary") + "</p>");
		});
	}

	/** The stores linked to a user. */
	static List<Object> storesOf(StandInServer s, JSONObject u) throws JSONException {
		List<Object> out = new ArrayList<>();
		JSONArray ids = u.optJSONArray("stores");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject st = StandInServer.find(s.list("stores"), "id", ids.get(i));
			if (st != null)
				out.add(new JSONObject().put("id", st.get("id") + "").put("name", st.getString("name")));
		}
		return out;
	}

	/** One page (pager.requestPage from 1, pager.pageSize) of a list. */
	static <T> List<T> page(List<T> rows, Req r) {
		int size = r.p("pager.pageSize").isEmpty() ? 40 : Integer.parseInt(r.p("pager.pageSize"));
		int pageNo = r.p("pager.requestPage").isEmpty() ? 1 : Integer.parseInt(r.p("pager.requestPage"));
		int from = Math.min(rows.size(), (pageNo - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}
}
