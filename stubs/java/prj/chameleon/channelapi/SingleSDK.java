// Stand-in for the host game's channel dispatcher framework (not available here).
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

public class SingleSDK {
    public static class Config { public boolean landscape; }
    public Config config = new Config();
    public String mChannelId = "elsavia";
    public void init(Activity activity, boolean isDebug, IDispatcherCb cb) {}
    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener) {}
    public void uploadUserData(Activity activity, UserUploadParam param) {}
    public void buy(Activity activity, PayParam param, IDispatcherCb cb) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    public void exit(Activity activity, IDispatcherCb cb) {}
    public void logout(Activity activity, IDispatcherCb cb) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
}
