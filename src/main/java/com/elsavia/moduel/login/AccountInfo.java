/*
 * Fields map to the keys uid, un, pw and tk in AccountLoader's stored JSON.
 */
package com.elsavia.moduel.login;

/**
 * An account saved on this device by a successful login.
 */
public class AccountInfo {
    public String uid;
    public String username;
    public String password;
    public String token;
}
