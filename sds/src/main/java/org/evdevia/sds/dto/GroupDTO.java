/*
 * Holds a group's database id, external group id and name in mutable fields with plain getters and
 * setters. The no-argument constructor leaves all three null. The copy constructor reads the
 * template's getters, so later setter calls on the copy do not change the template's fields.
 */
package org.evdevia.sds.dto;

/**
 * Standard User Database Service.
 * 
 * Data transfer object for transmitting group information.
 */
public class GroupDTO {

    private Long dbId;

    private String groupId;

    private String groupName;

    public GroupDTO(Long dbId, String groupId, String groupName) {
        this.dbId = dbId;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public GroupDTO() {
        this.dbId = null;
        this.groupId = null;
        this.groupName = null;
    }

    /**
     * A null template throws NullPointerException at the first getter call.
     */
    public GroupDTO(
        GroupDTO template
    ) {
        this.dbId = template.getDbId();
        this.groupId = template.getGroupId();
        this.groupName = template.getGroupName();
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
