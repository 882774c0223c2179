/*
 * Runs the login flow end to end from the command line. It fills an in-memory H2 user database
 * with one user and checks the user id and password given as the two arguments against it. It then
 * puts the matching user id as principal on a mock request bound to the thread. The login check
 * service is called through a Spring proxy whose interceptor demands permission for the
 * invocation's context before each call, so checkLogin, logout and the second checkLogin all pass
 * through that gate.
 */
package org.evdevia.sds.example;

import org.aopalliance.intercept.MethodInterceptor;
import org.apache.felix.framework.FrameworkFactory;
import org.evdevia.sds.dto.SDSSessionInfo;
import org.evdevia.sds.dto.UserDTO;
import org.evdevia.sds.service.SDSOperationsImpl;
import org.evdevia.sds.web.SDSCheckLoginService;
import org.evdevia.sds.web.SDSCheckLoginServiceImpl;
import org.evdevia.sds.web.SDSContextProvider;
import org.evdevia.sds.web.SDSHttpLoginService;
import org.evdevia.util.http.aop.HttpAwareSupport;
import org.evdevia.util.http.sec.ContainerLoginService;
import org.evdevia.util.http.sec.LoginRequiredException;
import org.osgi.framework.launch.Framework;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Plays the platform's part: signs in with a user id and a password, then checks the login, logs
 * out and checks it again through the platform's security interceptor.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        SDSOperationsImpl sds = new SDSOperationsImpl();
        // The schema script is read from the classpath and the H2 database lives only in memory,
        // so each run starts from a new database.
        sds.setDataSource(new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2)
            .addScript("sds-schema.sql").build());
        sds.addUser(new UserDTO(null, "alice", "Alice", null), "secret");

        // A null configuration starts Felix with its defaults; the running framework's bundle
        // context installs the code location holding the login check classes as a bundle, and the
        // check is given that bundle, from which the reported application version comes.
        Framework framework = new FrameworkFactory().newFramework(null);
        framework.start();
        SDSCheckLoginServiceImpl check = new SDSCheckLoginServiceImpl();
        check.setBundle(framework.getBundleContext().installBundle(
            SDSCheckLoginServiceImpl.class.getProtectionDomain().getCodeSource().getLocation().toString()));

        SDSHttpLoginService http = new SDSHttpLoginService();
        http.setDelegate(new ContainerLoginService("/login"));
        check.setLoginService(http);
        check.setSuUsers("alice");

        // args[0] is the user id and args[1] the password; checkUser returns null for a wrong
        // pair, the request then keeps no principal, and the first guarded call already ends in
        // LoginRequiredException.
        UserDTO user = sds.checkUser(args[0], args[1]);
        MockHttpServletRequest request = new MockHttpServletRequest();
        if (user != null) {
            // Principal has getName as its one abstract method, so the method reference makes a
            // principal whose name is the user id.
            request.setUserPrincipal(user::getUserId);
        }
        HttpAwareSupport.setThreadLocalRequest(request);

        ProxyFactory proxyFactory = new ProxyFactory(check);
        // Runs before every method called on the proxy, logout included: the permission is checked
        // for the context the provider names for this invocation, and a refusal throws with the
        // login URL instead of reaching the service.
        proxyFactory.addAdvice((MethodInterceptor) invocation -> {
            if (!http.checkPermission(request, new SDSContextProvider().getContextUrl(invocation))) {
                throw new LoginRequiredException(http.getLoginUrl());
            }
            return invocation.proceed();
        });
        SDSCheckLoginService service = (SDSCheckLoginService) proxyFactory.getProxy();
        try {
            SDSSessionInfo info = service.checkLogin();
            System.out.println(info.getUserName() + ", super user: " + info.isSuUser() + ", " + info.getApplicationVersion());
            // After logout the request no longer counts as logged in, so the second checkLogin
            // ends in LoginRequiredException and the catch below prints the login URL.
            service.logout();
            service.checkLogin();
        } catch (LoginRequiredException e) {
            System.out.println("Login required at " + e.getLoginUrl());
        }
        framework.stop();
    }
}
