package com.valberio;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.dialog.TrackParams;

public class RetryLoginCallback implements LoginPayManager.LoginCallback {
    public final PayCallback payCallback;

    public RetryLoginCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onLoginSuccess(String userId) {
        LoginPayManager.payWithActivity(this.payCallback.owner, this.payCallback.activity, this.payCallback.trackParams, this.payCallback.buyInfo, false);
    }

    @Override
    public void onLoginFailed(int i, String result) {
        TrackParams trackParams = this.payCallback.trackParams;
        trackParams.setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 16));
        trackParams.setEventType(1);
        this.payCallback.owner.handleResult(this.payCallback.trackParams);
    }
}
