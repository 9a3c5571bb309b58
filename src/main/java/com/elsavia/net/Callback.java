/*
 * Receives one request's outcome: either a result, or a failure code and message.
 */
package com.elsavia.net;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
