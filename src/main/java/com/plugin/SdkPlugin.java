/*
 * Minimal PluginBase subclass. onCreate and attachContext only write a debug log line under
 * logTag, and getPriority returns 0, while isDisabled and getPlatformId keep the base defaults.
 */
package com.plugin;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.m.zxj.PluginBase;

import app.util.AppLog;

public class SdkPlugin extends PluginBase {

    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 35);

    @Override
    public void onCreate(Application application) {
        AppLog.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 11));
    }

    @Override
    public void attachContext(Application application, Context context) {
        AppLog.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 166));
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
