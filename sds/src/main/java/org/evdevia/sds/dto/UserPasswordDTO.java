/*
 * Adds an encrypted password string to the user fields inherited from UserDTO. The copy
 * constructor chosen depends on the argument's declared type, fixed at compile time.
 */
package org.evdevia.sds.dto;

/**
 * Standard User Database Service.
 * 
 * Data transfer object for transmitting user information including password.
 */
public class UserPasswordDTO extends UserDTO {

    protected String encryptedPassword;

    public UserPasswordDTO(
        Long dbId,
        String userId,
        String userName,
        String eMailAddress,
        String encryptedPassword
    ) {
        super(dbId, userId, userName, eMailAddress);
        this.encryptedPassword = encryptedPassword;
    }

    public UserPasswordDTO() {
        this.encryptedPassword = null;
    }

    /**
     * Assigns the inherited fields directly after the implicit UserDTO no-argument constructor has
     * run.
     */
    public UserPasswordDTO(UserPasswordDTO template) {
        dbId = template.getDbId();
        userId = template.getUserId();
        userName = template.getUserName();
        eMailAddress = template.geteMailAddress();
        encryptedPassword = template.getEncryptedPassword();
    }

    /**
     * Always leaves the password null. A UserPasswordDTO passed through a variable declared as
     * UserDTO lands here and loses its password.
     */
    public UserPasswordDTO(UserDTO template) {
        dbId = template.getDbId();
        userId = template.getUserId();
        userName = template.getUserName();
        eMailAddress = template.geteMailAddress();
        encryptedPassword = null;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

}
