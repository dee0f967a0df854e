/*
 * Stand-in for the ad plug-in core: the plug-in context holding the host context and one settings map; usable before init (outside code that can't be had).
 */
package com.qq.e.comm.plugin.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.e.comm.plugin.core.config.ConfigManager;

import org.json.JSONObject;

public class PluginContext {
    public static final PluginContext INSTANCE = new PluginContext();
    public volatile Context context;
    public final ConfigManager configManager = new ConfigManager();
    public final DeviceStatus deviceStatus = new DeviceStatus();
    public final SdkInfo sdkInfo = new SdkInfo();
    public final AppInfo appInfo = new AppInfo();
    public final FeatureSwitches featureSwitches = new FeatureSwitches();
    public final Controller controller = new Controller();
    public final DeviceInfo deviceInfo = new DeviceInfo();

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, JSONObject config) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        configManager.load(config);
    }

    public Context getContext() { return context; }
    public ConfigManager getConfig() { return configManager; }
    public ConfigManager getSettings() { return configManager; }
    public ConfigManager getConfigManager() { return configManager; }
    public DeviceStatus getDeviceStatus() { return deviceStatus; }
    public SdkInfo getSdkInfo() { return sdkInfo; }
    public AppInfo getAppInfo() { return appInfo; }
    public FeatureSwitches getFeatureSwitches() { return featureSwitches; }
    public Controller getController() { return controller; }
    public DeviceInfo getDeviceInfo() { return deviceInfo; }

    public class DeviceStatus {
        /** Network type of the active connection ("wifi"/"mobile"), null when offline or unknown. */
        public String getNetworkType() {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info == null ? null : info.getTypeName().toLowerCase();
            } catch (Throwable t) {
                return null;
            }
        }
    }

    public static class SdkInfo {
        public int getVersion() { return 1; }
    }

    public class AppInfo {
        public String getPackageName() { return context == null ? null : context.getPackageName(); }
        public String getProcessName() { return context == null ? null : context.getApplicationInfo().processName; }
    }

    public static class FeatureSwitches {
        public boolean isServiceStateEnabled() { return false; }
    }

    public static class Controller {
        public final State state = new State();
        public State getState() { return state; }
    }

    public static class State {
        public int getValue() { return 0; }
    }

    public static class DeviceInfo {
        public volatile String userAgent;
        public void setUserAgent(String ua) { userAgent = ua; }
    }
}
