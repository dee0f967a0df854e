/*
 * Runnable that logs its thread name, sets WorkerManager's running flag, calls runTasks and then
 * clears the flag.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class WorkerTask
implements Runnable {
    @Override
    public void run() {
        LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 37), new Object[]{Thread.currentThread().getName()});
        WorkerManager.setRunning(true);
        WorkerManager.runTasks();
        WorkerManager.setRunning(false);
    }
}
