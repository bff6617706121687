// Stands for the backend's shop pages (find, add, edit, activation, authentication); the shops helper adds its paths here.
package com.braratia.shop.backend;

class ShopRoutes {
	static void register(BackendServer server) {
	}
}
