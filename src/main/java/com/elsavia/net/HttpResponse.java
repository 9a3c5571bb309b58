/*
 * Holds the code, message and data decoded from one reply; toMap() flattens a JSONObject data into
 * string values for Callback users.
 */
package com.elsavia.net;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpResponse {
    public final int code;
    public final String msg;
    public final Object data;

    public HttpResponse(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * The data object's values as strings; JSON nulls are left out.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // Null data, as when HttpClient catches an exception, or data that is not an object,
        // yields an empty map.
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!obj.isNull(key)) {
                    map.put(key, obj.optString(key));
                }
            }
        }
        return map;
    }
}
