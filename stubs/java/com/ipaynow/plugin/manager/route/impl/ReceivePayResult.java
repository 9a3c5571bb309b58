// Stand-in for the iPaynow payment client (not available here): answers unpaid/cancelled unless a test sets another answer.
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams responseParams);
}
