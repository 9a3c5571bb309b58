/*
 * Turns the init reply's data object back into its JSON text.
 */
package com.elsavia.util;

import org.json.JSONObject;

public class JsonParser {

    /**
     * The init data kept as text in SdkManager.
     */
    public static String parseInitData(JSONObject data) {
        return data.toString();
    }
}
