/*
 * Stands in for the invite SDK's actions (outside code; server and sign-in absent): the calls are taken, no answer
 * comes.
 */
package com.invite;

public final class InviteHelper {
    private InviteHelper() {
    }

    public static void share() { }
    public static void withDraw(int weak, float money) { }
    public static void login() { }
    public static void bindWx(String accessToken, String unionId, String openId, String headurl) { }
    public static void reportPass(int pass) { }
    public static void visit() { }
    public static void getRankInfo() { }
    public static void reportAd(int timesCount) { }
}
