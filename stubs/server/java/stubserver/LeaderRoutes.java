/*
 * Part of the stand-in backend server (see StandInServer): the leaders' screens (location fixes,
 * notifications, customer and ranking analyses, retail details, sales statistics, orders and office
 * documents), all computed from the seed data and the stored sales.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
	}

	/** The user of a request that signs with user_name/password, username/userpass or __username/__userpass. */
	static JSONObject who(StandInServer s, Req r) throws JSONException {
		if (!r.params.containsKey("user_name"))
			return s.user(r);
		JSONObject u = StandInServer.find(s.list("users"), "user_name", r.p("user_name"));
		return u != null && u.getString("password").equals(r.p("password")) ? u : null;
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
