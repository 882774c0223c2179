/*
 * Keeps users, groups and their memberships in three tables through a JdbcTemplate, which
 * setDataSource must create before any other call. Users and groups take their database ids from
 * one shared sequence, and two fixed row mappers turn rows into DTOs. Passwords are stored and
 * compared only as SHA-256 hex digests. Membership lists are replaced as a whole by deleting one
 * side's rows and inserting the new pairs. The filtered lists load all rows, filter by prefix in
 * memory and cut out one chunk that carries the full match count.
 */
package org.evdevia.sds.service;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.evdevia.sds.dto.GroupDTO;
import org.evdevia.sds.dto.PartialDTOList;
import org.evdevia.sds.dto.UserDTO;
import org.evdevia.sds.dto.UserPasswordDTO;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Standard User Database Service.
 *
 * The service on a relational database with the schema sds-schema.sql; passwords are kept as
 * SHA-256 hashes.
 */
public class SDSOperationsImpl implements SDSOperations {

    /**
     * The column order here must match the index-based reads in USER_MAPPER: 1 db_id, 2 user_id, 3
     * user_name, 4 email.
     */
    private static final String SELECT_USERS = "SELECT db_id, user_id, user_name, email FROM sds_user";

    private static final String SELECT_GROUPS = "SELECT db_id, group_id, group_name FROM sds_group";

    private static final RowMapper<UserDTO> USER_MAPPER =
        (rs, row) -> new UserDTO(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getString(4));

    private static final RowMapper<GroupDTO> GROUP_MAPPER =
        (rs, row) -> new GroupDTO(rs.getLong(1), rs.getString(2), rs.getString(3));

    private JdbcTemplate jdbc;

    public void setDataSource(DataSource dataSource) {
        jdbc = new JdbcTemplate(dataSource);
    }

    public UserDTO addUser(UserDTO user, String password) {
        // The id is always drawn fresh, so a dbId already set on the given user is ignored; the
        // hash travels only on the UserPasswordDTO copy, and the returned UserDTO leaves it out.
        // Reusing an existing user id makes the insert fail with a DataAccessException.
        UserPasswordDTO stored = new UserPasswordDTO(user);
        stored.setDbId(nextId());
        stored.setEncryptedPassword(encrypt(password));
        jdbc.update("INSERT INTO sds_user (db_id, user_id, user_name, email, password) VALUES (?, ?, ?, ?, ?)",
            stored.getDbId(), stored.getUserId(), stored.getUserName(), stored.geteMailAddress(),
            stored.getEncryptedPassword());
        return new UserDTO(stored);
    }

    public UserDTO updatePassword(Long userDBId, String password) {
        jdbc.update("UPDATE sds_user SET password = ? WHERE db_id = ?", encrypt(password), userDBId);
        // The row is read back by id; queryForObject throws when no row has that id, so a missing
        // user ends in a DataAccessException rather than null.
        return getUser(userDBId);
    }

    public UserDTO updateUser(UserDTO user) {
        jdbc.update("UPDATE sds_user SET user_id = ?, user_name = ?, email = ? WHERE db_id = ?",
            user.getUserId(), user.getUserName(), user.geteMailAddress(), user.getDbId());
        return getUser(user.getDbId());
    }

    public UserDTO deleteUser(Long userDBId) {
        // The row is read before the delete so it can be returned; a missing id throws here and
        // nothing is deleted.
        UserDTO user = getUser(userDBId);
        jdbc.update("DELETE FROM sds_user WHERE db_id = ?", userDBId);
        return user;
    }

    public UserDTO checkUser(String userId, String password) {
        // The given password is hashed as it was when stored, so the match happens in SQL on the
        // digest; an unknown id and a wrong password both give null.
        List<UserDTO> users = jdbc.query(SELECT_USERS + " WHERE user_id = ? AND password = ?", USER_MAPPER,
            userId, encrypt(password));
        return users.isEmpty() ? null : users.get(0);
    }

    public List<UserDTO> getAllUsers() {
        return jdbc.query(SELECT_USERS + " ORDER BY user_id", USER_MAPPER);
    }

    public GroupDTO addGroup(GroupDTO group) {
        GroupDTO stored = new GroupDTO(group);
        // Unlike addUser, a group keeps a dbId the caller already set, and only a null one is
        // drawn from the sequence; the stored copy is returned without reading it back.
        if (stored.getDbId() == null) {
            stored.setDbId(nextId());
        }
        jdbc.update("INSERT INTO sds_group (db_id, group_id, group_name) VALUES (?, ?, ?)",
            stored.getDbId(), stored.getGroupId(), stored.getGroupName());
        return stored;
    }

    public GroupDTO updateGroup(GroupDTO group) {
        jdbc.update("UPDATE sds_group SET group_id = ?, group_name = ? WHERE db_id = ?",
            group.getGroupId(), group.getGroupName(), group.getDbId());
        return getGroup(group.getDbId());
    }

    public GroupDTO deleteGroup(Long groupDBId) {
        GroupDTO group = getGroup(groupDBId);
        jdbc.update("DELETE FROM sds_group WHERE db_id = ?", groupDBId);
        return group;
    }

    public List<GroupDTO> getAllGroups() {
        return jdbc.query(SELECT_GROUPS + " ORDER BY group_id", GROUP_MAPPER);
    }

    public List<GroupDTO> groupMemberships(Long userDBId) {
        return groupsOfUser("IN", userDBId);
    }

    public List<GroupDTO> setGroupMemberships(Long userDBId, List<Long> groupDBIds) {
        // The user's old rows go first, so the given list replaces them, and an empty list leaves
        // the user in no group.
        jdbc.update("DELETE FROM sds_member WHERE user_db_id = ?", userDBId);
        for (Long groupDBId : groupDBIds) {
            addMember(userDBId, groupDBId);
        }
        return groupMemberships(userDBId);
    }

    public List<UserDTO> groupMembers(Long groupDBId) {
        return userMemberships(groupDBId);
    }

    public List<UserDTO> setGroupMembers(Long groupDBId, List<Long> userDBIds) {
        return setUserMemberships(groupDBId, userDBIds);
    }

    public List<GroupDTO> unassignedGroupMemberships(Long userDBId) {
        return groupsOfUser("NOT IN", userDBId);
    }

    public PartialDTOList<UserDTO> getFilteredUsers(String filter, int offset, int limit) {
        // The total count passed on is the number of matches, not of all users.
        return chunk(getAllUsers().stream().filter(user -> matches(filter, user.getUserId(), user.getUserName()))
            .collect(Collectors.toList()), offset, limit);
    }

    public PartialDTOList<GroupDTO> getFilteredGroups(String filter, int offset, int limit) {
        return chunk(getAllGroups().stream().filter(group -> matches(filter, group.getGroupId(), group.getGroupName()))
            .collect(Collectors.toList()), offset, limit);
    }

    public List<UserDTO> userMemberships(Long groupDBId) {
        return usersOfGroup("IN", groupDBId);
    }

    public List<UserDTO> unassignedUserMemberships(Long groupDBId) {
        return usersOfGroup("NOT IN", groupDBId);
    }

    public List<UserDTO> setUserMemberships(Long groupDBId, List<Long> userDBIds) {
        // Mirrors setGroupMemberships from the group side: the group's rows are deleted, then one
        // row is inserted per user id.
        jdbc.update("DELETE FROM sds_member WHERE group_db_id = ?", groupDBId);
        for (Long userDBId : userDBIds) {
            addMember(userDBId, groupDBId);
        }
        return userMemberships(groupDBId);
    }

    private Long nextId() {
        // The sequence is shared by users and groups, and addGroup uses it only when no id was
        // given.
        return jdbc.queryForObject("SELECT NEXT VALUE FOR sds_seq", Long.class);
    }

    private UserDTO getUser(Long userDBId) {
        return jdbc.queryForObject(SELECT_USERS + " WHERE db_id = ?", USER_MAPPER, userDBId);
    }

    private GroupDTO getGroup(Long groupDBId) {
        return jdbc.queryForObject(SELECT_GROUPS + " WHERE db_id = ?", GROUP_MAPPER, groupDBId);
    }

    private void addMember(Long userDBId, Long groupDBId) {
        jdbc.update("INSERT INTO sds_member (user_db_id, group_db_id) VALUES (?, ?)", userDBId, groupDBId);
    }

    /**
     * The text in is spliced into the SQL and comes only from this class's callers as IN or NOT
     * IN, giving the groups the user belongs to or all other groups; the user id stays a bound
     * parameter.
     */
    private List<GroupDTO> groupsOfUser(String in, Long userDBId) {
        return jdbc.query(SELECT_GROUPS + " WHERE db_id " + in
            + " (SELECT group_db_id FROM sds_member WHERE user_db_id = ?) ORDER BY group_id", GROUP_MAPPER, userDBId);
    }

    private List<UserDTO> usersOfGroup(String in, Long groupDBId) {
        return jdbc.query(SELECT_USERS + " WHERE db_id " + in
            + " (SELECT user_db_id FROM sds_member WHERE group_db_id = ?) ORDER BY user_id", USER_MAPPER, groupDBId);
    }

    private static boolean matches(String filter, String id, String name) {
        // A null filter matches everything; otherwise the id or the name must start with the
        // filter, case-sensitively, and a null id or name does not match. Filter b matches id bob
        // even though the name Bob starts with a capital.
        return filter == null || id != null && id.startsWith(filter) || name != null && name.startsWith(filter);
    }

    private static <T> PartialDTOList<T> chunk(List<T> matches, int offset, int limit) {
        // A negative limit means no limit. With 5 matches, offset 1 and limit 2 give end 3 and
        // entries 1 to 2; offset 4 and limit 3 give end min(5, 7) = 5 and entry 4 only; offset 7
        // gives min(7, 5) = 5 and an empty chunk. offset plus limit must stay within int range, or
        // end turns negative and subList throws.
        int end = limit < 0 ? matches.size() : Math.min(matches.size(), offset + limit);
        // ArrayList's constructor copies the sublist, so the chunk is not tied to the full list.
        return new PartialDTOList<T>(matches.subList(Math.min(offset, end), end), matches.size());
    }

    private static String encrypt(String password) {
        try {
            // The digest is read as a positive BigInteger and printed as 64 lowercase hex digits,
            // with %064x padding leading zeros back; a null password throws NullPointerException.
            return String.format("%064x", new BigInteger(1,
                MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so the checked exception is only wrapped
            // as unchecked.
            throw new IllegalStateException(e);
        }
    }
}
