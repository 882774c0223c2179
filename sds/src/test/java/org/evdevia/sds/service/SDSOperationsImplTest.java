/*
 * Runs each test on a new embedded H2 database built from sds-schema.sql, with the users bob and
 * alice added first, and shuts it down afterwards so no rows carry over. The tests cover user and
 * group changes and the failures that reach callers as Spring's DataAccessException. They also
 * cover password checks after a change, memberships read from the user side and from the group
 * side, and prefix filtering into chunks with a total count.
 */
package org.evdevia.sds.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.evdevia.sds.dto.GroupDTO;
import org.evdevia.sds.dto.PartialDTOList;
import org.evdevia.sds.dto.UserDTO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * Tests the user database on an embedded H2 database built from sds-schema.sql.
 */
public class SDSOperationsImplTest {

    private EmbeddedDatabase db;

    private SDSOperationsImpl sds = new SDSOperationsImpl();

    private UserDTO bob;

    private UserDTO alice;

    @Before
    public void setUp() {
        db = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).addScript("sds-schema.sql").build();
        sds.setDataSource(db);
        bob = sds.addUser(new UserDTO(null, "bob", "Bob", null), "pw");
        alice = sds.addUser(new UserDTO(null, "alice", "Alice", null), "secret");
    }

    @After
    public void tearDown() {
        db.shutdown();
    }

    @Test
    public void usersAreAddedUpdatedDeletedAndListed() {
        alice.setUserName("Alice A.");
        assertEquals("Alice A.", sds.updateUser(alice).getUserName());
        // getAllUsers sorts by user id, so alice comes first although bob was added first.
        assertEquals("alice", sds.getAllUsers().get(0).getUserId());
        assertEquals("bob", sds.deleteUser(bob.getDbId()).getUserId());
        assertEquals(1, sds.getAllUsers().size());
    }

    @Test(expected = DataAccessException.class)
    public void duplicateUserIdFails() {
        // bob already exists from setUp, so adding the same user id again must fail.
        sds.addUser(new UserDTO(null, "bob", "Other Bob", null), "pw");
    }

    @Test(expected = DataAccessException.class)
    public void updatingMissingUserFails() {
        // No user has db id 999, so the update changes no row and the read-back inside
        // updatePassword throws.
        sds.updatePassword(999L, "pw");
    }

    @Test
    public void checkUserMatchesCurrentPasswordOnly() {
        assertEquals(alice.getDbId(), sds.checkUser("alice", "secret").getDbId());
        assertNull(sds.checkUser("alice", "wrong"));
        sds.updatePassword(alice.getDbId(), "new");
        assertNull(sds.checkUser("alice", "secret"));
        assertEquals("alice", sds.checkUser("alice", "new").getUserId());
    }

    @Test
    public void membershipsAreSetAndReadFromBothSides() {
        GroupDTO admins = sds.addGroup(new GroupDTO(null, "admins", "Admins"));
        GroupDTO staff = sds.addGroup(new GroupDTO(null, "staff", "Staff"));
        sds.setGroupMemberships(alice.getDbId(), Arrays.asList(admins.getDbId(), staff.getDbId()));
        assertEquals(2, sds.groupMemberships(alice.getDbId()).size());
        // Setting staff's members to bob alone removes alice from staff, so she then shows up
        // among its unassigned users and staff among her unassigned groups.
        assertEquals("bob", sds.setUserMemberships(staff.getDbId(), Arrays.asList(bob.getDbId())).get(0).getUserId());
        assertEquals("alice", sds.unassignedUserMemberships(staff.getDbId()).get(0).getUserId());
        assertEquals("staff", sds.unassignedGroupMemberships(alice.getDbId()).get(0).getGroupId());
        // staff was already taken from alice above, so once admins is deleted her membership list
        // must be empty.
        sds.deleteGroup(admins.getDbId());
        assertEquals(Collections.emptyList(), sds.groupMemberships(alice.getDbId()));
    }

    @Test
    public void filteredUsersComeInChunksWithTotalCount() {
        sds.addUser(new UserDTO(null, "bert", "Bert", null), "pw");
        // Filter b matches bert and bob but not alice, and they are sorted by user id as bert,
        // bob; offset 1 and limit 1 pick bob, while the total stays 2.
        PartialDTOList<UserDTO> chunk = sds.getFilteredUsers("b", 1, 1);
        assertEquals(1, chunk.size());
        assertEquals("bob", chunk.get(0).getUserId());
        assertEquals(2, chunk.getTotalCount());
        // A null filter matches all three users, alice, bert and bob; the negative limit takes
        // everything from offset 1 on, which leaves 2.
        assertEquals(2, sds.getFilteredUsers(null, 1, -1).size());
    }
}
