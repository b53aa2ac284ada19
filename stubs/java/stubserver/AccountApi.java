/*
 * Stand-in for the shop back end's account endpoints (/api/*.php): sign-in, e-mail codes,
 * registration and password reset, worked from the stub server's user table. A code is "mailed":
 * kept for its e-mail address (tests read it with StubServer.otpFor), never sent in an answer, and
 * registration checks it.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountApi {

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	private AccountApi() {
	}

	static void register(final StubServer s) {
		s.route("/api/login.php", (p, host) -> {
			Map<String, Object> user = s.find(s.users, "email", p.get("email"));
			if (user == null) {
				return "not_found";
			}
			if (!StubServer.str(user, "pass").equals(p.get("pass"))) {
				return "wrong_pass";
			}
			user.put("token", p.getOrDefault("token", ""));
			return "success:" + StubServer.str(user, "id");
		});
		s.route("/api/send_otp.php", (p, host) -> {
			String email = p.getOrDefault("email", "").trim();
			if (s.find(s.users, "email", email) != null) {
				return "exists";
			}
			if (!EMAIL.matcher(email).matches()) {
				return "failed";
			}
			String code = String.valueOf(1000 + s.random.nextInt(9000));
			s.otps.put(email, code);
			return "sent";
		});
		s.route("/api/register_final.php", (p, host) -> {
			String email = p.getOrDefault("email", "").trim();
			if (s.find(s.users, "email", email) != null) {
				return "email_exists";
			}
			if (!p.getOrDefault("otp", "").equals(s.otps.get(email))) {
				return "wrong_otp";
			}
			s.otps.remove(email);
			Map<String, Object> user = new LinkedHashMap<>();
			String id = String.valueOf(s.nextId(s.users, "id"));
			user.put("id", id);
			user.put("name", p.getOrDefault("name", ""));
			user.put("email", email);
			user.put("pass", p.getOrDefault("pass", ""));
			user.put("phone", p.getOrDefault("phone", ""));
			user.put("shop", p.getOrDefault("shop", ""));
			for (String key : new String[] {"address", "gender", "profile_img", "token"}) {
				user.put(key, "");
			}
			for (String key : new String[] {"wallet_balance", "today_income", "yesterday_income", "last_7_days", "last_30_days", "total_profit"}) {
				user.put(key, "0");
			}
			s.users.add(user);
			return "success:" + id;
		});
		s.route("/api/forget_password.php", (p, host) -> {
			String email = p.getOrDefault("email", "").trim();
			if (email.isEmpty()) {
				return "missing_email";
			}
			if (s.find(s.users, "email", email) == null) {
				return "not_found";
			}
			s.resetRequests.add(email);
			return "link_sent";
		});
	}
}
