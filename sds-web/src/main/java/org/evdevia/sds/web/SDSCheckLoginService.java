/*
 * Contract for checking the current request's login and for ending that login.
 */
package org.evdevia.sds.web;

import org.evdevia.sds.dto.SDSSessionInfo;
import org.evdevia.util.http.sec.LoginRequiredException;

public interface SDSCheckLoginService {
	SDSSessionInfo checkLogin() throws LoginRequiredException;
	void logout();
}
