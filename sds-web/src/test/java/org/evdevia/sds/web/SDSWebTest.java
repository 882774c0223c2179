/*
 * Checks the login check, logout and the permission rule against a mock request bound to the
 * thread, with a mocked bundle and a container-backed login delegate wired as in the running
 * platform. JUnit creates a new instance for each test, so the fields are new and setUp rebuilds
 * the wiring every time; principals and roles set in one test do not reach another.
 */
package org.evdevia.sds.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.evdevia.sds.dto.SDSSessionInfo;
import org.evdevia.util.http.aop.HttpAwareSupport;
import org.evdevia.util.http.sec.ContainerLoginService;
import org.evdevia.util.http.sec.LoginRequiredException;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Tests the login check, logout and the permission rule for /sds-web, joined as the platform does.
 */
public class SDSWebTest {

	private MockHttpServletRequest request = new MockHttpServletRequest();

	private SDSHttpLoginService http = new SDSHttpLoginService();

	private SDSCheckLoginServiceImpl check = new SDSCheckLoginServiceImpl();

	private String context = new SDSContextProvider().getContextUrl(null);

	@Before
	public void setUp() {
		Bundle bundle = mock(Bundle.class);
		when(bundle.getSymbolicName()).thenReturn("sds-web");
		when(bundle.getVersion()).thenReturn(new Version("1.0.0"));
		http.setDelegate(new ContainerLoginService("/login"));
		check.setLoginService(http);
		check.setBundle(bundle);
		check.setSuUsers("alice");
		HttpAwareSupport.setThreadLocalRequest(request);
	}

	@Test
	public void checkLoginReportsSuUserAndVersion() throws Exception {
		request.setUserPrincipal(() -> "alice");
		SDSSessionInfo info = check.checkLogin();
		assertEquals("alice", info.getUserName());
		assertTrue(info.isSuUser());
		// The application version is expected as the bundle's symbolic name and version joined by
		// a hyphen: sds-web and 1.0.0 give sds-web-1.0.0.
		assertEquals("sds-web-1.0.0", info.getApplicationVersion());
	}

	@Test
	public void checkLoginRequiresLoginAfterLogout() throws Exception {
		request.setUserPrincipal(() -> "bob");
		// bob is not named in setSuUsers, so he is logged in but not a su user; after logout the
		// same request has no login, and checkLogin must throw with the /login URL of the
		// delegate.
		assertFalse(check.checkLogin().isSuUser());
		check.logout();
		try {
			check.checkLogin();
			fail();
		} catch (LoginRequiredException e) {
			assertEquals("/login", e.getLoginUrl());
		}
	}

	@Test
	public void sdsWebContextNeedsOnlyLogin() {
		// With no principal even the sds-web context is refused. Once a user is logged in it is
		// granted without any role, while /other is granted only after the request holds a role
		// named exactly /other.
		assertFalse(http.checkPermission(request, context));
		request.setUserPrincipal(() -> "bob");
		assertTrue(http.checkPermission(request, context));
		assertFalse(http.checkPermission(request, "/other"));
		request.addUserRole("/other");
		assertTrue(http.checkPermission(request, "/other"));
	}
}
