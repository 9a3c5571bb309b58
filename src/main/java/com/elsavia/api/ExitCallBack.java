/*
 * Called once the player confirms leaving, after the session has been cleared.
 */
package com.elsavia.api;

public interface ExitCallBack {
    void exit();
}
