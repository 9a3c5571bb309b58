// Stand-in for the Toutiao (Ocean Engine) AppLog analytics SDK (ad service, not available here): only logs what it is given.
package com.ss.android.common.applog;

public class TeaConfig {
    public final String appName, channel;
    public final int aid;
    TeaConfig(String appName, String channel, int aid) { this.appName = appName; this.channel = channel; this.aid = aid; }
}
