// Stand-in for the host game's channel dispatcher framework (not available here).
package com.ijunhai.sdk.common.util;

public class Log {
    public static void d(String msg) { android.util.Log.d("JunhaiSDK", msg); }
}
