// Stand-in for the host game's channel dispatcher framework (not available here).
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    public static JSONObject makeLoginResponse(String uid, String userName, String sessionId, String channel, boolean flag, String others) {
        JSONObject o = new JSONObject();
        try {
            o.put("uid", uid).put("user_name", userName).put("session_id", sessionId).put("channel", channel).put("flag", flag).put("others", others);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
