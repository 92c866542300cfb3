/*
 * Part of the stand-in backend server (see StandInServer): the leaders' screens (location fixes,
 * notifications, customer and ranking analyses, retail details, sales statistics, orders and office
 * documents), all computed from the seed data and the stored sales.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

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
	}
}
