/* Stand-in for the game-center SDK's verify-id request (outside code, a sign-in service): it reaches no server;
 * execute() answers what a test set with setNextResponse, by default nothing (a failed request). */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {
    private static String nextResponse;

    /**
     * All arguments are ignored here, unlike the real request, which is built from them.
     */
    public MessageRequestNewVerifyId(Context context, String session, String appId, long userId, String token,
                                     long accountId) {
    }

    public static void setNextResponse(String response) {
        nextResponse = response;
    }

    public String execute() {
        String response = nextResponse;
        nextResponse = null;
        return response;
    }
}
