/*
 * Builds one OkHttp client with cookies persisted in shared preferences, a custom TLS socket
 * factory and its trust manager, redirects followed, and 20-second connect, read and write
 * timeouts. The cookie jar and its persistor are exposed, so other code can reach the same cookie
 * store that httpClient uses.
 */
package com.telbero.android.lib.controller.network;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.core.net.connection.util.SslSocketFactory;
import com.telbero.android.lib.listener.CloseViewListener;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClient implements CloseViewListener {

	public static final String TAG = HttpClient.class.getSimpleName();
	public final PersistentCookieJar cookieJar;
	public OkHttpClient httpClient = null;
	public final SharedPrefsCookiePersistor cookieDao;

	public HttpClient() {

		Context context = SGAbstractApplication.getContext();

		SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(context);

		// SetCookieCache keeps cookies in memory while the persistor writes them to shared
		// preferences, so cookies survive app restarts.
		cookieJar = new PersistentCookieJar(new SetCookieCache(), persistor);
		cookieDao = persistor;

		SslSocketFactory sslSocketFactory = null;
		try{
			sslSocketFactory = new SslSocketFactory();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

		clientBuilder.followRedirects(true);
		clientBuilder.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager);

		// 20000 ms is 20 seconds, applied separately to connecting, each read and each write.
		clientBuilder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
		clientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);
		clientBuilder.writeTimeout(20000L, TimeUnit.MILLISECONDS);
		clientBuilder.cookieJar(this.cookieJar);

		this.httpClient = clientBuilder.build();
	}
}
