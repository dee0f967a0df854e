/*
 * Stands in for the cash-out SDK's bridge (outside code, not served): the game's netCash* calls are taken; the real
 * SDK answers through the host's listeners from its server, which is absent here, so no answer comes.
 */
package com.netcash;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static void awardCoins(int requestCode) { }
    public static void bindAL(String uid) { }
    public static void bindWX(String uid, String openId, String nickName, String headUrl) { }
    public static void customWithDraw(String uid, float amount) { }
    public static void enterWallet() { }
    public static void getCoins() { }
    public static void getNewWithDraw(String uid, String channelCode, float amount) { }
    public static void getPiggly() { }
    public static void getPigglyInfo() { }
    public static void getRecordRequire(String uid) { }
    public static void getRequireWithDraw(String uid, String channelCode, float amount) { }
    public static void getUserInfo(String uid, String userName) { }
    public static void getWithDrawConfig() { }
    public static void limitWithdraw(String uid, int requestCode, float amount) { }
    public static void login() { }
    public static void quickAward(int requestCode, String uid, int count) { }
    public static void wxLogin(String uid, String openId, String nickName, String headUrl) { }
    public static void withDrawCoins(String uid, int requestCode, float amount) { }
    public static void withdraw(String uid, int count, float amount) { }
}
