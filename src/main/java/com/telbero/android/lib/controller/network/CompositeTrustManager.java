package com.telbero.android.lib.controller.network;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Combines the platform default trust managers with those built from a given key store. A server
 * chain passes if any one of them accepts it.
 */
public final class CompositeTrustManager implements X509TrustManager {

	protected ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

	protected CompositeTrustManager(KeyStore... keyStores) {

		final List<TrustManagerFactory> factories = new ArrayList<>();

		try {
			// The default Trust Manager using default TrustStore
			final TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			defaultFactory.init((KeyStore) null);
			factories.add(defaultFactory);

			// Trust manager factory for the first given key store
			for (int i = 0; i <= 0; i++) {
				// Only keyStores[0] is read. An empty argument list fails here and is rethrown as
				// a RuntimeException.
				KeyStore keyStore = keyStores[i];
				final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);
				factories.add(tmf);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Pick out the X509TrustManager from each factory and store it in a member
		// ArrayList for later use
		for(TrustManagerFactory tmf : factories) {
			        for (TrustManager tm : tmf.getTrustManagers()) {
				            if (tm instanceof X509TrustManager)
				                        trustManagers.add((X509TrustManager) tm);
				        }
			    }

		// Ensure we've got at least one X509TrustManager
		if (trustManagers.size() == 0)
			throw new RuntimeException("Couldn't find any X509TrustManagers");
	}

	/*
	 * Delegate to the default trust manager.
	 */
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// The default factory is added first, so index 0 is a default trust manager. Client checks
		// use only that one.
		final X509TrustManager defaultX509TrustManager = trustManagers.get(0);
		defaultX509TrustManager.checkClientTrusted(chain, authType);
	}

	/*
	 * Loop over the trustmanagers until we find one that accepts our server
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		for (X509TrustManager tm : trustManagers) {
			        try {
				            tm.checkServerTrusted(chain, authType);
				            return;
				        } catch (CertificateException e) {
				            // This one wasn't it, check the next
				        }
		    }

		// Reached only when every trust manager rejected the chain. Their individual exceptions
		// are not kept.
		throw new CertificateException();
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		final ArrayList<X509Certificate> list = new ArrayList<>();
		for (X509TrustManager tm : trustManagers)
			list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
		return list.toArray(new X509Certificate[list.size()]);
	}
}
