/*
 * Wraps another HttpLoginService and passes login, locale and logout calls straight through. For
 * contexts starting with /sds-web it grants permission to anyone the delegate reports as logged
 * in. All other contexts are decided by the delegate.
 */
package org.evdevia.sds.web;

import java.security.Principal;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.evdevia.util.http.sec.HttpLoginService;

public class SDSHttpLoginService implements HttpLoginService {
	
	private Set<String> suUsersSet;
	private HttpLoginService delegate;
	
	@Override
	public String getLoginUrl() {
		return delegate.getLoginUrl();
	}

	@Override
	public Principal checkLogin(HttpServletRequest request) {
		return delegate.checkLogin(request);
	}

	@Override
	public Locale getLocale(HttpServletRequest request) {
		return delegate.getLocale(request);
	}

	@Override
	public boolean checkPermission(HttpServletRequest request, String context) {
		// This is a plain prefix test, so /sds-web/x and /sds-webx both take this branch. A null
		// context throws NullPointerException.
		if (context.startsWith("/sds-web")) { //TODO search path not hard coded
			Principal p = delegate.checkLogin(request);
			if (p != null) {
				return true;
			} else {
				return false;
			}
		}
		
		return delegate.checkPermission(request, context);
	}

	@Override
	public void logout(HttpServletRequest request) {
		delegate.logout(request);
	}
	
	/**
	 * Each method calls this delegate, so it must be set first.
	 */
	public void setDelegate(HttpLoginService delegate) {
		this.delegate = delegate;
	}
	
	public void setSuUsers(String suUsers) {
		// A null argument throws here, and each call replaces the whole set.
		String[] ua = suUsers.split(",");
		suUsersSet = new HashSet<String>();
		for (String u : ua) {
			suUsersSet.add(u);
		}
	}
}
