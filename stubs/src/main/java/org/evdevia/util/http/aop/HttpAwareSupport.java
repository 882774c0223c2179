package org.evdevia.util.http.aop;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform library: gives subclasses the request that the host set on the
 * current thread.
 */
public class HttpAwareSupport {

	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<>();

	public static void setThreadLocalRequest(HttpServletRequest request) {
		REQUEST.set(request);
	}

	protected HttpServletRequest getThreadLocalRequest() {
		return REQUEST.get();
	}
}
