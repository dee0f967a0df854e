/*
 * Contract for a social sign-in plug-in. Subclasses must implement start-up, sign-in, sign-out and
 * the login and user-info reads. Sharing, inviting, requests, customer service and mini-program
 * launch have defaults. The default callback methods answer null at once on the calling thread, so
 * a caller sees "not offered" the same way it sees a failure. The activity lifecycle hooks at the
 * end do nothing unless a plug-in overrides them.
 */
package com.plugin.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;

import java.util.HashMap;

/**
 * A social sign-in plug-in (named in the plug-in asset, loaded by SocialLoginManager). A plug-in answers through a
 * ParamsCallback; null means no answer (failed, not signed in, not offered by this plug-in).
 */
public abstract class SocialAgent {

    /** Starts the plug-in; runs ready once it can be used. */
    public abstract void init(Context context, Runnable ready);

    /** The social type this plug-in serves (1-4). */
    public abstract int getAgentType();

    /**
     * isInited, isLogined and isSupported are state checks that each plug-in answers for itself. A
     * caller can use them before calling login or the user-info methods.
     */
    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupported();

    public abstract void login(ParamsCallback callback);

    public abstract void loginWithLevel(int level, ParamsCallback callback);

    public abstract void logout();

    public abstract PayParams getLoginResult();

    public abstract PayParams getUserInfo();

    public abstract void updateUserInfo(ParamsCallback callback);

    public abstract void updateUserInfo(ParamsCallback callback, int score);

    /**
     * The default ignores the map, so a plug-in that does not override this keeps no user info.
     */
    public void setUserInfo(HashMap<String, String> info) {
    }

    /**
     * Answers null at once without looking at params. A null callback throws a
     * NullPointerException here, as it does in the other defaults that answer null.
     */
    public void share(HashMap<String, String> params, ParamsCallback callback) {
        callback.accept(null);
    }

    public void invite(HashMap<String, String> params, ParamsCallback callback) {
        callback.accept(null);
    }

    /**
     * Returns a boxed Boolean. Callers that unbox it get false by default, and a null returned by
     * an override would throw when unboxed.
     */
    public Boolean inviteEnable() {
        return Boolean.FALSE;
    }

    public void askPeopleForSomething(int inviteId, String[] ids, String title, String desc, ParamsCallback callback) {
        callback.accept(null);
    }

    public void openWxCustomer(String type, String extra, ParamsCallback callback) {
        callback.accept(null);
    }

    /**
     * openApplication and launchMiniProgram do nothing and report nothing back unless a plug-in
     * overrides them.
     */
    public void openApplication() {
    }

    public void launchMiniProgram(String id, String path) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onStop(Activity activity) {
    }

    public void onStart(Activity activity) {
    }
}
