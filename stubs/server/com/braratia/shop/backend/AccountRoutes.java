// Stands for the backend's account pages (login, registration, SMS codes, login password, home, avatar, dots).
package com.braratia.shop.backend;

import static com.braratia.shop.backend.BackendServer.fail;
import static com.braratia.shop.backend.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

class AccountRoutes {
	static void register(BackendServer server) {
		server.route("/Member/App_AddVerificationCode.aspx", r -> {
			String tel = r.param("UserTel");
			if ("1".equals(r.param("Type")) && server.first("accounts", "ComTel", tel) != null) {
				return fail("该手机号已注册");
			}
			server.issueSmsCode(tel);
			return ok(null).put("message", "验证码已发送，请注意查收");
		});
		server.route("/Member/App_CompanyRegisterByTelPwd.aspx", r -> {
			String tel = r.param("ComTel");
			if (server.first("accounts", "ComTel", tel) != null) {
				return fail("该手机号已注册");
			}
			String error = check(server, tel, r.param("Yzm"), r.param("ComPwd"), r.param("ConfirmPwd"));
			if (error != null) {
				return fail(error);
			}
			if (!"True".equals(r.param("IsReadTerms"))) {
				return fail("请阅读并同意用户协议");
			}
			JSONArray accounts = server.state().getJSONArray("accounts");
			int id = 0;
			for (int i = 0; i < accounts.length(); i++) {
				id = Math.max(id, accounts.getJSONObject(i).getInt("UserId"));
			}
			id++;
			accounts.put(new JSONObject().put("UserId", "" + id).put("ComTel", tel).put("ComPwd", md5(r.param("ComPwd")))
					.put("UserName", "").put("Nickname", "").put("MemPhoto", "").put("ComPhoto", "").put("MyLabel", "")
					.put("IdentificationCode", "DZ" + id).put("TypeName", "3").put("money", "0.00").put("PayPwd", "")
					.put("BindPhone", tel));
			return ok(null).put("message", "注册成功");
		});
		server.route("/Member/App_CompanyLoginByComTelPwd.aspx", r -> {
			JSONObject a = server.first("accounts", "ComTel", r.param("ComTel"));
			if (a == null || !a.getString("ComPwd").equals(r.param("ComPwd"))) {
				return fail("手机号或密码错误");
			}
			JSONObject user = new JSONObject(a.toString());
			user.remove("ComPwd");
			user.remove("PayPwd");
			user.put("MemPhoto", server.image(a.getString("MemPhoto"))).put("ComPhoto", server.image(a.getString("ComPhoto")));
			return ok(user).put("message", "登录成功");
		});
		server.route("/Member/Set/PwdSecurity/BusinessResetLoginPwd.aspx", r -> {
			String phone = r.param("Phone");
			JSONObject a = server.first("accounts", "ComTel", phone);
			a = a != null ? a : server.first("accounts", "BindPhone", phone);
			if (a == null) {
				return fail("该手机号未注册");
			}
			String error = check(server, phone, r.param("Code"), r.param("Pwd"), r.param("VerifyPwd"));
			if (error != null) {
				return fail(error);
			}
			a.put("ComPwd", r.param("Pwd"));
			return ok(null).put("message", "密码重置成功");
		});
		server.route("/Member/Set/PwdSecurity/BusinessUpdateLoginPwd.aspx", r -> {
			JSONObject a = server.account(r.param("UserId"));
			if (a == null || !a.getString("ComPwd").equals(r.param("OldPwd"))) {
				return fail("原密码不正确");
			}
			if (!r.param("Pwd").equals(r.param("VerifyPwd"))) {
				return fail("两次密码不一致");
			}
			a.put("ComPwd", r.param("Pwd"));
			return ok(null).put("message", "修改密码成功");
		});
		server.route("/Main/App_CompanyDefault.aspx", r -> {
			String userId = r.param("UserId");
			JSONObject a = server.account(userId);
			if (a == null) {
				return fail("用户不存在");
			}
			JSONObject shop = server.first("shops", "UserId", userId);
			double turnover = 0, today = 0, week = 0, rebate = 0;
			JSONArray orders = server.state().getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				if (userId.equals(o.getString("UserId"))) {
					double amount = o.getDouble("Amount");
					turnover += amount;
					rebate += o.getDouble("AmountNumMoney");
					today += o.getInt("DaysAgo") == 0 ? amount : 0;
					week += o.getInt("DaysAgo") < 7 ? amount : 0;
				}
			}
			JSONArray earnings = server.state().getJSONArray("earnings");
			for (int i = 0; i < earnings.length(); i++) {
				JSONObject e = earnings.getJSONObject(i);
				rebate += userId.equals(e.getString("UserId")) ? e.getDouble("AmountNumMoney") : 0;
			}
			return ok(new JSONObject().put("ComPhoto", server.image(a.getString("ComPhoto"))).put("UserName", a.getString("UserName"))
					.put("ShopId", shop == null ? "" : shop.getString("ShopId"))
					.put("ShopName", shop == null ? "" : shop.getString("ShopName"))
					.put("SumTurnoverAndRebateNum", yuan(turnover + rebate)).put("Turnover", yuan(turnover))
					.put("RebateNum", yuan(rebate)).put("TodayTurnover", yuan(today)).put("WeekAmount", yuan(week)));
		});
		// A withdrawal whose new state the merchant has not seen yet puts the dot on the records.
		server.route("/Earnings/RedDotPrompt.aspx", r -> ok(null)
				.put("Result", has(server, "withdrawals", r.param("UserId"), "IsStateRead") ? "True" : "False"));
		server.route("/Messag/Find/App_FindIsNotReadAllMsgByUserId.aspx", r -> ok(null)
				.put("IsReadState", has(server, "messages", r.param("UserId"), "IsRead") ? "True" : "False"));
		server.route("/Messag/Shop/Find/App_FindMsgShopCountByUserId.aspx", r -> {
			Set<String> shops = new HashSet<String>();
			JSONArray messages = server.state().getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				if (m.getString("UserId").equals(r.param("UserId")) && !m.getString("ShopId").isEmpty()) {
					shops.add(m.getString("ShopId"));
				}
			}
			return ok(null).put("Result", shops.size());
		});
		server.route("/Company/ComGetPhotoPic.ashx", r -> {
			JSONObject a = server.account(r.param("UserId"));
			byte[] image = r.files.get("UploadImg");
			if (a == null || !"2".equals(r.param("UserType")) || image == null || image.length == 0) {
				return fail("上传失败");
			}
			String path = "/img/avatar" + a.getString("UserId") + "_" + System.nanoTime() + ".jpg";
			server.route(path, q -> BackendServer.raw("image/jpeg", image));
			a.put("ComPhoto", path);
			return ok(null).put("data", new JSONObject().put("ComPhoto", server.url() + path));
		});
		server.route("/app/dzmr_term_company.html", r -> BackendServer.raw("text/html; charset=utf-8",
				"<html><body><h3>示例平台商家用户协议</h3></body></html>".getBytes(StandardCharsets.UTF_8)));
	}

	/** The SMS code issued to the phone and the two passwords: null when right, else the message. */
	private static String check(BackendServer server, String phone, String code, String pwd, String confirm) {
		if (code == null || !code.equals(server.lastSmsCode(phone))) {
			return "验证码错误";
		}
		return pwd != null && pwd.equals(confirm) ? null : "两次密码不一致";
	}

	/** Whether one of the user's rows in the list has its read flag at "0". */
	private static boolean has(BackendServer server, String list, String userId, String flag) throws Exception {
		JSONArray rows = server.state().getJSONArray(list);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.getString("UserId").equals(userId) && "0".equals(row.getString(flag))) {
				return true;
			}
		}
		return false;
	}

	private static String yuan(double amount) {
		return String.format("%.2f元", amount);
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, digest));
	}
}
