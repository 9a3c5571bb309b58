/*
 * Receives the outcome of a login dialog: the user's name, id and token, a failure message, or an
 * exit.
 */
package com.elsavia.api;

public interface LoginCallBack {
    void success(String userName, String userId, String token);
    void failed(String msg);
    void exit();
}
