/*
 * Carries the inputs for building TLS settings: a client keystore stream, a trust certificate
 * stream and the keystore password. The constructor does not check for null. SslConfigFactory
 * reads and closes both streams, so one instance serves one build.
 */
package com.brisazo.vision.httpprovider.api;

import java.io.InputStream;

/**
 * 自定义SSL证书
 *
 */
public class SslCertificate {
	private InputStream keyStream;
	private InputStream trustStream;
	private String password;

	public SslCertificate(InputStream keyStream, InputStream trustStream, String password) {
		this.keyStream = keyStream;
		this.trustStream = trustStream;
		this.password = password;
	}

	public InputStream getTrustStream() {
		return trustStream;
	}

	public String getPassword() {
		return password;
	}

	public InputStream getKeyStream() {
		return keyStream;
	}

}
