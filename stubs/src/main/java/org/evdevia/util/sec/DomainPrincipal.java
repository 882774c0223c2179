package org.evdevia.util.sec;

import java.security.Principal;

/**
 * Stand-in for the platform library: a principal that knows its user name and domain.
 */
public interface DomainPrincipal extends Principal {
	String getUserName();
	String getDomain();
}
