/*
 * Receives a payment's outcome; onlinePay stores it as the main pay callback.
 */
package com.elsavia.api;

public interface PayCallBack {
    void success(String orderId);
    void failed(String errorMsg);
}
