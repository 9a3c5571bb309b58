/*
 * Set on BindPhoneDialog; called after its dialog closes on a confirmed change.
 */
package com.elsavia.moduel.account;

/**
 * Told the bound phone after a bind, or null after an unbind.
 */
public interface PhoneUpdateListener {
    void onPhoneUpdated(String phone);
}
