/*
 * Returns the fixed context path /sds-web/ for every intercepted call, whatever the invocation.
 */
package org.evdevia.sds.web;

import org.aopalliance.intercept.MethodInvocation;
import org.evdevia.util.http.aop.HttpContextProvider;

public class SDSContextProvider implements HttpContextProvider {

	public String getContextUrl(MethodInvocation invocation) {
		return "/sds-web/";
	}

}
