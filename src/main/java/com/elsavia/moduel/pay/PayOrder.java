/*
 * Order as returned by the server. isPaid treats payStatus "1" or "2" as already settled, and
 * channelParams holds provider values in a fixed order per pay type.
 */
package com.elsavia.moduel.pay;

import java.util.List;

public class PayOrder {
    public String orderNo;
    public String payStatus;
    public String payAmount;
    public List<String> channelParams;

    public boolean isPaid() {
        return "1".equals(payStatus) || "2".equals(payStatus);
    }
}
