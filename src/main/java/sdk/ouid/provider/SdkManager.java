/*
 * Lazily creates one shared manager that owns a background HandlerThread, a ProviderQuery and a
 * support flag read from a system property. Callers block in requestAndWait, which posts a query
 * message to the worker. The worker stores the result in pendingValue and notifies the shared
 * lock. The waiting thread then moves the value into ouidCache or discards it, depending on type.
 * getOuid fills the cache on first use and registers a content observer, so later provider changes
 * re-run the type-0 query and refresh the cache.
 */
package sdk.ouid.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SdkManager {
    public static Context appContext;
    public static UriObserver observerTypeTwo;
    public static UriObserver observerTypeOne;
    public static volatile SdkManager instance;
    public static String pendingValue;
    public static Handler workHandler;
    public static volatile ProviderQuery queryHelper;
    public static boolean supported;
    public static String ouidCache;
    public static HandlerThread workThread;
    public static UriObserver observerTypeZero;
    public static Object lock = new Object();

    // The decrypted values are not kept.
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 96);
        HexDecryptUtils.decrypt(new byte[]{}, 81);
        HexDecryptUtils.decrypt(new byte[]{}, 120);
        Base64DecryptUtils.decrypt(new byte[]{}, 122);
        Base64DecryptUtils.decrypt(new byte[]{}, 96);
        Base64DecryptUtils.decrypt(new byte[]{}, 79);
        HexDecryptUtils.decrypt(new byte[]{}, 62);
        Base64DecryptUtils.decrypt(new byte[]{}, 69);
    }

    /**
     * Looks up a class and a static two-String method by reflection and invokes it with the
     * property name and default. Any exception is printed and yields the default, and other
     * throwables also yield the default.
     */
    public static String getSystemProperty(String propName, String defaultVal) {
        try {
            try {
                Class<?> propClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                return (String) propClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 35), String.class,
                        String.class).invoke(propClass, propName, defaultVal);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        } catch (Throwable e) {
            // errors while loading the class fall back to the default
        }
        return defaultVal;
    }

    /**
     * Each type creates its observer bound to the current singleton and registers it on that
     * type's URI. Type 0 also watches descendant URIs, while types 1 and 2 watch only the exact
     * URI with the key appended. Other types register nothing.
     */
    public static void registerObserver(Context appContext, int type, String key) {
        switch (type) {
            case 0:
                observerTypeZero = new UriObserver(instance, type, null);
                appContext.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 55)), true, observerTypeZero);
                break;
            case 1:
                observerTypeOne = new UriObserver(instance, type, key);
                appContext.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 139) + key), false, observerTypeOne);
                break;
            case 2:
                observerTypeTwo = new UriObserver(instance, type, key);
                appContext.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 171) + key), false, observerTypeTwo);
                break;
        }
    }

    public static Object getLock() {
        return lock;
    }

    public static void checkSupport() {
        // Support is true only when the property value, or the default when the lookup fails,
        // equals the expected string. Calling equals on the constant means a null property value
        // gives false instead of throwing.
        supported = Base64DecryptUtils.decrypt(new byte[]{}, 98)
                .equals(getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 250)));
    }

    /**
     * Runs on the worker thread before notify, and the waiting caller reads pendingValue under the
     * same lock.
     */
    public static String setPendingValue(String value) {
        pendingValue = value;
        return pendingValue;
    }

    public static void initWorker() {
        workThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 239));
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages whose what is 0x0b, as built by sendQuery, run a query; any other
                // message is just logged.
                if (msg.what == 0x0b) {
                    int type = msg.getData().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 81));
                    String filter = msg.getData().getString(HexDecryptUtils.decrypt(new byte[]{}, 89));
                    setPendingValue(getQueryHelper().queryValue(type, filter));
                    // requestAndWait holds the lock while sending, so the worker can only enter
                    // this block once the caller's wait has released it, and the notify is not
                    // lost.
                    synchronized (SdkManager.getLock()) {
                        SdkManager.getLock().notify();
                    }
                } else {
                    Log.e(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 34));
                }
            }
        };
    }

    public static SdkManager getInstance(Context context) {
        // The singleton is created once, and appContext keeps the application context rather than
        // the caller's context.
        if (instance == null) {
            synchronized (SdkManager.class) {
                appContext = context.getApplicationContext();
                instance = new SdkManager();
            }
        }
        // The worker thread, the query helper and the support flag are set up together on first
        // access, so isSupported reflects the property as read at that moment.
        if (queryHelper == null) {
            synchronized (SdkManager.class) {
                appContext = context.getApplicationContext();
                initWorker();
                queryHelper = new ProviderQuery(appContext);
                checkSupport();
            }
        }
        return instance;
    }

    public static ProviderQuery getQueryHelper() {
        return queryHelper;
    }

    public boolean isSupported() {
        return supported;
    }

    public String getOuid() {
        // On an unsupported device this returns null without starting any query.
        if (!isSupported()) return null;

        if (ouidCache != null)
            return ouidCache;
        else {
            // Blocks the calling thread for up to 2000 ms. On a timeout ouidCache stays null, and
            // null is returned.
            requestAndWait(0, null);
            // The observer is registered once, after the first query, and later changes refresh
            // ouidCache through requestAndWait.
            if (observerTypeZero == null)
                registerObserver(appContext, 0, null);
            return ouidCache;
        }
    }

    public final void sendQuery(int type, String key) {
        Message msg = workHandler.obtainMessage();
        msg.what = 0x0b;
        Bundle data = new Bundle();
        data.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 81), type);
        // The key is sent only for types 1 and 2, which are the types whose URI includes it.
        if ((type == 1) || (type == 2))
            data.putString(HexDecryptUtils.decrypt(new byte[]{}, 89), key);
        msg.setData(data);
        workHandler.sendMessage(msg);
    }

    // Hands the query to the worker thread and waits up to two seconds for its answer.
    public void requestAndWait(int type, String key) {
        synchronized (lock) {
            sendQuery(type, key);
            long reqTime = SystemClock.uptimeMillis();
            try {
                // 0x07d0 is 2000 ms, the longest the caller waits for the worker.
                lock.wait(0x07d0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An elapsed time under 2000 ms is taken to mean the worker answered. For example, a
            // reply after 300 ms gives 300 < 2000 and the type branch runs, while a full 2000 ms
            // wait falls through to the log.
            if (SystemClock.uptimeMillis() - reqTime < 0x07d0) {
                switch (type) {
                    case 0:
                        // Type 0 keeps the result as the cached identifier, and each typed branch
                        // clears pendingValue so that an answer is not reused.
                        ouidCache = pendingValue;
                        pendingValue = null;
                        break;
                    case 1:
                        // Types 1 and 2 only log a missing answer, and their values are not kept.
                        if (pendingValue == null) {
                            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 214));
                        }
                        pendingValue = null;
                        break;
                    case 2:
                        if (pendingValue == null) {
                            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 171),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 30));
                        }
                        pendingValue = null;
                        break;
                    case 4:
                        pendingValue = null;
                        break;
                    default:
                        break;
                }
            } else {
                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 191),
                        HexDecryptUtils.decrypt(new byte[]{}, 204));
            }
        }
    }
}
