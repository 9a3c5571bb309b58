// Stand-in for the iPaynow payment client (not available here): answers unpaid/cancelled unless a test sets another answer.
package com.ipaynow.plugin.api;

import android.content.Context;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    public static String answer = "02";
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private ReceivePayResult receiver;
    public static IpaynowPlugin getInstance() { return INSTANCE; }
    public IpaynowPlugin init(Context context) { return this; }
    public IpaynowPlugin setMiniProgramEnv(int env) { return this; }
    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) { this.receiver = receiver; return this; }
    /**
     * Unlike the iPaynow plugin, which opens a payment flow for data, pay ignores data and calls
     * the receiver at once with the static answer; with no receiver set, nothing happens.
     */
    public void pay(String data) {
        ResponseParams r = new ResponseParams();
        r.respCode = answer;
        r.respMsg = "用户取消";
        if (receiver != null) receiver.onIpaynowTransResult(r);
    }
    public void onActivityDestroy() { receiver = null; }
}
