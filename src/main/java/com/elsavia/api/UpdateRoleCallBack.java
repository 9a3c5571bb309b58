/*
 * updateLevel calls success when the server accepts, and failed with the server's message
 * otherwise.
 */
package com.elsavia.api;

public interface UpdateRoleCallBack {
    void success();
    void failed(String msg);
}
