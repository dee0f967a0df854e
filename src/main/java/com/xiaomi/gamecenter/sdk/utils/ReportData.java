/*
 * Builds and queues analytics events for DataSDK. init fills a static HBean header with device,
 * ROM, locale and version details and hands it to DataSDK.initDataSDK. startEvent starts a new
 * trace, makes a fresh page queue and reloads the header from DataSDK. The create*Data overloads
 * fill any arguments they lack with null and end in one of four methods, which post an
 * AntiDataTask, BackDataTask, ClickDataTask or ViewDataTask to one background HandlerThread, so
 * tasks run one at a time in posting order and off the caller's thread. header, fuid and sdkType
 * are static state shared by every caller, and initHeader copies time, network, fuid and sdkType
 * into the header.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    /**
     * The shared header. It is built in init and replaced by DataSDK.getHeader() on each
     * startEvent. It is null until one of those has run, so initHeader would then fail.
     */
    static HBean header;
    static PageBean pb;
    static EventBean eb;
    private static String appId;

    /**
     * Logger.DEF_TAG joined with a decrypted suffix. The same string also names the background
     * thread.
     */
    static final String TAG = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[]{}, 137);

    /**
     * Queue of PageBean, replaced with an empty queue by every startEvent call.
     * ConcurrentLinkedQueue allows access from both the caller threads and the handler thread.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    static PageBean lastPb;
    /**
     * Kept as text: setFuid(12345) stores "12345". It stays null until setFuid is called.
     */
    private static String fuid;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 2 and is written into the header by init and initHeader. Only startEvent(int)
     * changes it.
     */
    private static int sdkType = 2;
    private static String sdkJarVersion;
    private static String gameVersion;

    /**
     * The single thread on which every queued event task runs.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);

    static {
        // The thread must be started before mHandler is built on the next line.
        // HandlerThread.getLooper returns null for a thread that is not alive, and otherwise waits
        // until the looper is ready.
        sThread.start();
    }

    /**
     * Declared after the static block so that static initialisation runs in text order and the
     * thread is already started here.
     */
    private static Handler mHandler = new Handler(sThread.getLooper());

    public static synchronized void createAntiData(final String eventName, final String payload, final long time) {
        // Like every method in this class, this returns early when PatchProxy.proxy reports the
        // call as supported, and then no task is posted. The time argument is boxed only to fit
        // the Object array.
        if (PatchProxy.proxy(new Object[]{eventName, payload, new Long(time)}, null, changeQuickRedirect, true,
                1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Posting returns immediately. The AntiDataTask runs later on sThread, after any tasks
        // posted before it.
        mHandler.post(new AntiDataTask(time, eventName, payload));
    }

    public static void createBackData(final String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true,
                1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shortest back-event form: only eventName is set, and the other six arguments become
        // null.
        createBackData(eventName, null, null, null, null, null, null);
    }

    public static void createBackData(final String eventName, final String payload) {
        if (PatchProxy.proxy(new Object[]{eventName, payload}, null, changeQuickRedirect, true,
                1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(eventName, null, payload, null, null, null, null);
    }

    public static void createBackData(final String eventName,
                                      final String elementId,
                                      final String targetUrl,
                                      final String targetAppId,
                                      final String targetEvent,
                                      final String targetBusiness,
                                      final String payload) {
        if (PatchProxy.proxy(new Object[]{eventName, elementId, targetUrl, targetAppId, targetEvent, targetBusiness, payload}, null, changeQuickRedirect, true,
                1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Adds a null item list and delegates to the eight-argument form, which is the only
        // back-event overload that posts.
        createBackData(eventName, elementId, targetUrl, targetAppId, targetEvent
                , targetBusiness, payload, null);
    }

    public static void createBackData(final String eventName,
                                      final String elementId,
                                      final String targetUrl,
                                      final String targetAppId,
                                      final String targetEvent,
                                      final String targetBusiness,
                                      final String payload,
                                      final List<ItemBean> beans) {
        if (PatchProxy.proxy(new Object[]{eventName, elementId, targetUrl, targetAppId, targetEvent, targetBusiness, payload, beans}, null, changeQuickRedirect, true,
                1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // All back events reach the background thread here as a BackDataTask carrying the eight
        // values unchanged.
        mHandler.post(new BackDataTask(eventName, elementId, targetUrl,
                targetAppId, targetEvent, targetBusiness, payload, beans));
    }

    public static void createClickData(final String eventName, final String elementID) {
        if (PatchProxy.proxy(new Object[]{eventName, elementID}, null, changeQuickRedirect, true,
                1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fills the remaining arguments with null and delegates to the seven-argument form, which
        // passes a null item list on to the posting overload.
        createClickData(eventName, null, elementID, null, null, null, null);
    }

    public static void createClickData(final String eventName, final String targetUrl, final String elementID) {
        if (PatchProxy.proxy(new Object[]{eventName, targetUrl, elementID}, null, changeQuickRedirect, true,
                1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eventName, targetUrl, elementID, null, null, null, null);
    }

    public static void createClickData(final String eventName, final String targetUrl,
                                       final String elementID, final String payload) {
        if (PatchProxy.proxy(new Object[]{eventName, targetUrl, elementID, payload}, null, changeQuickRedirect, true,
                1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eventName, targetUrl, elementID, payload, null, null, null);
    }

    public static void createClickData(final String eventName,
                                       final String trigger,
                                       final String targetUrl,
                                       final String targetAppId,
                                       final String targetEvent,
                                       final String targetBusiness,
                                       final String payload) {
        if (PatchProxy.proxy(new Object[]{eventName, trigger, targetUrl, targetAppId, targetEvent, targetBusiness, payload}, null, changeQuickRedirect, true,
                1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds a null item list to reach the one click overload that posts a task.
        createClickData(eventName, trigger, targetUrl, targetAppId, targetEvent
                , targetBusiness, payload, null);
    }

    public static void createClickData(final String eventName,
                                       final String trigger,
                                       final String targetUrl,
                                       final String targetAppId,
                                       final String targetEvent,
                                       final String targetBusiness,
                                       final String payload,
                                       final List<ItemBean> item) {
        if (PatchProxy.proxy(new Object[]{eventName, trigger, targetUrl, targetAppId, targetEvent, targetBusiness, payload, item}, null, changeQuickRedirect, true,
                1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // All click events end here. The ClickDataTask carries the arguments as given, including a
        // null item list.
        mHandler.post(new ClickDataTask(eventName, trigger, targetUrl, targetAppId, targetEvent, targetBusiness, payload, item));
    }

    public static void createClickData(final String eventName, final String elementID, final List<ItemBean> beans) {
        if (PatchProxy.proxy(new Object[]{eventName, elementID, beans}, null, changeQuickRedirect, true,
                1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The item list skips the seven-argument form and goes straight to the posting overload,
        // with all but eventName, elementID and beans set to null.
        createClickData(eventName, null, elementID, null, null, null, null, beans);
    }

    public static void createNoticeBackData(final String type, final String action, final String actionParam) {
        if (PatchProxy.proxy(new Object[]{type, action, actionParam}, null, changeQuickRedirect, true,
                1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the three arguments as the first three back-event arguments and sets the rest
        // to null.
        createBackData(type, action, actionParam, null, null, null, null);

    }

    public static void createNoticeClickData(final String eventName, final String action, final String actionParam) {
        if (PatchProxy.proxy(new Object[]{eventName, action, actionParam}, null, changeQuickRedirect, true,
                1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the three arguments as the first three click-event arguments and sets the rest
        // to null.
        createClickData(eventName, action, actionParam, null, null, null, null);
    }

    public static void createNoticeViewData(final String message,
                                            final String action,
                                            final String actionParam,
                                            final String currentStatus) {
        if (PatchProxy.proxy(new Object[]{message, action, actionParam, currentStatus}, null, changeQuickRedirect, true,
                1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the seven-argument view form, which then adds a null item list.
        createViewData(message, action, currentStatus, null, null, null, actionParam);
    }

    public static void createViewData(final String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true,
                1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shortest view-event form: only message is set.
        createViewData(message, null, null, null, null, null, null);
    }

    public static void createViewData(final String message, final String payload) {
        if (PatchProxy.proxy(new Object[]{message, payload}, null, changeQuickRedirect, true,
                1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(message, null, payload, null, null, null, null);
    }

    public static void createViewData(final String message,
                                      final String elementId,
                                      final String payload) {
        if (PatchProxy.proxy(new Object[]{message, elementId, payload}, null, changeQuickRedirect, true,
                1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(message, elementId, payload, null, null, null, null);
    }

    public static void createViewData(final String message,
                                      final String elementId,
                                      final String payload,
                                      final String targetUrl) {
        if (PatchProxy.proxy(new Object[]{message, elementId, payload, targetUrl}, null, changeQuickRedirect, true,
                1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(message, elementId, payload, targetUrl, null, null, null);
    }

    public static synchronized void createViewData(
            final String message,
            final String trigger,
            final String elementId,
            final String payload,
            final String targetUrl,
            final String targetAppId,
            final String targetEvent) {
        if (PatchProxy.proxy(new Object[]{message, trigger, elementId, payload, targetUrl, targetAppId, targetEvent}, null, changeQuickRedirect, true,
                1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds a null item list. Like the posting overload, this method is synchronized on
        // ReportData.class.
        createViewData(message, trigger, elementId, payload, targetUrl, targetAppId, targetEvent, null);
    }

    public static synchronized void createViewData(final String message,
                                      final String trigger,
                                      final String elementId,
                                      final String payload,
                                      final String targetUrl,
                                      final String targetAppId,
                                      final String targetEvent,
                                      final List<ItemBean> beans) {
        if (PatchProxy.proxy(new Object[]{message, trigger, elementId, payload, targetUrl, targetAppId, targetEvent, beans}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // All view events end here as a ViewDataTask posted to the background thread.
        mHandler.post(new ViewDataTask(message, trigger, elementId, payload, targetUrl, targetAppId, targetEvent, beans));

    }

    public static void createViewData(final String message, final List<ItemBean> itemBeans) {
        if (PatchProxy.proxy(new Object[]{message, itemBeans}, null, changeQuickRedirect, true,
                1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips the seven-argument form and passes itemBeans straight to the posting overload,
        // with every other argument null.
        createViewData(message, null, null, null, null, null, null, itemBeans);

    }

    public static void setFuid(long fuid) {
        if (PatchProxy.proxy(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true,
                1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the text form is kept. initHeader copies it into the header.
        ReportData.fuid = String.valueOf(fuid);
    }

    /**
     * Fills the header once per process with device and app details, then registers it with
     * DataSDK. The local time, network and fuid fields are left for initHeader.
     */
    public static void init(Application app, String appId, String sdkJarVersion, String sdkServiceVersion, String gameVersion) {
        if (PatchProxy.proxy(new Object[]{app, appId, sdkJarVersion, sdkServiceVersion, gameVersion}, null, changeQuickRedirect, true,
                1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The header is created before the try block, so the failure path below still has a
        // non-null header to hand to DataSDK.
        header = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebugEnabled());
            DataSDK.initHeader(new HeaderInitializer());
            header.setSdkType(sdkType);
            header.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM xmRom = OSUtils.getRom();
            // The OS string is the ROM name, then the base version with a separator when it is not
            // negative, then the version with another separator when it is not null. For example,
            // a base version of -1 and a null version leave only the ROM name.
            header.setOs(xmRom.name() + (xmRom.getBaseVersion() < 0 ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 124) + xmRom.getBaseVersion()) + (xmRom.getVersion() != null ? HexDecryptUtils.decrypt(new byte[]{}, 243) + xmRom.getVersion() : ""));
            Locale lc = app.getResources().getConfiguration().locale;
            header.setLang(lc.getLanguage());
            header.setRegion(lc.getCountry());
            // Uses the standard-time short name of the default zone, because daylight is passed as
            // false.
            header.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            // The device identifiers, user agent and OAID are copied from DeviceInfo's static
            // fields as they are at this moment.
            header.setImeiMd5(DeviceInfo.imeiMd5);
            header.setImeiSha1(DeviceInfo.imeiSha1);
            header.setImeiSha2(DeviceInfo.imeiSha2);
            header.setUa(DeviceInfo.ua);
            header.setOaid(DeviceInfo.oaid);
            header.setDevAppId(appId);
            header.setSdkJarVersion(sdkJarVersion);
            header.setSdkServiceVersion(sdkServiceVersion);
            header.setClientVersion(gameVersion);
            Logger.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 186) + app);
        } catch (Throwable e) {
            // If filling the header fails partway, the stack trace is printed and the finally
            // block still passes the partly filled header to DataSDK.initDataSDK, so DataSDK is
            // initialised on both paths.
            try {
                e.printStackTrace();
            } finally {
                try {
                    DataSDK.initDataSDK(app, header);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Returning here stops initDataSDK from being called a second time below.
            return;
        }
        // Normal path: the fully filled header is registered, and an exception is printed rather
        // than thrown back to the caller.
        try {
            DataSDK.initDataSDK(app, header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current time, the network from DeviceInfo, fuid and sdkType into the shared
     * header. It requires header to be non-null, which means init or startEvent must already have
     * run.
     */
    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                1722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The trace id is renewed first. The page queue is then emptied by replacement, and header
        // is reloaded from DataSDK, so events after this call start from a fresh state.
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    public static void startEvent(int sdkType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true,
                1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same three steps as startEvent(). The new sdkType reaches the header only when
        // initHeader or init next writes it, not here.
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        ReportData.sdkType = sdkType;
    }

}
