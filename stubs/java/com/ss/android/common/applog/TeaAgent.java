// Stand-in for the Toutiao (Ocean Engine) AppLog analytics SDK (ad service, not available here): only logs what it is given.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    public static void init(TeaConfig config) { Log.d("TeaAgent", "init " + config.appName + " " + config.channel + " " + config.aid); }
    public static void onResume(Context context) { Log.d("TeaAgent", "onResume " + context); }
    public static void onPause(Context context) { Log.d("TeaAgent", "onPause " + context); }
}
