/*
 * getLoginConfig fills payTypes from the init data, with an empty string when the key is absent.
 */
package com.elsavia.moduel.login;

/**
 * Settings from the init data. payTypes is a JSON array of pay channel numbers.
 */
public class LoginConfig {
    public String payTypes;
}
