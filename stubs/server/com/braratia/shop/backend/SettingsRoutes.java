// Stands for the backend's settings pages (feedback, phone binding, pay password, avatar, balance, top-up, withdrawal); the settings helper adds its paths here.
package com.braratia.shop.backend;

class SettingsRoutes {
	static void register(BackendServer server) {
	}
}
