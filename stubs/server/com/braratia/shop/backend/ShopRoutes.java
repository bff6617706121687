// Stands for the backend's shop pages (find, details, authentication applications and their pictures, add, edit).
package com.braratia.shop.backend;

import static com.braratia.shop.backend.BackendServer.fail;
import static com.braratia.shop.backend.BackendServer.ok;
import static com.braratia.shop.backend.BackendServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shops near a position and by name, one shop's details, the user's authentication applications,
 * picture uploads (kept in state "uploads"), new applications, new shops and edits of one field.
 */
class ShopRoutes {
	private static final String[] PICTURES = {"BusinessLicense", "ShopHygieneLicense", "FoodCirculationPermit", "IdCardPositive", "IdCardReverse"};
	private static final String[] FEATURES = {"IsFreeStop", "IsFreeWifi", "IsReservation", "IsDiscountLimit", "IsShare"};

	static void register(BackendServer server) {
		server.route("/Shop/Find/App_FindComShopListByShopNameAndDistance.aspx", r -> {
			String name = r.param("ShopName") == null ? "" : r.param("ShopName");
			String city = r.param("City") == null ? "" : r.param("City");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject shop : server.list("shops")) {
				if (shop.getString("ShopName").contains(name) && (city.isEmpty() || city.equals(shop.optString("City")))) {
					found.add(shop);
				}
			}
			found.sort((a, b) -> Double.compare(km(r, a), km(r, b)));
			JSONArray rows = new JSONArray();
			for (JSONObject shop : found) {
				rows.put(new JSONObject().put("ShopId", shop.getString("ShopId")).put("ShopName", shop.getString("ShopName"))
						.put("ShopAddress", shop.getString("ShopAddress")).put("Distance", distance(r, shop))
						.put("AuthentPic", server.image(shop.optString("AuthentPic"))).put("ShopExamine", shop.getString("ShopExamine")));
			}
			return ok(page(rows, r));
		});
		server.route("/Shop/Find/App_FindComShopInfoByShopId.aspx", r -> {
			JSONObject shop = shop(server, r.param("ShopId"));
			if (shop == null) {
				return fail("店铺不存在");
			}
			JSONObject info = features(shop, new JSONObject().put("ShopName", shop.getString("ShopName"))
					.put("ShopAddress", shop.getString("ShopAddress")).put("Distance", distance(r, shop)));
			return ok(info.put("BusinessHours", hours(shop)).put("ShopTel", shop.getString("ShopTel")).put("AvgConsume", shop.getString("AvgConsume")));
		});
		server.route("/Shop/Find/App_FindComShopAuthenListByUserId.aspx", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject a : server.list("authApplications")) {
				if (a.getString("UserId").equals(r.param("UserId")) && shop(server, a.getString("ShopId")) != null) {
					mine.add(a);
				}
			}
			mine.sort((a, b) -> b.optString("ApplyTime").compareTo(a.optString("ApplyTime")));
			JSONArray rows = new JSONArray();
			for (JSONObject a : mine) {
				JSONObject shop = shop(server, a.getString("ShopId"));
				rows.put(new JSONObject().put("ShopId", shop.getString("ShopId")).put("ShopName", shop.getString("ShopName"))
						.put("ShopAddress", shop.getString("ShopAddress")).put("Distance", distance(r, shop))
						.put("AuthentPic", server.image(shop.optString("AuthentPic"))).put("ShopAuthen", a.getString("ShopAuthen"))
						.put("AuthenResult", a.getString("AuthenResult")));
			}
			return ok(page(rows, r));
		});
		server.route("/Relevance/ComShopAuthImg.aspx", r -> {
			byte[] picture = r.files.get("UploadImg");
			if (picture == null || picture.length == 0) {
				return fail("请选择要上传的图片");
			}
			JSONArray uploads = server.state().optJSONArray("uploads");
			if (uploads == null) {
				server.state().put("uploads", uploads = new JSONArray());
			}
			String path = "/upload/auth" + (uploads.length() + 1) + ".jpg";
			uploads.put(new JSONObject().put("ImgUrl", path).put("Size", picture.length));
			return ok(null).put("imgUrl", server.url() + path);
		});
		server.route("/ShopAuthen/Add/App_AddShopAuthenByUserId.aspx", r -> {
			JSONObject shop = shop(server, r.param("ShopId"));
			if (server.account(r.param("UserId")) == null) {
				return fail("用户不存在");
			} else if (shop == null) {
				return fail("店铺不存在");
			} else if ("true".equalsIgnoreCase(shop.getString("ShopExamine"))) {
				return fail("该店铺已激活");
			} else if (empty(r, "ManagerName") || empty(r, "ManagerTel") || empty(r, "ShopAuthenDiscount")) {
				return fail("请填写负责人姓名、手机号和折扣");
			}
			JSONObject application = null;
			int last = 0;
			for (JSONObject a : server.list("authApplications")) {
				last = Math.max(last, Integer.parseInt(a.getString("ApplyId")));
				if (a.getString("UserId").equals(r.param("UserId")) && a.getString("ShopId").equals(r.param("ShopId"))) {
					application = a;
				}
			}
			if (application == null) {
				server.state().getJSONArray("authApplications").put(application = new JSONObject().put("ApplyId", "" + (last + 1)));
			}
			for (String picture : PICTURES) {
				String url = r.param(picture) == null ? "" : r.param(picture).replace(server.url(), "");
				if (url.isEmpty() ? !picture.equals("FoodCirculationPermit") : !uploaded(server, url)) {
					return fail("图片未上传：" + picture);
				}
				application.put(picture, url);
			}
			application.put("UserId", r.param("UserId")).put("ShopId", r.param("ShopId")).put("ShopAuthen", "0").put("AuthenResult", "")
					.put("ApplyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
					.put("ManagerName", r.param("ManagerName")).put("ManagerTel", r.param("ManagerTel"))
					.put("ShopAuthenDiscount", r.param("ShopAuthenDiscount"));
			return ok(null);
		});
		server.route("/Shop/Add/App_ComShopAddByUserId.aspx", r -> {
			if (server.account(r.param("UserId")) == null) {
				return fail("用户不存在");
			} else if (empty(r, "ShopName") || empty(r, "ShopAddress")) {
				return fail("店铺名称和地址不能为空");
			}
			int last = 0;
			for (JSONObject shop : server.list("shops")) {
				last = Math.max(last, Integer.parseInt(shop.getString("ShopId")));
			}
			JSONObject shop = new JSONObject().put("ShopId", "" + (last + 1)).put("UserId", "").put("ShopName", r.param("ShopName"))
					.put("ShopAddress", r.param("ShopAddress")).put("City", "").put("ShopLongitude", r.param("ShopLongitude"))
					.put("ShopLatitude", r.param("ShopLatitude")).put("BusinessStartHours", r.param("BusinessStartHours"))
					.put("BusinessEndHours", r.param("BusinessEndHours")).put("ShopTel", r.param("ShopTel"))
					.put("AvgConsume", r.param("ShopAvgConsume")).put("ShopBrandStory", "").put("LogoPic", "").put("AuthentPic", "")
					.put("ShopExamine", "False");
			for (String feature : FEATURES) {
				shop.put(feature, bool(r.param("Shop" + feature)));
			}
			server.state().getJSONArray("shops").put(shop);
			return ok(null).put("NewShopId", shop.getString("ShopId"));
		});
		server.route("/Shop/Edit/App_EditShopInfoIndexByShopId.aspx", r -> {
			JSONObject shop = owned(server, r);
			if (shop == null) {
				return fail("店铺不存在");
			}
			JSONObject info = features(shop, new JSONObject().put("ShopName", shop.getString("ShopName"))
					.put("ShopAddress", shop.getString("ShopAddress")).put("LogoPic", server.image(shop.optString("LogoPic"))));
			return ok(info.put("BusinessHours", hours(shop)).put("ShopTel", shop.getString("ShopTel"))
					.put("AvgConsume", shop.getString("AvgConsume")).put("ShopBrandStory", shop.getString("ShopBrandStory")));
		});
		server.route("/Shop/Edit/App_EditShopOneInfoByComUserId.aspx", r -> {
			JSONObject shop = owned(server, r);
			int type = r.param("Type") == null ? 0 : Integer.parseInt(r.param("Type"));
			if (shop == null) {
				return fail("店铺不存在");
			} else if (type == 1) {
				shop.put("ShopAddress", r.param("ShopAddress")).put("ShopLongitude", r.param("ShopLongitude")).put("ShopLatitude", r.param("ShopLatitude"));
			} else if (type == 2) {
				shop.put("BusinessStartHours", r.param("BusinessStartHours")).put("BusinessEndHours", r.param("BusinessEndHours"));
			} else if (type == 3 || type == 4 || type == 10) {
				shop.put(type == 3 ? "ShopTel" : type == 4 ? "AvgConsume" : "ShopBrandStory", r.param("Value"));
			} else if (type >= 5 && type <= 9) {
				shop.put(FEATURES[type - 5], bool(r.param("Value")));
			} else {
				return fail("未知的修改类型");
			}
			return ok(null);
		});
	}

	private static JSONObject shop(BackendServer server, String id) throws Exception {
		return server.first("shops", "ShopId", id);
	}

	/** The request's shop when it belongs to the request's user. */
	private static JSONObject owned(BackendServer server, BackendServer.Request r) throws Exception {
		JSONObject shop = shop(server, r.param("ShopId"));
		return shop != null && shop.getString("UserId").equals(r.param("UserId")) ? shop : null;
	}

	private static boolean uploaded(BackendServer server, String path) throws Exception {
		JSONArray uploads = server.state().optJSONArray("uploads");
		for (int i = 0; uploads != null && i < uploads.length(); i++) {
			if (uploads.getJSONObject(i).getString("ImgUrl").equals(path)) {
				return true;
			}
		}
		return false;
	}

	private static boolean empty(BackendServer.Request r, String name) {
		return r.param(name) == null || r.param(name).trim().isEmpty();
	}

	private static String bool(String value) {
		return "true".equalsIgnoreCase(value) ? "True" : "False";
	}

	private static String hours(JSONObject shop) throws Exception {
		return shop.getString("BusinessStartHours") + "-" + shop.getString("BusinessEndHours");
	}

	private static JSONObject features(JSONObject shop, JSONObject into) throws Exception {
		for (String feature : FEATURES) {
			into.put(feature, shop.getString(feature));
		}
		return into;
	}

	/** Great-circle kilometres from the request's PersonaltLa/PersonalLo to the shop; far away when either is unknown. */
	private static double km(BackendServer.Request r, JSONObject shop) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(r.param("PersonaltLa")));
			double lat2 = Math.toRadians(Double.parseDouble(shop.getString("ShopLatitude")));
			double dLon = Math.toRadians(Double.parseDouble(shop.getString("ShopLongitude")) - Double.parseDouble(r.param("PersonalLo")));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
			return 2 * 6371.0 * Math.asin(Math.sqrt(h));
		} catch (Exception e) {
			return Double.MAX_VALUE;
		}
	}

	private static String distance(BackendServer.Request r, JSONObject shop) {
		double km = km(r, shop);
		return km == Double.MAX_VALUE ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
	}
}
