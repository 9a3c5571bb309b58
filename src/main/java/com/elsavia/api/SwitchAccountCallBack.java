/*
 * Handed to SwitchAccountTask after the session is cleared; told when the switch finishes.
 */
package com.elsavia.api;

public interface SwitchAccountCallBack {
    void finish();
}
