/*
 * An unchecked exception that carries only a message for SDK errors.
 */
package com.elsavia.api;

public class CWException extends RuntimeException {
    public CWException(String message) {
        super(message);
    }
}
