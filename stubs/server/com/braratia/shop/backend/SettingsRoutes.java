// Stands for the backend's settings pages: bound phone, phone binding, pay password, feedback.
package com.braratia.shop.backend;

import static com.braratia.shop.backend.BackendServer.fail;
import static com.braratia.shop.backend.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

class SettingsRoutes {
	static void register(BackendServer server) {
		server.route("/Member/Set/GetBusinessPhoneInfo.aspx", r -> {
			JSONObject a = server.account(r.param("UserId"));
			if (a == null) {
				return fail("用户不存在");
			}
			String phone = a.optString("BindPhone");
			if ("1".equals(r.param("Type"))) {
				return ok(null).put("Result", phone.isEmpty() ? "False" : "True");
			}
			return phone.isEmpty() ? fail("您还没有绑定手机") : ok(null).put("Result", phone);
		});
		server.route("/Member/Set/BusinessBindiMobilePhone.aspx", r -> {
			JSONObject a = server.account(r.param("UserId"));
			String phone = r.param("Phone");
			if (a == null) {
				return fail("用户不存在");
			}
			if (!codeMatches(server, phone, r)) {
				return fail("验证码错误");
			}
			a.put("BindPhone", phone);
			return ok(null);
		});
		server.route("/Member/Set/PwdSecurity/BusinessSetPaymentPwd.aspx", r -> {
			JSONObject a = server.account(r.param("UserId"));
			if (a == null) {
				return fail("用户不存在");
			}
			if (!a.optString("BindPhone").equals(r.param("Phone"))) {
				return fail("手机号不是绑定的手机");
			}
			if (!codeMatches(server, r.param("Phone"), r)) {
				return fail("验证码错误");
			}
			return storePayPwd(a, r);
		});
		server.route("/Member/Set/PwdSecurity/BusinessReSetPaymentPwd.aspx", r -> {
			JSONObject a = server.account(r.param("UserId"));
			if (a == null) {
				return fail("用户不存在");
			}
			if (!a.optString("PayPwd").equals(r.param("OldPwd"))) {
				return fail("原支付密码错误");
			}
			return storePayPwd(a, r);
		});
		server.route("/Member/Set/BusinessFeedback.aspx", r -> {
			if (server.account(r.param("UserId")) == null) {
				return fail("用户不存在");
			}
			String content = r.param("Content");
			if (content == null || content.trim().isEmpty()) {
				return fail("反馈的内容不能为空");
			}
			JSONObject state = server.state();
			if (!state.has("feedbacks")) {
				state.put("feedbacks", new JSONArray());
			}
			state.getJSONArray("feedbacks").put(new JSONObject().put("UserId", r.param("UserId"))
					.put("Content", content).put("ContactWay", r.param("ContactWay")));
			return ok(null);
		});
	}

	private static boolean codeMatches(BackendServer server, String phone, BackendServer.Request r) {
		String code = phone == null ? null : server.lastSmsCode(phone);
		return code != null && code.equals(r.param("Code"));
	}

	private static BackendServer.Reply storePayPwd(JSONObject a, BackendServer.Request r) throws Exception {
		String pwd = r.param("Pwd");
		if (pwd == null || pwd.isEmpty() || !pwd.equals(r.param("VerifyPwd"))) {
			return fail("两次密码不一致");
		}
		a.put("PayPwd", pwd);
		return ok(null);
	}
}
