/*
 * Stands in for the invite SDK's server queries (outside code; server absent): the calls are taken, no answer comes.
 */
package com.invite;

public final class InviteApi {
    private InviteApi() {
    }

    public static void getDevoteList(int page, int size) { }
    public static void getDrawList(int page, int size) { }
    public static void getInviteInfo() { }
}
