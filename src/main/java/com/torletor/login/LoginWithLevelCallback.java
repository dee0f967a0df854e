package com.torletor.login;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;

import java.util.HashMap;

public class LoginWithLevelCallback implements ParamsCallback{
    public final LoginWithLevelTask task;

    public LoginWithLevelCallback(LoginWithLevelTask task) {
        this.task = task;
    }

    @Override
    public void accept(PayParams params) {
        params.setExtras(new HashMap());
        throw null;
    }
}
