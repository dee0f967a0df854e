/*
 * Requests a fresh verify ID for the current user and, for two outcomes, passes the user's details
 * to MiAntiSDK. It reads session, user id, token and account id from the MiVerifyActivity, sends
 * them with the app id through one execute call, and parses the reply into a MessageVerifyId. Only
 * when the reply reports the third-limit condition, or its status is 407, is a UserInfo carrying
 * the returned vcode stored in MiAntiSDK along with the package name. Every other outcome returns
 * without passing anything on.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity verifyActivity;

    public VerifyIdRunnable(MiVerifyActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    public void run() {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Defaults for a failed request or parse: empty vcode and no third-limit condition, so
        // those runs can only continue if the status is 407.
        String vcode = "";
        MessageVerifyId vid = null;
        int status = -1;
        boolean isThirdLimitCondition = false;
        String result = (new MessageRequestNewVerifyId(this.verifyActivity, MiVerifyActivity.getVerifySession(this.verifyActivity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUserId(this.verifyActivity), MiVerifyActivity.getVerifyToken(this.verifyActivity), MiVerifyActivity.getAccountId(this.verifyActivity))).execute();
        if (TextUtils.isEmpty(result)) {
            // An empty or null reply leaves vid null, so the check below replaces this -1 with -3.
            status = -1;
        } else {
            try {
                JSONObject jsonBody = new JSONObject(result);
                vid = new MessageVerifyId(jsonBody);
                status = vid.getStatus();
                isThirdLimitCondition = vid.isThirdLimitCondition();
                vcode = vid.getVcode();
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 221), String.valueOf(status));
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error also leaves vid null; the -2 here is replaced with -3 below, and
                // since that is not 407 the run returns early.
                status = -2;
            }
        }

        if (vid == null) {
            // Any run without a parsed reply ends with status -3, so the first-stage codes -1 and
            // -2 are never seen past this point.
            status = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUserId(this.verifyActivity)), String.valueOf(MiVerifyActivity.getAccountId(this.verifyActivity)), MiVerifyActivity.getVerifyToken(this.verifyActivity));
        userInfo.setVcode(vcode);
        // The third-limit condition takes precedence over status: when it is set, report 2027 is
        // sent and the user info is stored with the flag true, whatever the status; for example,
        // status 200 with the condition set still updates MiAntiSDK.
        if (isThirdLimitCondition) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setThirdLimitCondition(true);
        } else {
            // Without the condition, only status 407 goes on; for example, status 200 or -3
            // returns here and nothing is passed to MiAntiSDK.
            if (status != 407) {
                return;
            }
            userInfo.setThirdLimitCondition(false);
        }

        // The user info is set before the package name, and both are set only on the two paths
        // above.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.setPackageName(this.verifyActivity.getPackageName());
    }
}
