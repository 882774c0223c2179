package org.evdevia.util.http.sec;

import java.security.Principal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform library: the sign-in service of a request.
 */
public interface HttpLoginService {
	String getLoginUrl();
	Principal checkLogin(HttpServletRequest request);
	Locale getLocale(HttpServletRequest request);
	boolean checkPermission(HttpServletRequest request, String context);
	void logout(HttpServletRequest request);
}
