/*
 * Purchase data supplied by the game. price is shown with a "￥" prefix and sent to the server
 * multiplied by 100.
 */
package com.elsavia.moduel.pay;

public class PayParams {
    public float price;
    public String productCode;
    public String serverName;
    public String gameExtra;
    public int gameMoney;
}
