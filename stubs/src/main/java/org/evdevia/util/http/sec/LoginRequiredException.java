package org.evdevia.util.http.sec;

/**
 * Stand-in for the platform library: thrown when no user is logged in, carrying the login URL to
 * redirect to.
 */
public class LoginRequiredException extends Exception {

	private final String loginUrl;

	public LoginRequiredException(String loginUrl) {
		super("Login required: " + loginUrl);
		this.loginUrl = loginUrl;
	}

	public String getLoginUrl() {
		return loginUrl;
	}
}
