/*
 * Builds session info for the request bound to the calling thread. It asks the injected login
 * service for a principal and throws LoginRequiredException, carrying that service's login URL,
 * when there is none. Otherwise it fills in the bundle's name-version string, the user name and a
 * superuser flag. The flag is looked up in a set built by setSuUsers from a comma-separated list.
 * The login service and the bundle have to be injected before checkLogin or logout runs, since
 * both are used without null checks.
 */
package org.evdevia.sds.web;

import java.security.Principal;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.evdevia.sds.dto.SDSSessionInfo;
import org.evdevia.util.http.aop.HttpAwareSupport;
import org.evdevia.util.http.sec.HttpLoginService;
import org.evdevia.util.http.sec.LoginRequiredException;
import org.evdevia.util.sec.DomainPrincipal;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SDSCheckLoginServiceImpl extends HttpAwareSupport implements SDSCheckLoginService 
{
	private static final Logger log =
			LoggerFactory.getLogger(SDSCheckLoginServiceImpl.class);
	
	private HttpLoginService loginService;

	private Set<String> suUsersSet;
	
	private Bundle bundle;
	

	
	public SDSSessionInfo checkLogin() throws LoginRequiredException {
		HttpServletRequest req = getThreadLocalRequest();
		Principal p = loginService.checkLogin(req);
		if (p == null)
			throw new LoginRequiredException(loginService.getLoginUrl());
		if (p instanceof DomainPrincipal) {
			DomainPrincipal dp = (DomainPrincipal) p;
			dp.getUserName();
			dp.getDomain();
		}
		
		SDSSessionInfo ret = new SDSSessionInfo();
		
		// A bundle named sds with version 1.2.0 gives sds-1.2.0.
		ret.setApplicationVersion(bundle.getSymbolicName() + "-" + bundle.getVersion());
		ret.setUserName(p.getName());
		ret.setSuUser(isSuUser(p.getName()));
		
		return ret;
	}

	public void logout() {
		loginService.logout(getThreadLocalRequest());
	}

	public void setLoginService(HttpLoginService delegate) {
		this.loginService = delegate;
	}
	
	public void setSuUsers(String suUsers) {
		if (suUsers == null) {
			suUsersSet = null;
		} else {
			suUsersSet = new HashSet<String>();
			// Splitting keeps spaces, so "a, b" stores "a" and " b", and " b" won't match the name
			// "b".
			String[] suUsersTemp = suUsers.split(",");
			for (int i = 0; i < suUsersTemp.length; ++i)
				this.suUsersSet.add(suUsersTemp[i]);
		}
	}
	
	public boolean isSuUser(String user) {
		// A null list means no user is treated as a superuser.
		if (this.suUsersSet == null)
			return false;
		return suUsersSet.contains(user);
	}
	
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
