/*
 * Filled by LoginApi from the reply keys uid, nick, gd and mobile; BindPhoneDialog rewrites
 * boundPhone.
 */
package com.elsavia.moduel.login;

/**
 * The signed-in user's profile as the server gives it.
 */
public class UserInfo {
    public String uid;
    public String nickName;
    public String genderText;
    public String boundPhone;

    /**
     * 1 male, 2 female; 0 when genderText holds no number.
     */
    public int getGender() {
        // A null genderText also gives 0, since parseInt throws NumberFormatException for null as
        // well as for " 1".
        try {
            return Integer.parseInt(genderText);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
