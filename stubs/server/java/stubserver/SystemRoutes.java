/*
 * Part of the stand-in backend server (see StandInServer): password change, feedback, rest-day
 * report, and the wage and feedback pages of the settings screen.
 */
package stubserver;

import org.json.JSONObject;

import stubserver.StandInServer.Req;

class SystemRoutes {

	static void register(final StandInServer s) {
		// change password: the current one must match; the new one is stored
		s.route("/MobileSubmit.do?method=ModifyPass", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return "原密码错误";
			if (r.p("new_userpass").isEmpty() || !r.p("new_userpass").equals(r.p("new_userpass_r")))
				return "两次输入的新密码不一致";
			u.put("password", r.p("new_userpass"));
			return "success";
		});
		// feedback form: stored with its sender
		s.route("/MobileSubmit.do?method=DoSubmit08", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return "用户名或密码错误";
			s.add("feedbacks", new JSONObject().put("user_id", u.get("id")).put("message_type", r.p("message_type"))
					.put("report_date", r.p("report_date")).put("cusname", r.p("cusname")).put("cusphone", r.p("cusphone"))
					.put("content", r.p("content")));
			return "success";
		});
		// rest-day report: stored with its sender
		s.route("/MobileSubmit.do?method=DoSubmit07", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return "用户名或密码错误";
			s.add("rests", new JSONObject().put("user_id", u.get("id")).put("date", r.p("date")).put("retail_desc", r.p("retail_desc")));
			return "success";
		});
		// wage page (WebView): the user named by the request
		s.route("/wage/", r -> {
			JSONObject u = webUser(s, r);
			if (u == null)
				return StandInServer.page("请重新登录", "用户名或密码错误");
			return StandInServer.page("工资查询", "<p>" + u.getString("real_name") + "（" + u.getString("user_name") + "，工号 " + u.get("id")
					+ "）</p><p>部门：" + u.optString("dept_id") + "</p>");
		});
		// login redirect to the feedback list (WebView): the user's own feedbacks
		s.route("/slogin.do", r -> {
			JSONObject u = s.user(r);
			if (u == null)
				return StandInServer.page("请重新登录", "用户名或密码错误");
			StringBuilder b = new StringBuilder("<p>" + u.getString("real_name") + "</p><ul>");
			for (JSONObject f : StandInServer.rows(s.list("feedbacks")))
				if (String.valueOf(u.get("id")).equals(String.valueOf(f.get("user_id"))))
					b.append("<li>").append(f.getString("report_date")).append(" ").append(f.getString("cusname")).append("：")
							.append(f.getString("content")).append("</li>");
			return StandInServer.page("意见反馈", b + "</ul>");
		});
	}

	/** The user of a web page: the posted username/userpass, or user_name/password in the URL. */
	static JSONObject webUser(StandInServer s, Req r) throws Exception {
		JSONObject u = s.user(r);
		if (u != null)
			return u;
		u = StandInServer.find(s.list("users"), "user_name", r.p("user_name"));
		return u != null && u.getString("password").equals(r.p("password")) ? u : null;
	}
}
