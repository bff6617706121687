// Stands for the backend's message pages (consumption, per-shop and reward messages); the messages helper adds its paths here.
package com.braratia.shop.backend;

class MessageRoutes {
	static void register(BackendServer server) {
	}
}
