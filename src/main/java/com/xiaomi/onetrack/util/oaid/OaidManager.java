/*
 * Caches the device OAID for the process in a lazily created singleton, trying sources in order:
 * DeviceUtils on supported devices, otherwise a property-based helper and then a service-based
 * helper. Every lookup runs under the instance lock, so concurrent callers see one fetch at a
 * time. A non-empty result is returned on every later call with no further lookup, while empty
 * results are retried until three attempts have been counted.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.DeviceUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ProcessUtils;
import com.xiaomi.onetrack.util.oaid.helpers.PropertyOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidHelper;

public class OaidManager {
    private static final String TAG = "";

    private volatile static OaidManager instance;
    private volatile boolean fetched = false;
    private volatile String oaid = "";
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Counts lookup attempts, successful or not; once it reaches MAX_RETRY_COUNT, getOaid returns
     * the cached value without trying any source.
     */
    private volatile int retryCount = 0;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean hasExceededRetries() {
        return retryCount >= MAX_RETRY_COUNT;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // Restricted processes never look up the OAID: debug builds fail fast with an
            // exception, other builds log and return an empty string without counting an attempt.
            if (ProcessUtils.isRestrictedProcess()) {
                if (Logger2.isDebug) {
                    throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                } else {
                    Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 143));
                }
                return "";
            }
            // 已经拿到oaid了，直接返回
            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }
            // 判断是否超过最大重试次数
            if (hasExceededRetries()) {
                Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 67));
                return oaid;
            }
            // 通过DeviceUtils获取oaid
            if (CheckUtils.isSupportedDevice()) {
                oaid = DeviceUtils.getOaid(context);
                retryCount++;
                return oaid;
            }
            // 通过PropertyOaidHelper获取oaid
            String tmpOaid = new PropertyOaidHelper().getOaid(context);
            if (tmpOaid != null && !tmpOaid.equals("")) {
                oaid = tmpOaid;
                retryCount++;
                return oaid;
            }
            // 通过ServiceOaidHelper获取oaid
            tmpOaid = new ServiceOaidHelper().getOaid(context);
            if (tmpOaid != null && !tmpOaid.equals("")) {
                oaid = tmpOaid;
                retryCount++;
                return oaid;
            }
            // Both helpers came back empty; counting the attempt here bounds the work, so after
            // three empty passes the fourth call returns the cached empty value at once.
            retryCount++;
            return oaid;
        }
    }
}
