/* Stand-in for the game-center SDK's verify-id answer (outside code): reads its own fields from the reply JSON;
 * a reply without a status is malformed. */
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageVerifyId {
    private final int status;
    private final boolean thirdLimitCondition;
    private final String vcode;

    public MessageVerifyId(JSONObject json) throws JSONException {
        status = json.getInt("status");
        thirdLimitCondition = json.optBoolean("thirdLimitCondition");
        vcode = json.optString("vcode");
    }

    public int getStatus() {
        return status;
    }

    public boolean isThirdLimitCondition() {
        return thirdLimitCondition;
    }

    public String getVcode() {
        return vcode;
    }
}
