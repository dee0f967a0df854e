/*
 * Holds process-wide executors created once when the class loads: a cached pool that reuses idle
 * threads and adds new ones without bound, a single-thread executor that runs tasks one at a time
 * in submission order, and a single-thread scheduled executor for delayed or periodic work. Each
 * gets a thread factory that names its threads. The default fields are aliases, so shutting one
 * down also shuts down its alias.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

  public static final ExecutorService cachedPool =
      Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          return new Thread(r, Base64DecryptUtils.decrypt(new byte[]{},27));
        }
      });

  // Same instance as cachedPool
  public static final ExecutorService defaultPool = ThreadPools.cachedPool;

  /**
   * Tasks queued here never overlap, since one worker thread handles them in turn.
   */
  public static final ExecutorService singlePool =
      Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          return new Thread(r, HexDecryptUtils.decrypt(new byte[]{},179));
        }
      });

  public static final ScheduledExecutorService scheduledPool =
      Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          return new Thread(r, HexDecryptUtils.decrypt(new byte[]{},12));
        }
      });

  // Same instance as scheduledPool
  public static final ScheduledExecutorService defaultScheduledPool = ThreadPools.scheduledPool;

}
