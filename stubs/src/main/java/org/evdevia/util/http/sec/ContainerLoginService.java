package org.evdevia.util.http.sec;

import java.security.Principal;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's sign-in service, which is not rebuilt: it leaves sign-in, logout and
 * roles to the servlet container.
 */
public class ContainerLoginService implements HttpLoginService {

	private final String loginUrl;

	public ContainerLoginService(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public Principal checkLogin(HttpServletRequest request) {
		return request.getUserPrincipal();
	}

	public Locale getLocale(HttpServletRequest request) {
		return request.getLocale();
	}

	public boolean checkPermission(HttpServletRequest request, String context) {
		return request.isUserInRole(context);
	}

	public void logout(HttpServletRequest request) {
		try {
			request.logout();
		} catch (ServletException e) {
			throw new IllegalStateException(e);
		}
	}
}
