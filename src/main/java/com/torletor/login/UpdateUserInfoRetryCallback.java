package com.torletor.login;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;

import java.util.HashMap;

public class UpdateUserInfoRetryCallback implements ParamsCallback {
    public final UpdateUserInfoTask task;
    public UpdateUserInfoRetryCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void accept(PayParams params) {
        params.setExtras(new HashMap());
        throw null;
    }
}
