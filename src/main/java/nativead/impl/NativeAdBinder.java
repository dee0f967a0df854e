/*
 * Connects a loaded ad record to a host view. It installs a click listener that reports a click
 * event, passes the record to the click handler and tells the caller's listener. It also posts a
 * visibility check to the main thread; when the ad shows, that check records the current activity
 * on the record, reports a view event and notifies the listener. Call setAdInfo before bind so
 * that reports carry the record. The reporter, click handler and handler are created once in the
 * constructor and shared by all of these paths, and destroy releases the click receivers and
 * cancels any pending check.
 */
package nativead.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adsdk.core.internal.impl.components.click.AdClickHandler;
import ad.report2.AdMonitorReporter;
import app.lifecycle.CurrentActivity;
import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import ad.overlay.VisibilityChecker;

/* 广告交互组件 */
public class NativeAdBinder {

    //广告基础信息对象
    public BaseAdInfo adInfo;

    //广告事件报告器
    public AdMonitorReporter<BaseAdInfo> eventReporter;

    //广告点击控制器
    public AdClickHandler<BaseAdInfo> clickReporter;

    /**
     * Handler on the main looper, so the checker posted in bind and removed in destroy runs on the
     * UI thread.
     */
    public Handler handler;
    //可见度检查器
    public VisibilityChecker exposureTracker;

    //广告视图
    public View view;

    public NativeAd.NativeAdInteractionListener interactionListener;

    public NativeAdBinder() {
        //获取应用程序上下文
        Context context = AdSdk.getAppContext();
        eventReporter = new AdMonitorReporter<BaseAdInfo>(context, HexDecryptUtils.decrypt(new byte[]{}, 68));
        // The click handler is given the same reporter, so clicks and views are reported through
        // one instance.
        clickReporter = new AdClickHandler<BaseAdInfo>(context, eventReporter);
        handler = new Handler(Looper.getMainLooper());
    }

    //设置广告信息
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Logs the event's name and value, then reports it with the current adInfo, which is still
     * null if setAdInfo has not run.
     */
    public final void dispatchEvent(AdEvent adEvent) {
        Object[] logArgs = {HexDecryptUtils.decrypt(new byte[]{}, 101), adEvent.name(), HexDecryptUtils.decrypt(new byte[]{}, 57), adEvent.value()};
        Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 169), logArgs);
        eventReporter.report(adEvent, adInfo);
    }

    //绑定点击广告视图事件
    public final void bindClick() {
        // With no view there is nothing to attach to, so no listener is installed.
        if (view == null) {
            return;
        } else {
            view.requestFocus();
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on click: the event is reported first, then the click handler acts on the
                // record, then the caller's listener is told.
                dispatchEvent(AdEvent.CLICK);
                clickReporter.handleClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public void bind(View view, NativeAd.NativeAdInteractionListener interactionListener) {
        this.view = view;
        this.interactionListener = interactionListener;
        bindClick();
        // Each call to bind creates a new checker and replaces the stored one; destroy cancels
        // only the latest.
        exposureTracker = new VisibilityChecker(handler, view, new VisibilityChecker.ShowListener() {
            @Override
            public void onAdShow() {
                //添加启动活动
                if (adInfo != null) {
                    //启动活动对象
                    adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
                }
                notifyShown();
            }
        });
        // Removing before posting leaves at most one queued run of this checker.
        handler.removeCallbacks(exposureTracker);
        handler.post(exposureTracker);
    }

    /**
     * Reached from the checker's show callback: reports a view event, then tells the listener if
     * one was given.
     */
    public final void notifyShown() {
        dispatchEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * The null checks let destroy run before bind, when no checker exists yet.
     */
    public void destroy() {
        if (clickReporter != null) {
            clickReporter.releaseReceivers();
        }
        if (exposureTracker != null) {
            handler.removeCallbacks(exposureTracker);
        }
    }
}
