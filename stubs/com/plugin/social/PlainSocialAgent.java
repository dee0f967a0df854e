/*
 * Stand-in for a social sign-in SDK's plug-in (the SDK is outside code, not here): it starts at once and answers
 * "not signed in" (null) unless a test sets an answer with setAnswer; a sign-in with an answer set signs in, and
 * what follows (profile, share, invite, asks) answers with it until logout.
 */
package com.plugin.social;

import android.content.Context;

import com.plugin.agent.SocialAgent;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;

import java.util.HashMap;

public class PlainSocialAgent extends SocialAgent {
    private static volatile PayParams answer;
    private boolean inited;
    private boolean logined;

    public static void setAnswer(PayParams params) {
        answer = params;
    }

    private PayParams current() {
        return logined ? answer : null;
    }

    @Override
    public void init(Context context, Runnable ready) {
        inited = true;
        ready.run();
    }

    @Override
    public int getAgentType() {
        return 1;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void login(ParamsCallback callback) {
        logined = answer != null;
        callback.accept(current());
    }

    @Override
    public void loginWithLevel(int level, ParamsCallback callback) {
        login(callback);
    }

    @Override
    public void logout() {
        logined = false;
    }

    @Override
    public PayParams getLoginResult() {
        return current();
    }

    @Override
    public PayParams getUserInfo() {
        return current();
    }

    @Override
    public void updateUserInfo(ParamsCallback callback) {
        callback.accept(current());
    }

    @Override
    public void updateUserInfo(ParamsCallback callback, int score) {
        callback.accept(current());
    }

    @Override
    public void share(HashMap<String, String> params, ParamsCallback callback) {
        callback.accept(current());
    }

    @Override
    public void invite(HashMap<String, String> params, ParamsCallback callback) {
        callback.accept(current());
    }

    @Override
    public Boolean inviteEnable() {
        return logined;
    }

    @Override
    public void askPeopleForSomething(int inviteId, String[] ids, String title, String desc, ParamsCallback callback) {
        callback.accept(current());
    }
}
