package com.library.managers;

import java.net.CookieManager;

/** The cookies that HttpManager keeps between requests. */
public class HttpHelper {
	/**
	 * One store shared by every HttpManager. CookieManager's default policy keeps only cookies
	 * from the server that sent them.
	 */
	static final CookieManager COOKIES = new CookieManager();

	/**
	 * With false the cookies stay, so callers can pass their flag straight through.
	 */
	public static void clearCookies(boolean clear) {
		if (clear) {
			COOKIES.getCookieStore().removeAll();
		}
	}
}
