// Stands for the backend's account pages (login, registration, SMS codes, login password); the account helper adds its paths here.
package com.braratia.shop.backend;

class AccountRoutes {
	static void register(BackendServer server) {
	}
}
