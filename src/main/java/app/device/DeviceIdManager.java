/*
 * Produces and persists one device identifier for the app. refreshDeviceId tries a fixed sequence
 * of az sources, turns the first non-empty value into a name-based UUID, records a source label in
 * idSource, and then writes both values to KvStore. getDeviceId and resolveDeviceId read the
 * stored id first and fall back to a supplied id or a full refresh, using retryCount and
 * lastRetryTime to space out attempts. Each step runs only while isInvalidId returns false for the
 * current id.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.KvStore;
import app.util.AppLog;
import app.util.Base64Codec;
import app.startup2.AdSdkHost;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdManager {
    public String deviceId;
    /**
     * Created lazily by getInstance and shared by every later caller, so the fields below keep
     * their state across calls.
     */
    public static DeviceIdManager instance;
    public String idSource;
    public int retryCount;
    /**
     * Zero means not yet recorded. It is set only once, so every call made more than 1500 ms after
     * it retries.
     */
    public long lastRetryTime;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Each source below runs only while isInvalidId(deviceId) is false, meaning deviceId is empty
     * or matches the pattern. Earlier sources therefore take priority. UUID.nameUUIDFromBytes maps
     * the same input to the same version-3 UUID on every run.
     */
    public final void refreshDeviceId() {
        StringBuilder deviceIdBuilder;
        String androidId;
        // Before API 26 the first candidate joins two az values. Its debug line is logged whether
        // or not a value was found.
        if (Build.VERSION.SDK_INT < 26) {
            deviceIdBuilder = new StringBuilder();
            deviceIdBuilder.append(az.AYsFNBsNMSz());
            deviceIdBuilder.append(az.PJEgQP());

            androidId = deviceIdBuilder.toString();
            if (!TextUtils.isEmpty(androidId)) {
                this.idSource = az.PJEgQP() + HexDecryptUtils.decrypt(new byte[]{}, 116);
                this.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            String androidIdMessage = HexDecryptUtils.decrypt(new byte[]{}, 102) + androidId;
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 51), androidIdMessage);
        }

        if (!isInvalidId(this.deviceId)) {
            androidId = az.ttGkry();
            if (!TextUtils.isEmpty(androidId)) {
                this.idSource = androidId + HexDecryptUtils.decrypt(new byte[]{}, 51);
                this.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            String androidIdMessage = HexDecryptUtils.decrypt(new byte[]{}, 57) + androidId;
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 42), androidIdMessage);
        }

        if (!isInvalidId(this.deviceId)) {
            androidId = az.AApAwR();
            if (!TextUtils.isEmpty(androidId)) {
                this.idSource = androidId + Base64DecryptUtils.decrypt(new byte[]{}, 18);
                this.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            String androidIdMessage = HexDecryptUtils.decrypt(new byte[]{}, 181) + androidId;
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 52), androidIdMessage);
        }

        if (!isInvalidId(this.deviceId)) {
            String androidIdStr = az.IusoAspCRUQOtBp();
            // This source is tried only when the lower-cased az value equals one of two fixed
            // strings. Otherwise the whole step is skipped without logging.
            if (!TextUtils.isEmpty(androidIdStr) && (androidIdStr.toLowerCase()
                    .equals(HexDecryptUtils.decrypt(new byte[]{}, 183))
                    || androidIdStr.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 40)))) {
                androidId = az.PsuqBC("");
                androidId = androidId + az.PJEgQP();
                if (!TextUtils.isEmpty(androidId)) {
                    this.idSource = az.PJEgQP() + Base64DecryptUtils.decrypt(new byte[]{}, 39);
                    this.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                }
                String androidIdMessages = Base64DecryptUtils.decrypt(new byte[]{},
                        201) + androidId;
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 96), androidIdMessages);
            }
        }

        // From API 26 on, this step is skipped when the first az value is empty or equals a fixed
        // string. Otherwise that value is joined with a second one before hashing.
        if (!isInvalidId(this.deviceId) && Build.VERSION.SDK_INT >= 26) {
            androidId = az.rfRTTeF();
            if (!TextUtils.isEmpty(androidId) && !androidId
                    .equals(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
                deviceIdBuilder = new StringBuilder();
                deviceIdBuilder.append(az.rfRTTeF());
                deviceIdBuilder.append(az.AWrwjQ());

                androidId = deviceIdBuilder.toString();
                if (!TextUtils.isEmpty(androidId)) {
                    this.idSource = az.AWrwjQ() + HexDecryptUtils.decrypt(new byte[]{}, 127);
                    this.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                }
                String androidIdMessages = HexDecryptUtils.decrypt(new byte[]{}, 246) + androidId;
                AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 137), androidIdMessages);
            }
        }

        if (!isInvalidId(this.deviceId)) {
            androidId = az.BPyecOETwo();
            androidId = androidId + az.PJEgQP();
            if (!TextUtils.isEmpty(androidId)) {
                this.idSource = az.PJEgQP() + Base64DecryptUtils.decrypt(new byte[]{},
                        182);
                this.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            String androidIdMessages = Base64DecryptUtils.decrypt(new byte[]{},
                    70) + androidId;
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{},
                    141), androidIdMessages);
        }

        // 所有来源都不可用时使用默认值
        if (!isInvalidId(this.deviceId)) {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 129));
            this.deviceId = Base64DecryptUtils.decrypt(new byte[]{}, 44);
        }

        // When deviceId equals this fixed value, nothing is written and the previously stored id
        // and source stay in place.
        if (!this.deviceId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52))) {
            KvStore.getMMKV()
                    .putString(Base64DecryptUtils.decrypt(new byte[]{}, 94), this.deviceId);
            KvStore.getMMKV()
                    .putString(HexDecryptUtils.decrypt(new byte[]{}, 157), this.idSource);
        }
    }

    /**
     * Takes idSource from memory, then from storage, then from a fixed default, and caches the
     * choice in the field. The return value is idSource encoded with Base64Codec, not a digest.
     */
    public String getDeviceIdHash() {
        if (TextUtils.isEmpty(this.idSource)) {
            this.idSource = KvStore.getMMKV()
                    .getString(HexDecryptUtils.decrypt(new byte[]{}, 136), "");
            if (TextUtils.isEmpty(this.idSource)) {
                this.idSource = Base64DecryptUtils.decrypt(new byte[]{}, 145);
            }
        }

        String deviceIdHash = Base64Codec.encode(this.idSource.getBytes());
        String deviceIdMessage = Base64DecryptUtils.decrypt(new byte[]{}, 29) + deviceIdHash;
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 100), deviceIdMessage);
        return deviceIdHash;
    }

    /**
     * Always reloads deviceId from KvStore. With nothing stored and the host initialized, the
     * first call only records the time. A later call past 1500 ms bumps retryCount and runs
     * resolveDeviceId, which sets this.deviceId, so that result is what gets returned.
     */
    public String getDeviceId() {
        this.deviceId = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 232), "");
        if (TextUtils.isEmpty(this.deviceId) && AdSdkHost.getHost().isInitialized()) {
            long currentTime = lastRetryTime;
            long nowTime = System.currentTimeMillis();
            if (currentTime == 0) {
                currentTime = nowTime;
                this.lastRetryTime = currentTime;
            } else if (nowTime - currentTime > 1500) {
                ++retryCount;
                resolveDeviceId(az.HZQUZXqsjgo(), true);
            }
        }
        return this.deviceId;
    }

    /**
     * needRefresh is false, so a full refresh happens only if the host already has an init result.
     */
    public void cacheId(String deviceId) {
        resolveDeviceId(deviceId, false);
    }

    /**
     * Returns true only for a non-empty id that fails the pattern. An empty id or a matching id
     * gives false, which callers read as needing another source.
     */
    public boolean isInvalidId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 7));
            Matcher matcher = pattern.matcher(deviceId);
            return !matcher.matches();
        }
    }

    /**
     * Acts only if the stored id is empty or matches the pattern. With retryCount at zero and no
     * sub id, it just increments retryCount so that the next call proceeds. A non-empty sub id
     * that fails the pattern becomes a stored UUID. Otherwise refreshDeviceId runs if the host has
     * an init result or needRefresh is true.
     */
    public void resolveDeviceId(String subDeviceId, boolean needRefresh) {
        this.deviceId = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 254), "");
        if (!isInvalidId(this.deviceId)) {
            if (retryCount > 0 || !TextUtils.isEmpty(subDeviceId)) {
                String deviceIdMessage =
                        HexDecryptUtils.decrypt(new byte[]{}, 125) + subDeviceId;
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 122), deviceIdMessage);
                if (isInvalidId(subDeviceId)) {
                    this.idSource = HexDecryptUtils.decrypt(new byte[]{}, 164);
                    this.deviceId = UUID.nameUUIDFromBytes(subDeviceId.getBytes()).toString();
                    KvStore.getMMKV()
                            .putString(Base64DecryptUtils.decrypt(new byte[]{}, 118),
                                    this.deviceId);
                    KvStore.getMMKV()
                            .putString(HexDecryptUtils.decrypt(new byte[]{}, 52), this.idSource);
                } else if (AdSdkHost.getHost().getInitResult() != null || needRefresh) {
                    refreshDeviceId();
                }
            } else {
                ++retryCount;
            }
        }
    }
}
