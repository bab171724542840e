package com.mivorio.dev385961.app785079;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public final class NetworkChecker {
	static boolean permissionChecked = false;
	static boolean permissionGranted = false;

	/**
	 * Opens a short-timeout connection to the URL's host; false on any failure. Where the system
	 * property youtube.api.root names the API's root, that host is probed instead.
	 */
	public static boolean isReachable(String url) {
		try {
			// When set, the property replaces the given URL entirely.
			URI uri = URI.create(System.getProperty("youtube.api.root", url));
			// Without an explicit port, https uses 443 and anything else 80.
			int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
			try (Socket socket = new Socket()) {
				// Times out after 3000 ms; a URL without a host throws and so reads as
				// unreachable.
				socket.connect(new InetSocketAddress(uri.getHost(), port), 3000);
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
