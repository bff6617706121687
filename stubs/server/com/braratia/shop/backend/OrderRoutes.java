// Stands for the backend's order and earnings pages (new orders, earning lists, withdrawal records, balance, withdraw, top-up) and WeChat's code-to-openid page.
package com.braratia.shop.backend;

import static com.braratia.shop.backend.BackendServer.fail;
import static com.braratia.shop.backend.BackendServer.ok;
import static com.braratia.shop.backend.BackendServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrderRoutes {
	static void register(BackendServer server) {
		server.route("/Earnings/BusinessNewOrder.aspx", r -> {
			String type = r.param("Type");
			if (!"day".equals(type) && !"sevenday".equals(type)) {
				return fail("未知的查询类型");
			}
			int days = "day".equals(type) ? 1 : 7;
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : owned(server, "orders", r.param("UserId"))) {
				if (o.getInt("DaysAgo") < days) {
					rows.add(row(server, o, o.getString("Amount")));
				}
			}
			return answer(rows, r);
		});
		server.route("/Earnings/BusinessEarningList.aspx", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : owned(server, "orders", r.param("UserId"))) {
				rows.add(row(server, o, o.getString("Amount")));
			}
			for (JSONObject e : owned(server, "earnings", r.param("UserId"))) {
				rows.add(row(server, e, ""));
			}
			return answer(rows, r);
		});
		server.route("/Record/GetBusinessWithdrawList.aspx", r -> {
			JSONArray rows = new JSONArray();
			for (JSONObject w : owned(server, "withdrawals", r.param("UserId"))) {
				rows.put(new JSONObject(w.toString()));
			}
			JSONArray shown = page(rows, r);
			for (JSONObject w : owned(server, "withdrawals", r.param("UserId"))) {
				for (int i = 0; i < shown.length(); i++) {
					if (shown.getJSONObject(i).getString("WithdrawId").equals(w.getString("WithdrawId"))) {
						w.put("IsStateRead", "1");
					}
				}
			}
			return ok(shown);
		});
		server.route("/Member/App_FindUserAmountByUserId.aspx", r -> {
			JSONObject account = server.account(r.param("UserId"));
			return account == null ? fail("用户不存在") : ok(null).put("data", new JSONObject().put("money", account.getString("money")));
		});
		server.route("/sns/oauth2/access_token", r -> {
			String code = r.param("code");
			if (code == null || code.isEmpty()) {
				return BackendServer.json(new JSONObject().put("errcode", 40029).put("errmsg", "invalid code"));
			}
			// Unlike WeChat's access_token endpoint, which checks the appid and secret, accepts
			// each code only once and also returns a refresh_token, this stub ignores every
			// parameter but code. It turns any non-empty code into a token and an openid computed
			// from that code alone, so the same code gives the same openid on every call. It also
			// returns no refresh_token.
			return BackendServer.json(new JSONObject().put("access_token", "token-" + code).put("expires_in", 7200)
					.put("openid", "o" + AccountRoutes.md5(code).toLowerCase().substring(0, 27)).put("scope", "snsapi_userinfo"));
		});
		server.route("/Earnings/BusinessWithdraw.aspx", r -> {
			JSONObject account = server.account(r.param("UserId"));
			if (account == null) {
				return fail("用户不存在");
			}
			if (account.getString("PayPwd").isEmpty()) {
				return fail("请先设置支付密码");
			}
			if (!account.getString("PayPwd").equalsIgnoreCase(r.param("PayPwd"))) {
				return fail("支付密码错误");
			}
			if (r.param("OpenId") == null || r.param("OpenId").isEmpty()) {
				return fail("微信授权失败");
			}
			BigDecimal amount = new BigDecimal(r.param("Amount")).movePointLeft(2);
			BigDecimal balance = new BigDecimal(account.getString("money"));
			if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
				return fail("余额不足");
			}
			account.put("money", money(balance.subtract(amount)));
			JSONArray withdrawals = server.state().getJSONArray("withdrawals");
			JSONObject w = new JSONObject().put("WithdrawId", String.valueOf(70001 + withdrawals.length()))
					.put("UserId", r.param("UserId")).put("Amount", money(amount))
					.put("GainDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("State", "0").put("IsStateRead", "0").put("OpenId", r.param("OpenId"));
			for (int i = withdrawals.length(); i > 0; i--) {
				withdrawals.put(i, withdrawals.get(i - 1));
			}
			withdrawals.put(0, w);
			return ok(null);
		});
		server.route("/Earnings/BusinessTopUp/Alipay/GetAlipayId.aspx", r -> {
			String order = topUp(server, r, "alipay");
			return order == null ? fail("充值金额不正确") : ok(null).put("payOrder", order);
		});
		server.route("/Earnings/BusinessTopUp/WeChat/GetWeChatId.aspx", r -> {
			String order = topUp(server, r, "wechat");
			if (order == null) {
				return fail("充值金额不正确");
			}
			return BackendServer.json(new JSONObject().put("code", "0").put("message", "<xml><return_code>SUCCESS</return_code>"
					+ "<return_msg>OK</return_msg><prepay_id>wx" + order + "</prepay_id></xml>"));
		});
	}

	/** Records an unpaid top-up order of the user for the request's Amount; null when the amount is not positive. */
	private static String topUp(BackendServer server, BackendServer.Request r, String channel) throws Exception {
		if (server.account(r.param("UserId")) == null || new BigDecimal(r.param("Amount")).signum() <= 0) {
			return null;
		}
		JSONArray topUps = server.state().optJSONArray("topUps");
		if (topUps == null) {
			server.state().put("topUps", topUps = new JSONArray());
		}
		String order = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + topUps.length());
		topUps.put(new JSONObject().put("PayOrder", order).put("UserId", r.param("UserId"))
				.put("Amount", r.param("Amount")).put("Channel", channel).put("Paid", false));
		return order;
	}

	/** The totals (Mark=head) or one page of the rows, newest first. */
	private static BackendServer.Reply answer(List<JSONObject> rows, BackendServer.Request r) throws Exception {
		rows.sort((a, b) -> b.optString("GainDate").compareTo(a.optString("GainDate")));
		if ("head".equals(r.param("Mark"))) {
			BigDecimal income = BigDecimal.ZERO;
			BigDecimal rebate = BigDecimal.ZERO;
			for (JSONObject row : rows) {
				income = income.add(new BigDecimal(row.getString("Amount").isEmpty() ? "0" : row.getString("Amount")));
				rebate = rebate.add(new BigDecimal(row.getString("AmountNumMoney")));
			}
			return ok(new JSONObject().put("TotalMoney", money(income.add(rebate)) + "元")
					.put("IncomeAmount", money(income) + "元").put("Rebate", money(rebate) + "元"));
		}
		return ok(page(new JSONArray(rows), r));
	}

	/** A list row: date, amounts and the buyer's nickname and photo. */
	private static JSONObject row(BackendServer server, JSONObject o, String amount) throws Exception {
		JSONObject customer = server.first("customers", "CustomerId", o.getString("CustomerId"));
		return new JSONObject().put("GainDate", LocalDate.now().minusDays(o.getInt("DaysAgo")) + " " + o.getString("Time"))
				.put("Amount", amount).put("AmountNumMoney", o.getString("AmountNumMoney"))
				.put("UserInfo", new JSONObject().put("Nickname", customer.getString("Nickname"))
						.put("MemPhoto", server.url() + customer.getString("MemPhoto")));
	}

	private static List<JSONObject> owned(BackendServer server, String list, String userId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = server.state().getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("UserId").equals(userId)) {
				out.add(all.getJSONObject(i));
			}
		}
		return out;
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
