package com.torletor.login;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;

import java.util.HashMap;

public class LoginCallback implements ParamsCallback {
    public final LoginTask task;

    public LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void accept(PayParams params) {
        params.setExtras(new HashMap());
        throw null;
    }
}
