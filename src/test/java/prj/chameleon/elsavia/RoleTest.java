/*
 * Robolectric test of role reporting: uploadUserData sends role events, and the test reads the
 * server's per-user map to see what was stored. A report made before login still reaches
 * role/enterGame but stores nothing, because the server requires a session token for role/ paths.
 * After login the enter-game fields are copied into alice's map, and of the later reports only
 * action 3 may reach role/levelUp.
 */
package prj.chameleon.elsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import prj.chameleon.entity.UserUploadParam;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    private final Host host = new Host();

    private void report(int action, int level) {
        UserUploadParam param = new UserUploadParam();
        param.actionType = action;
        param.serverId = "s1";
        param.serverName = "Server One";
        param.roleId = "r9";
        param.roleName = "Knight";
        param.roleLevel = level;
        // serverId, serverName, roleId, roleName and roleLevel are expected in the server's map as
        // sid, sn, rid, rn and lv.
        host.api.uploadUserData(host.game, param);
    }

    private int calls(String path) {
        // Counts every request for path, refused ones included, since the server records a call
        // before checking it.
        return Collections.frequency(host.server.calls, path);
    }

    @Test
    public void enterGameAndLevelUpAreKeptPerUserOnlyWithASession() {
        host.init();
        report(1, 3);
        host.waitFor(() -> calls("role/enterGame") == 1);
        // The first report is refused for lack of a session, so rid is never set.
        assertFalse(host.server.users.get("alice").containsKey("rid"));

        host.login("alice", "alice123");
        report(1, 3);
        host.waitFor(() -> "r9".equals(host.server.users.get("alice").get("rid")));
        Map<String, String> role = host.server.users.get("alice");
        assertEquals("s1|Server One|Knight|3", role.get("sid") + "|" + role.get("sn") + "|" + role.get("rn") + "|" + role.get("lv"));
        report(2, 4);
        report(3, 5);
        // report(2, 4) must cause neither call; lv reaches 5 only through role/levelUp from
        // report(3, 5).
        host.waitFor(() -> "5".equals(role.get("lv")));
        assertEquals(1, calls("role/levelUp"));
        assertEquals(2, calls("role/enterGame"));
    }
}
