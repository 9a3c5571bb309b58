/*
 * Drives the account center under Robolectric. Each test starts the SDK against the test server
 * through Host, logs in, opens the center and clicks through its dialogs by view id. The
 * assertions check the toasts, the records the server keeps and the user info SdkManager holds.
 * The last test calls ContactUtils directly, first while every intent resolves and then with
 * activity checking on.
 */
package prj.chameleon.elsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elsavia.api.CWSdk;
import com.elsavia.core.SdkManager;
import com.elsavia.moduel.account.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and game
     * Activity.
     */
    private final Host host = new Host();

    private String text(String id) {
        return host.<TextView>view(id).getText().toString();
    }

    /**
     * init has to finish before login, and the center opens only after login has reported a
     * result.
     */
    private void openAccountCenter(String name, String password) {
        host.init();
        host.login(name, password);
        CWSdk.showAccountCenter(host.game);
    }

    @Test
    public void myInfoSavesNicknameAndGender() {
        openAccountCenter("alice", "alice123");
        host.click("ch_dialog_center_info");
        assertEquals("alice", text("ch_dialog_my_info_user"));
        host.click("ch_dialog_my_info_commit");
        // An empty nickname is refused on the client, and the next assertion checks that
        // modifyInfo never reached the server.
        host.toast("昵称不能为空");
        assertFalse(host.server.calls.contains("ucenter/modifyInfo"));

        host.type("ch_dialog_my_info_nick", "Ali");
        host.click("ch_dialog_my_info_female");
        host.click("ch_dialog_my_info_commit");
        host.toast("修改成功");
        assertEquals("Ali", host.server.users.get("alice").get("nick"));
        // Choosing female is stored as gd "2" on the server and as gender 2 in the local user
        // info.
        assertEquals("2", host.server.users.get("alice").get("gd"));
        assertEquals(2, SdkManager.getInstance().getUserInfo().getGender());
        assertEquals("Ali", SdkManager.getInstance().getUserInfo().nickName);
        // Clearing the cached user info and the toast history, then committing again, checks that
        // a commit still succeeds without a local user record.
        SdkManager.getInstance().saveUserInfo(null);
        ShadowToast.reset();
        host.click("ch_dialog_my_info_commit");
        host.toast("修改成功");
    }

    @Test
    public void bindThenUnbindPhoneByCode() {
        host.server.addAccount("bob", "bob123", null);
        openAccountCenter("bob", "bob123");
        host.click("ch_dialog_center_info");
        assertEquals("未绑定", text("ch_dialog_my_info_state"));
        host.click("ch_dialog_my_info_bound");
        host.type("ch_dialog_bound_edit_phone", "13900139000");
        host.click("ch_dialog_bound_btn_send");
        host.toast("发送成功");
        // A wrong code is tried first, then the code the server holds in codes for this phone.
        host.type("ch_dialog_bound_edit_code", "000000");
        host.click("ch_dialog_bound_btn_ok");
        host.toast("验证码错误");
        host.type("ch_dialog_bound_edit_code", host.server.codes.get("13900139000"));
        host.click("ch_dialog_bound_btn_ok");
        host.toast("操作成功");
        assertEquals("已绑定:13900139000", text("ch_dialog_my_info_state"));
        assertEquals("立即解绑", text("ch_dialog_my_info_bound"));

        host.click("ch_dialog_my_info_bound");
        host.click("ch_dialog_bound_btn_send");
        host.toast("发送成功");
        host.type("ch_dialog_bound_edit_code", host.server.codes.get("13900139000"));
        host.click("ch_dialog_bound_btn_ok");
        // Instead of a toast, the state label is polled until the unbind result has refreshed it.
        host.waitFor(() -> "未绑定".equals(text("ch_dialog_my_info_state")));
        assertEquals("立即绑定", text("ch_dialog_my_info_bound"));
        assertFalse(host.server.users.get("bob").containsKey("mobile"));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndGoesBackToTheCenter() {
        openAccountCenter("alice", "alice123");
        host.click("ch_dialog_center_pwd");
        host.click("ch_dialog_pwd_ok");
        host.toast("原始密码不能为空");
        // pwd1 takes the old password and pwd2 the new one, as the server's pw record after
        // success shows.
        host.type("ch_dialog_login_edit_pwd1", "wrong");
        host.type("ch_dialog_login_edit_pwd2", "next789");
        host.click("ch_dialog_pwd_ok");
        host.toast("修改失败:密码错误");
        host.type("ch_dialog_login_edit_pwd1", "alice123");
        host.click("ch_dialog_pwd_ok");
        host.toast("修改成功");
        assertEquals("next789", host.server.users.get("alice").get("pw"));
        host.click("ch_dialog_info_goback");
        // Going back must show the account center again, found as the newest showing dialog with
        // the center's password button.
        assertTrue(host.dialogWith("ch_dialog_center_pwd").isShowing());
    }

    @Test
    public void contactUtilsMaskPhonesAndOpenChatApps() {
        assertEquals("123****8901", ContactUtils.maskPhone("12345678901"));
        // A number too short to mask comes back unchanged.
        assertEquals("12345", ContactUtils.maskPhone("12345"));
        assertTrue(ContactUtils.openWeChat(host.game));
        assertEquals("com.tencent.mm", shadowOf(host.game).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(ContactUtils.openQqChat(host.game, "10000"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.game).getNextStartedActivity().getAction());
        assertTrue(ContactUtils.openQqAgentQr(host.game, "10000"));
        // With checkActivities(true), an intent that no activity resolves makes startActivity
        // fail, and each helper then returns false.
        shadowOf(host.game.getApplication()).checkActivities(true);
        assertFalse(ContactUtils.openWeChat(host.game));
        assertFalse(ContactUtils.openQqChat(host.game, "10000"));
        assertFalse(ContactUtils.openQqAgentQr(host.game, "10000"));
    }
}
