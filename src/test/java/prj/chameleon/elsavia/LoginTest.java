/*
 * Robolectric tests drive the SDK's login, password reset, logout and exit flows through its real
 * dialogs. They click and type into views looked up by resource name, then check toasts, callback
 * codes and results, and which server paths were requested. Each test calls host.init first, so
 * index 0 of host.codes belongs to init, and host.login, where used, adds index 1; later asserts
 * count from there. Delayed steps such as the automatic token login run only when the test moves
 * the main looper's clock with idleFor. Server-side messages such as 密码错误 come from the in-memory
 * server's handlers.
 */
package prj.chameleon.elsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elsavia.core.AccountLoader;
import com.elsavia.core.SdkManager;
import com.elsavia.moduel.web.ProxyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit makes a new LoginTest for each test method, so each test gets its own host and
     * callback lists.
     */
    private final Host host = new Host();

    @Test
    public void manualLoginChecksInputThenPasswordThenReportsTheUser() throws Exception {
        host.init();
        host.api.login(host.game, host.cb, null);
        // Both fields are still empty, so the check must happen on the client before any request;
        // the assert below proves user/login was never sent.
        host.click("ch_dialog_login_btn");
        host.toast("账号和密码不能为空");
        assertFalse(host.server.calls.contains("user/login"));

        host.type("ch_dialog_login_edit_name", "alice");
        host.type("ch_dialog_login_edit_pwd", "wrong");
        host.click("ch_dialog_login_btn");
        // The server's user/login compares pw and answers this message on a mismatch; the dialog
        // must stay open for a retry.
        host.toast("密码错误");
        assertTrue(host.dialogWith("ch_dialog_login_btn").isShowing());

        host.type("ch_dialog_login_edit_pwd", "alice123");
        host.click("ch_dialog_login_btn");
        // Two codes are expected: index 0 from init and index 1 from this login. waitFor polls
        // because the login answer does not arrive within the click.
        host.waitFor(() -> host.codes.size() == 2);
        assertEquals(0, (int) host.codes.get(1));
        // 100001 is the uid the server gives the first account added (100001 + users.size() with
        // an empty map), so alice must have been added first.
        assertEquals("100001", host.results.get(1).getString("uid"));
        assertEquals("alice", host.results.get(1).getString("user_name"));
        assertEquals(SdkManager.getInstance().getToken(), host.results.get(1).getString("session_id"));
        // A successful manual login must also save the account, so the next login can offer it.
        assertEquals("alice", AccountLoader.loadAccounts(host.game).get(0).username);
    }

    @Test
    public void savedAccountLogsInByTokenAfterTwoSeconds() throws Exception {
        host.init();
        host.login("alice", "alice123");
        host.api.login(host.game, host.cb, null);
        // With a saved session, the welcome dialog shows the stored name instead of the login
        // form.
        assertEquals("欢迎回来, alice", host.<TextView>view("ch_dialog_username").getText().toString());
        // idleFor advances the main looper's clock by two seconds, which runs the delayed token
        // login; without it the request would never be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.waitFor(() -> host.codes.size() == 3);
        // Three codes: init, host.login and this automatic login, all 0.
        assertEquals(Arrays.asList(0, 0, 0), host.codes);
        assertEquals("100001", host.results.get(2).getString("uid"));
        // The automatic path must reuse the saved token; the server accepts tokenLogin only while
        // that token maps to the same name.
        assertTrue(host.server.calls.contains("user/tokenLogin"));
    }

    @Test
    public void changeUserBeforeAutoLoginOpensTheManualDialog() {
        host.init();
        host.login("alice", "alice123");
        host.api.login(host.game, host.cb, null);
        // Pressing change user inside the two-second window must cancel the pending token login.
        host.click("ch_dialog_change_user");
        // Three seconds is past the two-second delay, so a token login still pending would have
        // reached the server by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(host.dialogWith("ch_dialog_login_btn").isShowing());
        assertFalse(host.server.calls.contains("user/tokenLogin"));
    }

    @Test
    public void backKeyOnLoginAsksThenExitsWithFour() {
        host.init();
        host.login("alice", "alice123");
        host.api.login(host.game, host.cb, null);
        host.click("ch_dialog_change_user");
        // A bare ACTION_UP of the back key goes straight to the manual login dialog, which must
        // open the exit prompt.
        host.dialogWith("ch_dialog_login_btn").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Even the cancel button on this prompt ends login here: code 4 follows init and login,
        // and SdkManager's token is cleared.
        host.click("ch_dialog_exit_cancel");
        assertEquals(Arrays.asList(0, 0, 4), host.codes);
        assertNull(SdkManager.getInstance().getToken());
    }

    @Test
    public void forgottenPasswordIsResetByTheCodeSentToTheBoundPhone() {
        host.init();
        host.api.login(host.game, host.cb, null);
        host.click("ch_dialog_login_forget");
        // This button must start ProxyWebActivity on a URL whose path is an existing local file.
        host.click("ch_dialog_btn_kf");
        Intent page = shadowOf(host.game).getNextStartedActivity();
        assertEquals(ProxyWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(new File(Uri.parse(page.getStringExtra("url")).getPath()).isFile());
        // The account name, not a number, goes into this field; the next screen must show alice's
        // bound phone masked, 13800138000 becoming 138****8000 (first three and last four digits
        // kept).
        host.type("ch_dialog_bound_edit_phone", "alice");
        host.click("ch_dialog_bound_btn_ok");
        assertEquals("138****8000", host.<TextView>view("ch_dialog_bound_change_show_phone").getText().toString());
        host.click("ch_dialog_bound_btn_send_old");
        host.toast("发送成功");
        // The server keeps the sent code keyed by phone, and checking it removes it, so this code
        // serves one reset only.
        host.type("ch_dialog_bound_edit_old_code", host.server.codes.get("13800138000"));
        // This field takes the new password, fresh456, which the reset stores in place of
        // alice123.
        host.type("ch_dialog_bound_edit_new_code", "fresh456");
        host.click("ch_dialog_bound_btn_ok");
        host.toast("操作成功");

        host.type("ch_dialog_login_edit_name", "alice");
        host.type("ch_dialog_login_edit_pwd", "alice123");
        // The old password must now fail and the new one succeed, proving the reset reached the
        // account.
        host.click("ch_dialog_login_btn");
        host.toast("密码错误");
        host.type("ch_dialog_login_edit_pwd", "fresh456");
        host.click("ch_dialog_login_btn");
        // There was no host.login in this test, so this login's code sits at index 1.
        host.waitFor(() -> host.codes.size() == 2);
        assertEquals(0, (int) host.codes.get(1));
    }

    @Test
    public void exitReportsTwentyFiveOnlyWhenConfirmed() throws Exception {
        host.init();
        host.api.exit(host.game, host.cb);
        // Cancelling the exit prompt must report nothing, leaving only init's code.
        host.click("ch_dialog_exit_cancel");
        assertEquals(1, host.codes.size());
        // A second exit call must show the prompt again after the cancelled one.
        host.api.exit(host.game, host.cb);
        host.click("ch_dialog_exit_ok");
        assertEquals(25, (int) host.codes.get(1));
        assertEquals("退出游戏", host.results.get(1).getString("msg"));
    }

    @Test
    public void logoutClearsTheSessionAndKeepsTheAccountForAutoLogin() {
        host.init();
        host.login("alice", "alice123");
        host.api.logout(host.game, host.cb);
        host.waitFor(() -> host.codes.size() == 3);
        assertEquals(22, (int) host.codes.get(2));
        assertNull(SdkManager.getInstance().getToken());
        // Logging in after logout must still offer the saved account's welcome dialog rather than
        // the manual form.
        host.api.login(host.game, host.cb, null);
        assertEquals("欢迎回来, alice", host.<TextView>view("ch_dialog_username").getText().toString());
    }
}
