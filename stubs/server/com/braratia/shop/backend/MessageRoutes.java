// Stands for the backend's message pages (consumption, per-shop and reward messages).
package com.braratia.shop.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MessageRoutes {
	static void register(BackendServer server) {
		server.route("/Messag/Find/App_FindIsNotRebateMsgByUserId.aspx", r -> BackendServer.ok(null)
				.put("IsReadState", messages(server, r, "rebate", null, true).isEmpty() ? "False" : "True"));
		server.route("/Messag/Find/App_FindAmountMsgListByUserId.aspx", r -> read(server, r, "amount", null));
		server.route("/Messag/Find/App_FindAmountOtherMsgListByUserId.aspx", r -> read(server, r, "amount", ""));
		server.route("/Messag/Find/App_FindAmountMsgLListByUserIdandShopId.aspx",
				r -> read(server, r, "amount", r.param("ShopId") == null ? "" : r.param("ShopId")));
		server.route("/Messag/Find/App_FindRebateListByUserId.aspx", r -> read(server, r, "rebate", null));
		server.route("/Messag/Shop/Find/App_FindMsgShopListByUserId.aspx", r -> {
			JSONArray shops = server.state().getJSONArray("shops");
			JSONArray out = new JSONArray();
			for (int i = 0; i < shops.length(); i++) {
				String shopId = shops.getJSONObject(i).getString("ShopId");
				if (!messages(server, r, "amount", shopId, false).isEmpty()) {
					out.put(new JSONObject().put("ShopId", shopId)
							.put("ShopName", shops.getJSONObject(i).getString("ShopName"))
							.put("ShopIsRead", messages(server, r, "amount", shopId, true).isEmpty() ? "False" : "True"));
				}
			}
			return BackendServer.ok(BackendServer.page(out, r));
		});
	}

	/** The user's messages of a kind, newest first; shopId null for any shop, "" for none; only unread ones if asked. */
	private static List<JSONObject> messages(BackendServer server, BackendServer.Request r, String kind, String shopId,
			boolean unread) throws Exception {
		JSONArray all = server.state().getJSONArray("messages");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (m.getString("UserId").equals(r.param("UserId")) && m.getString("Kind").equals(kind)
					&& (shopId == null || m.getString("ShopId").equals(shopId)) && (!unread || "0".equals(m.getString("IsRead")))) {
				out.add(m);
			}
		}
		out.sort((a, b) -> b.optString("DealTime").compareTo(a.optString("DealTime")));
		return out;
	}

	/** One page of the messages as they stood; the messages on it are read from now on. */
	private static BackendServer.Reply read(BackendServer server, BackendServer.Request r, String kind, String shopId)
			throws Exception {
		JSONArray page = BackendServer.page(new JSONArray(messages(server, r, kind, shopId, false).toString()), r);
		for (JSONObject m : messages(server, r, kind, shopId, false)) {
			for (int i = 0; i < page.length(); i++) {
				if (m.getString("MessageId").equals(page.getJSONObject(i).getString("MessageId"))) {
					m.put("IsRead", "1");
				}
			}
		}
		return BackendServer.ok(page);
	}
}
