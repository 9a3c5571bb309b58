/*
 * main() runs this class through JUnitCore, so the demo also works outside a test runner. It
 * prints each failure's trace and exits with 0 on success, 1 otherwise.
 */
package prj.chameleon.elsavia;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The start: the host's part and no more. Under Robolectric it starts the server stand-in, points
 * the SDK at it, then calls init and login as the game's channel dispatcher does, printing each
 * result and the SDK dialog that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostDemo {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(HostDemo.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Host host = new Host();
        System.out.println("server stand-in at " + System.getProperty("cwsdk.server"));
        host.init();
        host.api.login(host.game, host.cb, null);
        String id = "ch_dialog_login_btn";
        // The returned view is ignored; the call only waits until the login dialog is up, so
        // dialogWith below does not return null.
        host.view(id);
        System.out.println("showing: login dialog " + Host.texts(host.dialogWith(id).getWindow().getDecorView(), new ArrayList<>()));
        // Login is never completed; the server stops once the dialog has been printed.
        host.server.stop();
    }
}
