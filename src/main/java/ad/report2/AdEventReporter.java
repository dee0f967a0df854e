/*
 * Builds analytics ad actions for an ad event and sends them through a named tracker. Each action
 * carries device, app and timing parameters, plus optional click geometry and an optional message.
 * buildAction creates the action and calls addCommonParams on it, and track hands the finished
 * action to the tracker, so callers build first and track second. The application context and
 * analytics instance are taken once in the constructor and shared by every later call.
 */
package ad.report2;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.ads.sdk.common.base.core.device.DeviceUtils;
import app.device.info.DeviceInfo;
import network.info.NetworkUtils;

public class AdEventReporter {
    /**
     * Never assigned within these files; subclasses read it when building actions, and an empty or
     * null value makes buildAction create an action without a slot.
     */
    public String slotId;
    public Analytics analytics;
    public Context appContext;
    public String trackerName;

    public AdEventReporter(Context appCtx, String trackerName) {
        // Keeps the application context rather than the caller's context; it is used later for the
        // package name, network state, version code and IMEI lookups.
        this.appContext = appCtx.getApplicationContext();
        this.analytics = Analytics.getInstance(appCtx);
        this.trackerName = trackerName;
    }

    public AdAction buildAction(String slotId, AdEvent event, ClickPosition pos, String msg) {
        AdAction adAction;
        // With an empty or null slot id the action is created from the event name alone; otherwise
        // the slot id is passed as well.
        if (TextUtils.isEmpty(slotId)) {
            adAction = Actions.newAdAction(event.name());
        } else {
            adAction = Actions.newAdAction(slotId, event.name());
        }
        addCommonParams(adAction);

        // Click geometry is optional; with a null position none of the six coordinate and size
        // parameters are added.
        if (pos != null) {
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 118), pos.downX);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 254), pos.height);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 0), pos.offsetY);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 202), pos.upX);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 82), pos.downY);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 206), pos.width);
        }

        String eventName = event.name();
        adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 181), eventName);
        // An empty or null message adds no parameter, so the action then carries only the event
        // name beyond the common parameters.
        if (!TextUtils.isEmpty(msg)) {
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 226), msg);
        }
        return adAction;
    }

    /**
     * Adds network state, package name, app version code, device IMEI and the current wall-clock
     * time in milliseconds, chaining on the Action returned by each addParam call.
     */
    public void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        String netStateName = NetworkUtils.getNetStateName(appContext);
        Action withApp = action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 158), netStateName)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 225), packageName);
        int versionCode = DeviceInfo.getAppVersionCode(appContext);
        Action withVersion = withApp.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 159), versionCode);

        String imei = DeviceUtils.getImei(appContext);
        Action withImei = withVersion.addParam(HexDecryptUtils.decrypt(new byte[]{}, 203), imei);

        long currentTimeMillis = System.currentTimeMillis();
        withImei.addParam(HexDecryptUtils.decrypt(new byte[]{}, 227), currentTimeMillis);

    }

    public void track(AdAction action) {
        // The tracker is looked up by name on each call, using the name given to the constructor.
        analytics.getTracker(trackerName).track(Base64DecryptUtils.decrypt(new byte[]{}, 48), action);
    }
}
