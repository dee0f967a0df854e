package com.zenmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.login.LoginActivity;

import app.util.AppLog;
import app.util.HandlerUtils;
import app.config3.SplashConfig;
import app.report.upload.ReportUploader;
import app.report.upload.UpdatePrompt;

public class LaunchHelper {

    public static boolean inited = false;

    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 82);

    /**
     * Runs only once. When the config asks for login it opens LoginActivity;
     * otherwise, if ads are enabled and the SDK class is absent, it schedules
     * the version check.
     *
     * @param appContext context used to start the activity; an Activity
     *                   gets no new-task flag and no transition animation.
     */
    public void init(Context appContext) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 203)+inited);
        if (inited) {
            return;
        }
        inited = true;
        boolean showLogin = SplashConfig.getConfig().shouldShowLogin();
        boolean isShowAd = SplashConfig.getConfig().isAdEnabled();
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 161) + isShowAd + HexDecryptUtils.decrypt(new byte[]{}, 188) + showLogin);
        if (showLogin) {
            try {
                Intent loginIntent = new Intent();
                loginIntent.setClassName(appContext, LoginActivity.class.getName());
                if (appContext instanceof Activity) {
                    appContext.startActivity(loginIntent);
                    ((Activity)appContext).overridePendingTransition(0, 0);
                } else {
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(loginIntent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Run the version check after a one-second delay.
            if (!ReportUploader.hasSdkClass() && isShowAd) {
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UpdatePrompt.getInstance().checkVersion(appContext);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            }
        }

    }
}
