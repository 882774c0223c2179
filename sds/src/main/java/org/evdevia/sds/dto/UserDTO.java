/*
 * Carries a user's database id, user id, user name and e-mail address between the service and its
 * callers. The copy constructor copies all four values through the getters. The fields are
 * protected, so subclasses read and set them directly.
 */
package org.evdevia.sds.dto;

/**
 * Standard User Database Service.
 * 
 * Data transfer object for transmitting user information.
 */
public class UserDTO {

    /**
     * Null for a user not yet stored; addUser fills it from the database sequence.
     */
    protected Long dbId;

    protected String userId;

    protected String userName;

    protected String eMailAddress;

    public UserDTO(Long dbId, String userId, String userName, String eMailAddress) {
        this.dbId = dbId;
        this.userId = userId;
        this.userName = userName;
        this.eMailAddress = eMailAddress;
    }

    public UserDTO() {
    }

    public UserDTO(UserDTO template) {
        this(template.getDbId(), template.getUserId(), template.getUserName(), template.geteMailAddress());
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String geteMailAddress() {
        return eMailAddress;
    }

    public void seteMailAddress(String eMailAddress) {
        this.eMailAddress = eMailAddress;
    }
}
