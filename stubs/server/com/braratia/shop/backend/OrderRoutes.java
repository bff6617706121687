// Stands for the backend's order and earnings pages (new orders, earning lists, withdrawal records, red dot); the orders helper adds its paths here.
package com.braratia.shop.backend;

class OrderRoutes {
	static void register(BackendServer server) {
	}
}
