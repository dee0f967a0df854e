/*
 * Decides whether this device falls in a sampled group and records the result in shared
 * preferences. updateSamplingBucket hashes the given id into a bucket from 0 to 99. If the bucket
 * is below a configured percentage, it stores the device id under a preferences key; otherwise it
 * removes that key. The singleton is created lazily with double-checked locking.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

public class SampleBucketManager {
    /**
     * Volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    public static volatile SampleBucketManager instance;

    private void clearCachedId() {
        SharedPreferences prefs = PluginContext.getInstance().getContext().getApplicationContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 218), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(Base64DecryptUtils.decrypt(new byte[]{}, 191));
        // apply() writes asynchronously, so the removal may not yet be on disk when this returns.
        editor.apply();
    }

    public static SampleBucketManager getInstance() {
        if (instance == null) {
            synchronized (SampleBucketManager.class) {
                if (instance == null) {
                    instance = new SampleBucketManager();
                }
            }
        }
        return instance;
    }

    private void saveCachedId() {
        SharedPreferences prefs = PluginContext.getInstance().getContext().getApplicationContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 218), 0);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored value is the device id, not the cid argument used for bucketing.
        String cid = DeviceInfo.getDeviceId();
        editor.putString(Base64DecryptUtils.decrypt(new byte[]{}, 191), cid);
        editor.apply();
    }

    public void updateSamplingBucket(String cid) {
        int sample = 0;
        try {
            sample = PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 48), 0);
            // The remainder's magnitude is below 100, so Math.abs keeps the bucket between 0 and
            // 99. For example, hash -1234 gives bucket 34, which is stored when sample is 35 or
            // more. Sample 0 (the default) or an empty cid always clears.
            if (!TextUtils.isEmpty(cid) && Math.abs(cid.hashCode() % 100) < sample) {
                this.saveCachedId();
            } else {
                this.clearCachedId();
            }
        } catch (Exception e) {
            LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18) + e.getMessage(), new Object[0]);
        }
    }
}
