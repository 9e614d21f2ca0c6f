package com.telbero.android.lib.controller.network;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class TlsSocketContext {

	public X509TrustManager trustManager;

	protected SSLContext sslContext;

	public TlsSocketContext(KeyStore keyStore) throws KeyManagementException, NoSuchAlgorithmException {
		sslContext = createSslContext(keyStore);
	}

	/**
	 * Creates a TLS context that trusts the default trust store as well as the given key store.
	 */
	private SSLContext createSslContext(KeyStore keyStore)
	throws KeyManagementException, NoSuchAlgorithmException {
		// Get an instance of the TLS protocol
		SSLContext context = SSLContext.getInstance("TLS");

		// trustManager is set here as a side effect, so callers can read it after construction
		// alongside the context.
		trustManager = new CompositeTrustManager(keyStore);

		// The composite is the only trust manager. Null key managers and a null random source make
		// the platform defaults apply.
		TrustManager[] trustManagers = new TrustManager[]{trustManager};

		// Initialise the context with the composite trust manager
		context.init(null, trustManagers, null);

		return context;
	}

	public final SSLContext getSslContext(){
		return sslContext;
	}
}
