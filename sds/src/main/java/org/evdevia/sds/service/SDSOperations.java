package org.evdevia.sds.service;

import java.util.List;

import org.evdevia.sds.dto.GroupDTO;
import org.evdevia.sds.dto.PartialDTOList;
import org.evdevia.sds.dto.UserDTO;

/**
 * Standard User Database Service.
 *
 * Interface for the actual service interface.
 */
public interface SDSOperations {

    /**
     * Create a new user object. If an object with the same userId already exists,
     * the operation fails.
     * 
     * @param user user object to be created; other attributes except the user name
     *             are irrelevant.
     * @param password password to assign to the new user.
     * @return the newly created user object with assigned dbId.
     */
    UserDTO addUser(UserDTO user, String password);

    /**
     * Update the password of a user. If no such user exists, the operation fails.
     * 
     * @param userDBId DB identifier of the user.
     * @param password new password to assign to the user.
     * @return the updated user.
     */
    UserDTO updatePassword(Long userDBId, String password);

    /**
     * Update a user. If no such user exists, the operation fails.
     * 
     * @param user changed user object.
     * @return the updated user.
     */
    UserDTO updateUser(UserDTO user);

    /**
     * Delete a user.
     * 
     * @param userDBId DB identifier of the user.
     * @return the deleted user.
     */
    UserDTO deleteUser(Long userDBId);

    /**
     * Return a user after the user's password has been validated.
     * 
     * @param userId   external user ID of the user to be checked.
     * @param password password to be checked.
     * @return the user object of the checked user.
     */
    UserDTO checkUser(String userId, String password);

    /**
     * Return all users.
     * 
     * @return list of all available users.
     */
    List<UserDTO> getAllUsers();

    /**
     * Create a new group object. If an object with the same database identifier
     * already exists, the operation fails.
     * 
     * @param group group object to be created; other attributes except the group
     *              name are irrelevant.
     * @return the newly created group object with assigned dbId.
     */
    GroupDTO addGroup(GroupDTO group);

    /**
     * Update a group. If no such group exists, the operation fails.
     * 
     * @param group changed group object.
     * @return the updated group.
     */
    GroupDTO updateGroup(GroupDTO group);

    /**
     * Delete a group.
     * 
     * @param groupDBId DB identifier of the group to be deleted.
     * @return the deleted group.
     */
    GroupDTO deleteGroup(Long groupDBId);

    /**
     * Return all groups.
     * 
     * @return list of all available groups.
     */
    List<GroupDTO> getAllGroups();
    
    /**
     * Return the complete list of groups a user is member of.
     * 
     * @param userDBId user to fetch memberships for.
     * @return list of groups a user is member of.
     */
    List<GroupDTO> groupMemberships(Long userDBId);

    /**
     * Assign or remove groups to or from a user.
     * 
     * @param userDBId user to assign groups to.
     * @param groupDBIds list of group database ids that shall form the final list
     *                   of groups to which the user belongs.
     * @return list of groups the user still belongs to after the operation.
     */
    List<GroupDTO> setGroupMemberships(Long userDBId, List<Long> groupDBIds);

    /**
     * Return the list of all users which are members of a group. 
     * 
     * @param groupDBId group to fetch users for.
     * @return list of users belonging to a group.
     */
    List<UserDTO> groupMembers(Long groupDBId);

    /**
     * Assign or remove users to or from a group.
     * 
     * @param groupDBId group to assign users to.
     * @param userDBIds list of user database ids that shall form the final list
     *                  of users belonging to the group.
     * @return list of users who are members of the group after the operation.
     */
    List<UserDTO> setGroupMembers(Long groupDBId, List<Long> userDBIds);

    /**
     * Return groups to which a user is not assigned.
     * @param userDBId id of the user.
     * @return list of unassigned groups.
     */
    List<GroupDTO> unassignedGroupMemberships(Long userDBId);

    /**
     * Return a chunk of user data, where the filter optionally specifies a criterium
     * to which the users' id or name must match.
     * @param filter filter specification; may be null. Otherwise, the userId or userName must
     * start with the filter string.
     * @param offset offset of where to start selection (starting with 0).
     * @param limit maximum number of entries to return; specifying a negative value returns the complete 
     * list starting at the offset.
     * @return the filtered users.
     */
    PartialDTOList<UserDTO> getFilteredUsers(String filter, int offset, int limit);

    /**
     * Return a chunk of data, where the filter optionally specifies a criterium
     * to which the groups' id or name must match.
     * @param filter filter specification; may be null. Otherwise, the groupId or groupName must
     * start with the filter string.
     * @param offset offset of where to start selection (starting with 0).
     * @param limit maximum number of entries to return; specifying a negative value returns the complete 
     * list starting at the offset.
     * @return the filtered groups.
     */
    PartialDTOList<GroupDTO> getFilteredGroups(String filter, int offset, int limit);

    /**
     * Return the complete list of users belonging to the group with database identifier
     * groupDBId.
     * 
     * @param groupDBId identification of the group.
     * @return list of the group's users.
     */
    List<UserDTO> userMemberships(Long groupDBId);

    /**
     * Return users which are not assigned as members of a group.
     * @param groupDBId id of the group.
     * @return list of unassigned users.
     */
    List<UserDTO> unassignedUserMemberships(Long groupDBId);

    /**
     * Assign or remove users to or from the group.
     * 
     * @param groupDBId group to assign users to.
     * @param userDBIds list of user database ids that shall form the final list
     *                  of users belonging to the group.
     * @return list of users who are members of the group after the operation.
     */
    List<UserDTO> setUserMemberships(Long groupDBId, List<Long> userDBIds);
}
