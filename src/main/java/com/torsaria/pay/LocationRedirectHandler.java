/*
 * Redirect handler for the Apache HTTP client. It copies the first Location header into the owning
 * PayTools' redirectLocation and then defers to the default handling, so callers can read the raw
 * redirect target after the request.
 */
package com.torsaria.pay;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class LocationRedirectHandler extends DefaultRedirectHandler {
	final PayTools tools;

	LocationRedirectHandler(PayTools tools) {
		this.tools = tools;
	}

	public URI getLocationURI(HttpResponse response, HttpContext context)
			throws ProtocolException {
		Header[] headers = response.getHeaders("Location");
		// Remember where the server redirects to
		if (headers != null && headers.length > 0) {
			// Only the first header is kept, and a later redirect in the same chain overwrites it.
			this.tools.redirectLocation = headers[0].getValue();
		}
		// The URI actually followed still comes from the default handler; only the raw header text
		// is stored.
		return super.getLocationURI(response, context);
	}

	public boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {
		return super.isRedirectRequested(response, context);
	}
}
