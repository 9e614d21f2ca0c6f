package com.telbero.android.lib.core.net.connection.util;

import android.webkit.CookieManager;

import com.telbero.android.app.ControllerRegistry;

import java.net.HttpCookie;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Helpers for the cookies of the server connection.
 */
public final class CookieUtil {

    public static boolean isHttpOnly(HttpCookie cookie) {
        return cookie.isHttpOnly();
    }

    /**
     * Hands the stored cookies for the given url on to the web views' cookie manager.
     */
    public static void syncCookies(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : ControllerRegistry.httpClient.cookieJar.loadForRequest(httpUrl)) {
            cookieManager.setCookie(url, cookie.toString());
        }
        cookieManager.flush();
    }
}
