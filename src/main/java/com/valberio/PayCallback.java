package com.valberio;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.util.AppLog;
import app.dialog.TrackParams;

public class PayCallback implements OnPayProcessListener {
    public final LoginPayManager owner;
    public final TrackParams trackParams;
    public final boolean needRetry;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public PayCallback(LoginPayManager owner, TrackParams trackParams, boolean needRetry, Activity activity, MiBuyInfo buyInfo) {
        this.owner = owner;
        this.trackParams = trackParams;
        this.needRetry = needRetry;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int code) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 203) + code);
        switch (code) {
            case -18004:
            case -12:
                this.trackParams.setChannel(HexDecryptUtils.decrypt(new byte[]{}, 162));
                this.trackParams.setEventType(2);
                this.owner.handleResult(this.trackParams);
                return;
            case -102:
                if (this.needRetry) {
                    LoginPayManager.loginWithCallback(this.owner, this.activity, new RetryLoginCallback(this));
                } else {
                    this.trackParams.setEventType(1);
                    this.owner.handleResult(this.trackParams);
                }
                return;
            case 0:
                this.trackParams.setChannel(HexDecryptUtils.decrypt(new byte[]{}, 172));
                this.trackParams.setEventType(0);
                this.owner.handleResult(this.trackParams);
                LoginPayManager.reportOrder(this.owner, this.trackParams.getDeviceId(), Base64DecryptUtils.decrypt(new byte[]{}, 228), true);
                return;
            default:
                this.trackParams.setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 166));
                this.trackParams.setEventType(1);
                this.owner.handleResult(this.trackParams);
                return;
        }

    }
}
