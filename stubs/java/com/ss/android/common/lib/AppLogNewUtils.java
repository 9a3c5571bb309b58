// Stand-in for the Toutiao (Ocean Engine) AppLog analytics SDK (ad service, not available here): only logs what it is given.
package com.ss.android.common.lib;

import android.util.Log;
import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) { Log.d("AppLog", event + " " + params); }
}
