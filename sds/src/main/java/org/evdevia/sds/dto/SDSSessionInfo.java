package org.evdevia.sds.dto;

/**
 * Standard User Database Service.
 * 
 * Data transfer object for transmitting the login state of a session.
 */
public class SDSSessionInfo {

    /**
     * The bundle's symbolic name and version joined by a dash, such as "sds-web-1.0.0".
     */
    private String applicationVersion;

    private String userName;

    /**
     * True when the user is in the login check's super user list.
     */
    private boolean suUser;

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSuUser() {
        return suUser;
    }

    public void setSuUser(boolean suUser) {
        this.suUser = suUser;
    }
}
