package prj.chameleon.elsavia;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import prj.chameleon.entity.PayParam;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * SLOT is a prefix; the three slots are found by appending 0, 1 or 2.
     */
    static final String SLOT = "ch_dialog_pay_item_type_", SUBMIT = "ch_dailog_pay_sumbit";

    static Host host(String payTypes, boolean land, boolean login) {
        Host h = new Host();
        // Both are set before init, so the pay types reach the client through sdk/init.
        h.server.payTypes = payTypes;
        h.api.config.landscape = land;
        h.init();
        if (login) h.login("alice", "alice123");
        buy(h);
        return h;
    }

    static void buy(Host h) {
        PayParam p = new PayParam();
        p.orderId = "cp-1";
        p.productName = "元宝";
        p.productCount = 60;
        // Money is in the smallest unit: 53 shows as ￥0.53 and reaches the server unchanged as
        // oa=53.
        p.realPayMoney = 53;
        h.api.buy(h.game, p, h.cb);
    }

    /** Visible slots as tag[text], "*" on the selected one. */
    static String slots(Host h) {
        String s = "";
        for (int i = 0; i < 3; i++) {
            View v = h.view(SLOT + i);
            if (v.getVisibility() == View.VISIBLE) {
                // A slot counts as selected when its ch_layout_pay_select child is visible.
                boolean on = v.findViewById(ResourceUtil.getId(h.game, "ch_layout_pay_select")).getVisibility() == View.VISIBLE;
                // The empty string makes this string concatenation after the Object tag; a
                // selected slot tagged 23 with text 微信 yields "23[微信]* ".
                s += v.getTag() + "" + Host.texts(v, new ArrayList<>()) + (on ? "* " : " ");
            }
        }
        return s;
    }

    static int orientation(Host h) {
        return ((LinearLayout) h.view(SLOT + 0).getParent()).getOrientation();
    }

    static void submit(Host h, int channel) {
        for (int i = 0; i < 3; i++) {
            // Tags are compared as boxed Integers, so only a slot whose tag equals the channel
            // number matches; if none does, submit goes with the current selection.
            if (Integer.valueOf(channel).equals(h.view(SLOT + i).getTag())) h.click(SLOT + i);
        }
        h.click(SUBMIT);
    }

    static void wx(Host h, String resultCode) {
        submit(h, 23);
        IntentForResult[] r = {null};
        // The one-element array lets the lambda hand out the intent it found; polling waits until
        // the WeChat client has started its activity for result.
        h.waitFor(() -> (r[0] = shadowOf(h.game).getNextStartedActivityForResult()) != null);
        // Robolectric never returns from the started activity, so the result is fed back by hand
        // with the request code that was used.
        h.api.onActivityResult(h.game, r[0].requestCode, Activity.RESULT_OK, new Intent().putExtra("resultCode", resultCode));
    }

    @Test
    public void dialogShowsMoneyPriceAllowedChannelsAndLastUsedOne() {
        Host h = host("[25,23,22,24,20,2]", false, true);
        assertEquals("60 【元宝】", h.<TextView>view("ch_dialog_pay_game_money").getText().toString());
        assertEquals("￥0.53", h.<TextView>view("ch_dialog_pay_money").getText().toString());
        // Only 23 and 2 of the six server types appear as slots, with 23 preselected.
        assertEquals("23[微信]* 2[支付宝] ", slots(h));
        assertEquals(LinearLayout.VERTICAL, orientation(h));
        submit(h, 2);
        // After this cancelled Alipay payment, the next buy must preselect 2 as the last used
        // channel.
        h.toast("支付取消");
        buy(h);
        assertEquals("23[微信] 2[支付宝]* ", slots(h));

        Host land = host("[20,22]", true, false);
        // Without login and in landscape, types [20,22] must show as slots 2 and 26, with 2
        // selected and a horizontal row.
        assertEquals("2[支付宝]* 26[微信] ", slots(land));
        assertEquals(LinearLayout.HORIZONTAL, orientation(land));
    }

    @Test
    public void eachChannelReportsItsResult() {
        Host h = host("[2,23,26]", false, true);
        submit(h, 2);
        h.toast("支付取消");
        buy(h);
        submit(h, 26);
        h.toast("交易状态:取消");
        h.server.payStatus = "1";
        buy(h);
        submit(h, 2);
        h.toast("支付成功");
        h.server.payStatus = "0";
        buy(h);
        wx(h, "notpay");
        h.toast("未完成支付");
        buy(h);
        wx(h, "success");
        h.toast("支付成功");
        // Init and login, then one code per purchase in order: Alipay cancel, iPaynow cancel,
        // already-paid order, WeChat notpay, WeChat success.
        assertEquals(asList(0, 0, 11, 11, 0, 11, 0), h.codes);
        for (Map<String, String> order : h.server.orders.values()) {
            // Every order must carry the amount 53 unchanged, whichever channel placed it.
            assertEquals("53", order.get("oa"));
        }
    }

    @Test
    public void closeCancelsAndRefusedOrderKeepsDialog() {
        Host h = host("[2,23,26]", false, true);
        int toasts = ShadowToast.shownToastCount();
        // Closing must report 11 silently: no toast and no dialog left.
        h.click("ch_dialog_pay_exit");
        assertNull(h.dialogWith(SUBMIT));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(asList(0, 0, 11), h.codes);

        Host r = host("[2,23,26]", false, false);
        // With no login the order is refused with 请先登录, the dialog stays, and no code joins
        // init's.
        r.click(SUBMIT);
        r.toast("请先登录");
        assertNotNull(r.dialogWith(SUBMIT));
        assertEquals(asList(0), r.codes);
    }

    @Test
    public void unsupportedChannelEndsLoadingAndKeepsDialog() {
        Host u = host("[21]", false, true);
        // With only type 21 from the server, submitting must fail with an unsupported-method toast
        // while the dialog stays open.
        u.click(SUBMIT);
        u.toast("支付失败：不支持的支付方式");
        assertNotNull(u.dialogWith(SUBMIT));
    }
}
