/*
 * Uses codes and results as a progress signal: init() and login() note the list size, act, and
 * wait until the callback has grown it. The constructor seeds the account alice and sets
 * cwsdk.server, which HttpClient reads on every request. The view helpers turn names into ids
 * through ResourceUtil and search the newest dialogs first, so a dialog shown later wins over one
 * beneath it.
 */
package prj.chameleon.elsavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.server.StubServer;
import com.elsavia.util.ResourceUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * Does the host's part: the server stand-in on a free loopback port, a game Activity, the channel
 * API and a dispatcher callback that records each result; then drives the SDK's dialogs by view id.
 */
public class Host {
    /**
     * Port 0 lets the server pick a free port, read back through port(); InitTest expects
     * SdkManager to hold 10001 and this key after init.
     */
    public final StubServer server = new StubServer(0, 10001, "elsavia-demo-key");
    public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    public final ElsaviaChannelAPI api = new ElsaviaChannelAPI();
    public final List<Integer> codes = new ArrayList<>();
    public final List<JSONObject> results = new ArrayList<>();
    public final IDispatcherCb cb = (code, json) -> {
        System.out.println("dispatcher <- " + code + " " + json);
        codes.add(code);
        results.add(json);
    };

    public Host() {
        server.addAccount("alice", "alice123", "13800138000");
        // Every HttpClient call in this JVM goes to this server; if several Hosts are built, the
        // last one wins.
        System.setProperty("cwsdk.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /** Runs the main thread until the condition holds, 10 s at most. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs the callbacks that HttpClient.send posts from its worker
            // thread; the short sleep gives that thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void init() {
        // Waiting for the list to grow past its earlier size catches the new result even when
        // earlier results are already recorded.
        int before = codes.size();
        api.init(game, false, cb);
        waitFor(() -> codes.size() > before);
    }

    public void login(String name, String password) {
        api.login(game, cb, null);
        type("ch_dialog_login_edit_name", name);
        type("ch_dialog_login_edit_pwd", password);
        int before = codes.size();
        click("ch_dialog_login_btn");
        waitFor(() -> codes.size() > before);
    }

    public void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The newest showing dialog that holds the view. */
    public Dialog dialogWith(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // isShowing skips dialogs that ShadowDialog still lists after they were dismissed.
            if (dialog.isShowing() && dialog.findViewById(ResourceUtil.getId(game, id)) != null) {
                return dialog;
            }
        }
        return null;
    }

    public <T extends View> T view(String id) {
        // view() waits until a dialog holding the id shows, so it fails with "timed out" after 10
        // s if the id never appears.
        waitFor(() -> dialogWith(id) != null);
        return dialogWith(id).findViewById(ResourceUtil.getId(game, id));
    }

    public void type(String id, String text) {
        this.<TextView>view(id).setText(text);
    }

    public void click(String id) {
        view(id).performClick();
        // Idling after the click runs the work the click posted to the main thread before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts and hints a user sees in the dialog, in order. */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty field appears as its hint in angle brackets: hint X gives "<X>".
            out.add(text.getText().length() > 0 ? text.getText().toString() : "<" + text.getHint() + ">");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
