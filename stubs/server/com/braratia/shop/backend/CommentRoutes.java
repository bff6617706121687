// Stands for the backend's comment pages (lists, details, replies, likes).
package com.braratia.shop.backend;

import static com.braratia.shop.backend.BackendServer.fail;
import static com.braratia.shop.backend.BackendServer.objects;
import static com.braratia.shop.backend.BackendServer.ok;
import static com.braratia.shop.backend.BackendServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CommentRoutes {
	static void register(BackendServer server) {
		server.route("/Record/BusinessCommentList.aspx", r -> {
			String shopId = r.param("ShopId");
			JSONArray list = new JSONArray();
			for (JSONObject c : merchantComments(server, r.param("UserId"))) {
				if (shopId == null || shopId.equals("0") || shopId.equals(c.getString("ShopId"))) {
					list.put(listRow(server, c, r.param("UserId")));
				}
			}
			return ok(page(list, r));
		});
		server.route("/Record/BusinessCommentDetail.aspx", r -> {
			String userId = r.param("UserId");
			JSONObject c = merchantComment(server, userId, r.param("CommentId"));
			if (c == null) {
				return fail("评论不存在");
			}
			if ("head".equals(r.param("Mark"))) {
				return ok(head(server, c, userId));
			}
			JSONArray rows = new JSONArray();
			for (JSONObject reply : customerReplies(c, userId)) {
				JSONObject from = customer(server, reply.getString("FromId"));
				JSONArray answers = new JSONArray();
				for (JSONObject answer : objects(c.getJSONArray("Replies"))) {
					if (answer.getString("ParentId").equals(reply.getString("ReplyId"))) {
						answers.put(new JSONObject().put("fromId", answer.getString("FromId"))
								.put("fromName", customer(server, answer.getString("FromId")).getString("Nickname"))
								.put("receiveName", customer(server, answer.getString("ToId")).getString("Nickname"))
								.put("commentContent", answer.getString("Content")).put("commonTime", answer.getString("Time")));
					}
				}
				rows.put(new JSONObject().put("CommentId", reply.getString("ReplyId"))
						.put("UserNName", from.getString("Nickname")).put("UserPhoto", server.url() + from.getString("MemPhoto"))
						.put("CommonTime", reply.getString("Time")).put("CommonContent", reply.getString("Content"))
						.put("commentlist", answers));
			}
			return ok(page(rows, r));
		});
		server.route("/Record/BusinessReplyUser.aspx", r -> {
			String userId = r.param("UserId");
			JSONObject c = merchantComment(server, userId, r.param("CommentId"));
			String content = r.param("CommentContent");
			if (c == null) {
				return fail("评论不存在");
			}
			if (content == null || content.trim().isEmpty()) {
				return fail("回复内容不能为空");
			}
			int next = 50001;
			JSONArray comments = server.state().getJSONArray("comments");
			for (int i = 0; i < comments.length(); i++) {
				for (JSONObject reply : objects(comments.getJSONObject(i).getJSONArray("Replies"))) {
					next = Math.max(next, Integer.parseInt(reply.getString("ReplyId")) + 1);
				}
			}
			c.getJSONArray("Replies").put(new JSONObject().put("ReplyId", String.valueOf(next)).put("ParentId", "")
					.put("FromId", userId).put("ToId", r.param("ReplyId")).put("Content", content.trim())
					.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return ok(null);
		});
		server.route("/Record/DeleteBusinessReplyById.aspx", r -> {
			for (JSONObject c : merchantComments(server, r.param("UserId"))) {
				JSONArray replies = c.getJSONArray("Replies");
				for (int i = 0; i < replies.length(); i++) {
					JSONObject reply = replies.getJSONObject(i);
					if (reply.getString("ReplyId").equals(r.param("CommentId")) && reply.getString("FromId").equals(r.param("UserId"))) {
						replies.remove(i);
						return ok(null);
					}
				}
			}
			return fail("回复不存在");
		});
		server.route("/Record/GetCommentPraiseInfo.aspx", r -> {
			JSONObject c = server.first("comments", "CommentId", r.param("CommentId"));
			if (c == null) {
				return fail("评论不存在");
			}
			JSONArray rows = new JSONArray();
			JSONArray ids = c.getJSONArray("Likes");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject who = customer(server, ids.getString(i));
				rows.put(new JSONObject().put("Nickname", who.getString("Nickname")).put("MemberRankName", who.getString("MemberRankName"))
						.put("PraisePhoto", server.url() + who.getString("MemPhoto")).put("LogoPic", server.url() + who.getString("LogoPic")));
			}
			return ok(page(rows, r));
		});
	}

	/** The comments on the merchant's shops, newest first. */
	private static List<JSONObject> merchantComments(BackendServer server, String userId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray comments = server.state().getJSONArray("comments");
		for (int i = 0; i < comments.length(); i++) {
			JSONObject c = comments.getJSONObject(i);
			JSONObject shop = server.first("shops", "ShopId", c.getString("ShopId"));
			if (shop != null && shop.getString("UserId").equals(userId)) {
				out.add(c);
			}
		}
		out.sort((a, b) -> b.optString("CommentAddTime").compareTo(a.optString("CommentAddTime")));
		return out;
	}

	private static JSONObject merchantComment(BackendServer server, String userId, String commentId) throws Exception {
		for (JSONObject c : merchantComments(server, userId)) {
			if (c.getString("CommentId").equals(commentId)) {
				return c;
			}
		}
		return null;
	}

	/** Replies to the comment itself from others than the merchant: the "comments" under it. */
	private static List<JSONObject> customerReplies(JSONObject c, String userId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject reply : objects(c.getJSONArray("Replies"))) {
			if (reply.getString("ParentId").isEmpty() && !reply.getString("FromId").equals(userId)) {
				out.add(reply);
			}
		}
		return out;
	}

	/** The merchant's latest reply to the comment, or null. */
	private static JSONObject merchantReply(JSONObject c, String userId) throws Exception {
		JSONObject found = null;
		for (JSONObject reply : objects(c.getJSONArray("Replies"))) {
			if (reply.getString("ParentId").isEmpty() && reply.getString("FromId").equals(userId)) {
				found = reply;
			}
		}
		return found;
	}

	private static JSONObject listRow(BackendServer server, JSONObject c, String userId) throws Exception {
		JSONObject who = customer(server, c.getString("CustomerId"));
		JSONArray pics = new JSONArray();
		for (int i = 0; i < c.getJSONArray("CommentPic").length(); i++) {
			pics.put(server.url() + c.getJSONArray("CommentPic").getString(i));
		}
		JSONObject reply = merchantReply(c, userId);
		return new JSONObject().put("CommentId", c.getString("CommentId")).put("UserId", c.getString("CustomerId"))
				.put("Nickname", who.getString("Nickname")).put("MemPhoto", server.url() + who.getString("MemPhoto"))
				.put("LogoPic", server.url() + who.getString("LogoPic")).put("CommentAddTime", c.getString("CommentAddTime"))
				.put("CommentContent", c.getString("CommentContent")).put("praiseNum", String.valueOf(c.getJSONArray("Likes").length()))
				.put("ToOrderId", c.getString("ToOrderId")).put("StarNums", c.getString("StarNums")).put("LableName", c.getString("LableName"))
				.put("comNum", String.valueOf(customerReplies(c, userId).size())).put("CommentPic", pics)
				.put("IsRepay", reply != null ? "True" : "False").put("RepayContent", reply != null ? reply.getString("Content") : "")
				.put("RepayId", reply != null ? reply.getString("ReplyId") : "");
	}

	private static JSONObject head(BackendServer server, JSONObject c, String userId) throws Exception {
		JSONObject row = listRow(server, c, userId);
		JSONArray labels = new JSONArray();
		for (String label : c.getString("LableName").split(",")) {
			if (!label.isEmpty()) {
				labels.put(new JSONObject().put("LableName", label));
			}
		}
		JSONArray likes = new JSONArray();
		JSONArray ids = c.getJSONArray("Likes");
		for (int i = 0; i < ids.length(); i++) {
			likes.put(new JSONObject().put("PraisePhoto", server.url() + customer(server, ids.getString(i)).getString("MemPhoto")));
		}
		StringBuilder pics = new StringBuilder();
		for (int i = 0; i < row.getJSONArray("CommentPic").length(); i++) {
			pics.append(i > 0 ? "," : "").append(row.getJSONArray("CommentPic").getString(i));
		}
		return new JSONObject().put("CommentId", row.get("CommentId")).put("UserId", row.get("UserId"))
				.put("Nickname", row.get("Nickname")).put("UserPhoto", row.get("MemPhoto")).put("LogoPic", row.get("LogoPic"))
				.put("CommentTime", row.get("CommentAddTime")).put("CommentContent", row.get("CommentContent"))
				.put("ToOrderId", row.get("ToOrderId")).put("StarNum", row.get("StarNums")).put("LableList", labels)
				.put("PhotoList", likes).put("CommonPic", pics.toString()).put("CommentNum", row.get("comNum"))
				.put("IsRepay", row.get("IsRepay")).put("RepayContent", row.get("RepayContent")).put("RepayId", row.get("RepayId"));
	}

	private static JSONObject customer(BackendServer server, String id) throws Exception {
		return server.first("customers", "CustomerId", id);
	}
}
