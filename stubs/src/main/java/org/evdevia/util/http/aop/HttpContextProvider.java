package org.evdevia.util.http.aop;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Stand-in for the platform library: names the context whose permission guards an invocation.
 */
public interface HttpContextProvider {
	String getContextUrl(MethodInvocation invocation);
}
