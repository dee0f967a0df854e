/*
 * Sends locally stored events to a server in batches and applies the server's reply.
 * scheduleUpload hands requests to an EventScheduler running on its own background thread.
 * uploadBatch drains one level from EventStore: each batch is turned into JSON text, gzipped,
 * encrypted with a value from RemoteConfig, posted, and its rows are deleted only after a reply
 * whose code is 0. A single instance is created lazily through the holder class, and its
 * constructor starts the worker thread.
 */
package com.xiaomi.onetrack.schedule;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.crypto.AesUtils;
import com.xiaomi.onetrack.crypto.ByteStringCodec;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传管理
 */
public class UploadManager {
    public static final String TAG = null;
    public static final String ENCODING = null;
    public static final String ACTION = null;
    private static final String KEY_NAME = null;

    private static final String SEPARATOR = null;
    private static final String PREFIX = null;

    /**
     * 工作线程上的调度器
     */
    private EventScheduler workerHandler;

    /**
     * The JVM initializes this nested class on first use, so INSTANCE is built once, lazily,
     * without explicit locking.
     */
    public static class InstanceHolder {
        private static final UploadManager INSTANCE = new UploadManager();

        private InstanceHolder() {}

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The thread must be started before getLooper is called, because an unstarted HandlerThread
     * has no looper for the scheduler to attach to.
     */
    private void initThread() {
        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 100));
        thread.start();
        workerHandler = new EventScheduler(thread.getLooper());
    }

    private UploadManager() {
        initThread();
    }

    /**
     * 调用主动轮询
     */
    public synchronized void scheduleUpload(int minLevel, boolean deliveryImmediate) {
        if (null != workerHandler) {
            workerHandler.schedule(minLevel, deliveryImmediate);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 85));
        }
    }

    /**
     * 处理服务器返回的处理包
     *
     * @param responseString 服务器的回应信息包
     * @return true处理成功，false处理失败
     */
    private boolean handleResponse(String responseString) {
        // Only code 0 yields true, and it passes the whole reply to ConfigManager for asynchronous
        // processing. Code -3 resets RemoteConfig but still returns false, so the caller keeps the
        // rows. Any other code, or text that is not JSON, also returns false.
        boolean ret = false;
        try {
            JSONObject jsonOject = new JSONObject(responseString);
            int code = jsonOject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 168));
            if (code == 0) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 199));
                ConfigManager.processResponseAsync(jsonOject);
                ret = true;
            } else if (code == -3) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 245));
                RemoteConfig.getInstance().reset();
            } else {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 77), new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 134)).append(code).toString());
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 101), e);
        }
        return ret;
    }

    /**
     * Repeats query, send and delete until the store has no batch or the batch is marked last. It
     * returns false only when a send fails, and the unsent rows stay stored. Example: with three
     * batches where the second send fails, the first batch is deleted, false is returned, and the
     * second and third remain.
     */
    public boolean uploadBatch(int level) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 203));
        for (; ; ) {
            PendingBatch batch = EventStore.getInstance().queryEvents(level);
            if (batch == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 45) + level);
                return true;
            }
            ArrayList<Long> recordRowIds = batch.rowIds;
            boolean uploadResult = sendBatch(batch.events);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 153) + uploadResult);
            if (!uploadResult) {
                return false;
            }

            // Rows are removed only after a successful send. If nothing was deleted, the loop
            // stops instead of querying again while the sent rows may still be stored.
            int success = EventStore.getInstance().deleteEvents(recordRowIds);
            if (success == 0) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 53), new Throwable());
                return true;
            }

            // The final batch has already been deleted at this point, so breaking here ends the
            // drain.
            if (batch.isLast) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 27) + level);
                break;
            }
        }
        return true;
    }

    /**
     * 上传数据至服务器并处理返回的响应
     */
    private boolean sendBatch(JSONArray jsonArrayEvents) {
        // Any exception while compressing, encrypting or posting is caught and reported as false.
        // For example, a null from gzip becomes a null from encrypt, and reading its length throws
        // inside this try block.
        boolean ret = false;
        try {
            String appId = AppInfo.getInstance().getUploadUrl();
            String evtstr = jsonArrayEvents.toString();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 153) + evtstr);
            byte[] data = gzip(evtstr);
            byte[] encodeData = encrypt(data);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 55) + evtstr.length() + HexDecryptUtils.decrypt(new byte[]{}, 118) + encodeData.length);
            String response = HttpUtils.postBytes(appId, encodeData);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 174) + response);
            // A null or empty reply counts as a failed upload.
            if (!TextUtils.isEmpty(response)) {
                ret = handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 236), e);
        }
        return ret;
    }

    /**
     * 数据压缩
     *
     * @param primStr 待压缩的数据
     * @return 经过压缩的字节流
     */
    private static byte[] gzip(String primStr) {
        // Returns null on failure, and sendBatch must handle that null.
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bos = null;
        try {
            byte[] primStrBytes = primStr.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 103));
            // The uncompressed length is only the buffer's starting capacity, and the stream grows
            // if it needs more room.
            bos = new ByteArrayOutputStream(primStrBytes.length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(primStr.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 85)));
            // finish writes the gzip trailer before the bytes are read; without it the output
            // would be incomplete.
            gzip.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 233) + e.toString());
        } finally {
            IoUtils.close(bos);
            IoUtils.close(gzip);
        }
        return null;
    }

    /**
     * 对数据包进行加密
     *
     * @param data 待处理的数据包
     */
    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 16));
            return null;
        }
        // Only the first credential string is used. ByteStringCodec decodes it to bytes, which are
        // passed with the data to AesUtils.
        String[] pubKeyGroup = RemoteConfig.getInstance().getCredentials();
        byte[] nonce = ByteStringCodec.decode(pubKeyGroup[0]);
        return AesUtils.encryptBytes(data, nonce);
    }

}
