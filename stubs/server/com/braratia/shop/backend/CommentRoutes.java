// Stands for the backend's comment pages (lists, details, replies, likes); the comments helper adds its paths here.
package com.braratia.shop.backend;

class CommentRoutes {
	static void register(BackendServer server) {
	}
}
