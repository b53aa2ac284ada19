/*
 * Stand-in for the shop back end's wallet endpoints (wallet figures, saved bKash/Nagad accounts,
 * withdrawals, the balance statement) and its link settings, worked from the stub server's user,
 * wallet, statement and transaction tables.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the wallet routes from the in-memory tables of the StubServer given to register. Wallet
 * details count every transaction row of the user as withdrawn, whatever its status. Saving an
 * account returns "exists" for an exact method and number match, checked before the limit of six
 * accounts per user. A withdrawal subtracts total_deduction from the stored balance. It then adds
 * a statement row holding the new balance and a Pending transaction, both with the same timestamp.
 * Statements come back newest first, paged by StubServer.page.
 */
final class WalletApi {

	private static final int MAX_WALLETS = 6;

	private WalletApi() {
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The user's saved accounts as the app reads them. */
	private static List<Map<String, Object>> wallets(StubServer s, String userId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : s.where(s.wallets, "user_id", userId)) {
			Map<String, Object> wallet = new LinkedHashMap<>();
			wallet.put("method_name", StubServer.str(row, "method_name"));
			wallet.put("wallet_number", StubServer.str(row, "wallet_number"));
			out.add(wallet);
		}
		return out;
	}

	static void register(final StubServer s) {
		s.route("/get_settings.php", (p, host) -> StubServer.json(s.settings));
		s.route("/wallet_details.php", (p, host) -> {
			Map<String, Object> user = s.find(s.users, "id", p.get("user_id"));
			Map<String, Object> out = new LinkedHashMap<>();
			if (user == null) {
				out.put("status", "error");
				return StubServer.json(out);
			}
			double withdrawn = 0;
			for (Map<String, Object> row : s.where(s.transactions, "user_id", StubServer.str(user, "id"))) {
				withdrawn += StubServer.amount(row.get("amount"));
			}
			out.put("status", "success");
			out.put("user_name", StubServer.str(user, "name"));
			out.put("date", now("yyyy-MM-dd"));
			for (String key : new String[] {"wallet_balance", "today_income", "yesterday_income", "last_7_days", "last_30_days", "total_profit"}) {
				out.put(key, user.get(key)); // a figure not worked out yet (NULL) goes out as null
			}
			out.put("total_withdraw", StubServer.money(withdrawn));
			return StubServer.json(out);
		});
		s.route("/save_wallet.php", (p, host) -> {
			String userId = p.getOrDefault("user_id", "");
			if ("fetch".equals(p.get("type"))) {
				return StubServer.json(wallets(s, userId));
			}
			if (!"save_wallet".equals(p.get("type"))) {
				return "unknown_type";
			}
			String method = p.getOrDefault("method_name", "");
			String number = p.getOrDefault("wallet_number", "").trim();
			List<Map<String, Object>> own = s.where(s.wallets, "user_id", userId);
			for (Map<String, Object> row : own) {
				if (StubServer.str(row, "method_name").equals(method) && StubServer.str(row, "wallet_number").equals(number)) {
					return "exists";
				}
			}
			if (own.size() >= MAX_WALLETS) {
				return "limit_reached";
			}
			Map<String, Object> wallet = new LinkedHashMap<>();
			wallet.put("user_id", userId);
			wallet.put("method_name", method);
			wallet.put("wallet_number", number);
			s.wallets.add(wallet);
			return "success";
		});
		s.route("/get_withdraw_details.php", (p, host) -> {
			Map<String, Object> user = s.find(s.users, "id", p.get("user_id"));
			Map<String, Object> out = new LinkedHashMap<>();
			if (user == null) {
				out.put("status", "error");
				return StubServer.json(out);
			}
			out.put("status", "success");
			out.put("wallet_balance", StubServer.str(user, "wallet_balance"));
			out.put("wallets", wallets(s, StubServer.str(user, "id")));
			return StubServer.json(out);
		});
		s.route("/submit_withdraw.php", (p, host) -> {
			Map<String, Object> user = s.find(s.users, "id", p.get("user_id"));
			Map<String, Object> out = new LinkedHashMap<>();
			double balance = user == null ? 0 : StubServer.amount(user.get("wallet_balance"));
			double deduction = StubServer.amount(p.get("total_deduction"));
			if (user == null || deduction > balance) {
				out.put("status", "error");
				out.put("message", user == null ? "User not found" : "Insufficient balance");
				return StubServer.json(out);
			}
			String userId = StubServer.str(user, "id");
			String newBalance = StubServer.money(balance - deduction);
			user.put("wallet_balance", newBalance);
			String time = now("yyyy-MM-dd HH:mm:ss");
			Map<String, Object> statement = new LinkedHashMap<>();
			statement.put("user_id", userId);
			statement.put("date", time);
			statement.put("details", p.getOrDefault("details", ""));
			statement.put("amount", StubServer.money(StubServer.amount(p.get("statement_amount"))));
			statement.put("balance", newBalance);
			s.statements.add(statement);
			Map<String, Object> withdrawal = new LinkedHashMap<>();
			withdrawal.put("user_id", userId);
			withdrawal.put("method", p.getOrDefault("method", ""));
			withdrawal.put("amount", StubServer.money(StubServer.amount(p.get("amount"))));
			withdrawal.put("status", "Pending");
			withdrawal.put("created_at", time);
			withdrawal.put("number", p.getOrDefault("number", ""));
			s.transactions.add(withdrawal);
			out.put("status", "success");
			out.put("message", "Withdraw request submitted");
			return StubServer.json(out);
		});
		s.route("/fetch_statements.php", (p, host) -> {
			// Newest first: the order they were recorded in, last first (like ORDER BY id DESC).
			List<Map<String, Object>> rows = s.where(s.statements, "user_id", p.getOrDefault("user_id", ""));
			Collections.reverse(rows);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> row : StubServer.page(rows, p)) {
				Map<String, Object> statement = new LinkedHashMap<>();
				for (String key : new String[] {"date", "details", "amount", "balance"}) {
					statement.put(key, StubServer.str(row, key));
				}
				out.add(statement);
			}
			return StubServer.json(out);
		});
	}
}
