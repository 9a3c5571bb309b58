/*
 * Checks init against the test server: what the splash shows, what SdkManager learns from the
 * reply, that the device is registered only once across two inits, and that the server refuses a
 * request signed with the wrong app key.
 */
package prj.chameleon.elsavia;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.elsavia.core.SdkManager;
import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initShowsSplashRegistersTheDeviceOnceAndReportsZero() {
        Host host = new Host();
        host.init();
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        assertEquals("[正在加载...]", Host.texts(splash.getWindow().getDecorView(), new ArrayList<>()).toString());
        SdkManager sdk = SdkManager.getInstance();
        assertEquals(10001, sdk.getAppId());
        assertEquals("elsavia-demo-key", sdk.getAppKey());
        assertEquals(1001, sdk.getSourceInfo().userId);
        assertEquals("[2,23,26]", sdk.getLoginConfig().payTypes);
        // The server recorded exactly one device, the number SdkManager now holds.
        assertEquals(Collections.singletonList(sdk.getDeviceNo()), host.server.devices);
        // One init gives one dispatcher result, and its code is 0.
        assertEquals(Collections.singletonList(0), host.codes);

        String deviceNo = sdk.getDeviceNo();
        host.init();
        // The second init calls sdk/init again but not stat/deviceActive, and the device number
        // stays the same.
        assertEquals(1, Collections.frequency(host.server.calls, "stat/deviceActive"));
        assertEquals(2, Collections.frequency(host.server.calls, "sdk/init"));
        assertEquals(deviceNo, SdkManager.getInstance().getDeviceNo());
    }

    @Test
    public void requestSignedWithAnotherAppKeyIsRefused() {
        Host host = new Host();
        host.init();
        // Changing only the client's key makes the sign field differ from what the server computes
        // with its own key.
        SdkManager.getInstance().setAppKey("another-key");
        RequestBuilder request = new RequestBuilder();
        request.setPath("sdk/init");
        request.addCommonParams();
        request.setSigned(true, true);
        // The one-element array lets the anonymous callback store a message that the waitFor
        // condition reads.
        final String[] failure = new String[1];
        HttpClient.send(request, new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                failure[0] = "accepted";
            }

            @Override
            public void onFailure(int code, String message) {
                failure[0] = message;
            }
        });
        host.waitFor(() -> failure[0] != null);
        assertEquals("签名错误", failure[0]);
    }
}
