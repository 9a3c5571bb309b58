/*
 * enterGame calls success when the server accepts, exit when the request fails.
 */
package com.elsavia.api;

public interface EnterGameCallBack {
    void success();
    void exit();
}
